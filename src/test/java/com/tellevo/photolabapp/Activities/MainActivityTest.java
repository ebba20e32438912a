/*
 * Robolectric tests of the launcher's photo pick: pick() starts MainActivity, takes off the
 * storage permission request recorded during setup, taps the pick button, checks the image
 * GET_CONTENT intent and answers it with RESULT_OK and the given Uri. One test follows a good JPEG
 * into ImageEditingActivity and checks the bitmap it shows. The other feeds a text file and checks
 * that only a toast follows. The shown bitmap is the very instance held in the static
 * AppConstants.defaultBitmap.
 */
package com.tellevo.photolabapp.Activities;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;

import com.tellevo.photolabapp.AppConstants;
import com.tellevo.photolabapp.R;
import com.tellevo.photolabapp.bitmap.BitmapLoader;
import com.tellevo.photolabapp.bitmap.BitmapLoaderTest;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Starts the launcher, taps Pick photo and answers the pick with uri. */
    private static MainActivity pick(Uri uri) {
        MainActivity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(launcher);
        // The permission request made during setup is the first started intent recorded, so it has
        // to be taken off here before the next call can return the pick intent.
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadow.getNextStartedActivity().getStringArrayExtra(
                        "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES"));
        launcher.findViewById(R.id.btn_Pick).performClick();
        Intent pick = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        // receiveResult delivers this result to the launcher's onActivityResult for the request
        // that started the pick intent.
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        return launcher;
    }

    @Test
    public void pickedPhotoOpensTheEditingScreenShowingIt() throws Exception {
        // A 200x100 JPEG of colour 0xff2080c0, that is red 0x20, green 0x80 and blue 0xc0, which
        // the pixel checks below compare against.
        MainActivity launcher = pick(BitmapLoaderTest.writeJpeg("photo.jpg", 200, 100, 0xff2080c0));

        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(ImageEditingActivity.class.getName(), next.getComponent().getClassName());
        ImageEditingActivity editor =
                Robolectric.buildActivity(ImageEditingActivity.class, next).setup().get();
        // Runs whatever the editor posted to the main looper, so the ImageView holds its final
        // drawable before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Bitmap shown = ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.imagef1_1))
                .getDrawable()).getBitmap();
        assertSame(AppConstants.defaultBitmap, shown);
        // A 200x100 photo comes through at its own size, with no scaling.
        assertEquals(200, shown.getWidth());
        assertEquals(100, shown.getHeight());
        int pixel = shown.getPixel(100, 50);
        // Channels come from shifts, e.g. (pixel >> 16) & 0xff is red; the delta of 4 allows for
        // the small colour drift of JPEG at quality 95.
        assertEquals(0x20, (pixel >> 16) & 0xff, 4);
        assertEquals(0x80, (pixel >> 8) & 0xff, 4);
        assertEquals(0xc0, pixel & 0xff, 4);
    }

    @Test
    public void photoThatCannotBeLoadedIsToldAndTheScreenStays() throws Exception {
        // Plain text saved as a file, so decoding it as an image has to fail.
        File notAnImage = new File(RuntimeEnvironment.getApplication().getCacheDir(), "notes.txt");
        FileOutputStream out = new FileOutputStream(notAnImage);
        out.write("not a photo".getBytes());
        out.close();

        MainActivity launcher = pick(Uri.fromFile(notAnImage));

        assertEquals(launcher.getString(R.string.photo_not_loaded), ShadowToast.getTextOfLatestToast());
        // Null because pick() already took the permission and pick intents, so nothing else was
        // started after the failure.
        assertNull(shadowOf(launcher).getNextStartedActivity());
        assertFalse(launcher.isFinishing());
        // The loader answers null for it rather than throwing.
        assertNull(BitmapLoader.loadScaledBitmap(launcher, Uri.fromFile(notAnImage), 100, 100));
    }
}
