/*
 * Robolectric tests of BitmapLoader.loadScaledBitmap and the ImageSampler arithmetic behind it.
 * writeJpeg saves a one-colour JPEG in the app cache and returns its file Uri; it is public
 * because the activity tests build their input photos with it too. load() hands its float bounds
 * straight to the loader.
 */
package com.tellevo.photolabapp.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class BitmapLoaderTest {

    /** Writes a JPEG of one colour and returns its file Uri. */
    public static Uri writeJpeg(String name, int width, int height, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        out.close();
        return Uri.fromFile(file);
    }

    private static Bitmap load(Uri uri, float width, float height) throws Exception {
        return BitmapLoader.loadScaledBitmap(RuntimeEnvironment.getApplication(), uri, width, height);
    }

    @Test
    public void largeImageIsFittedToTheLongerRequestedSide() throws Exception {
        // 1000x500 into 300x200: the scale 300/1000 = 0.3 gives 300x150, keeping the 2:1 shape
        // rather than filling the 200 height.
        Bitmap bitmap = load(writeJpeg("large.jpg", 1000, 500, 0xff3366cc), 300, 200);

        assertEquals(300, bitmap.getWidth());
        assertEquals(150, bitmap.getHeight());
    }

    @Test
    public void exifRotationOf90DegreesSwapsTheSides() throws Exception {
        Uri uri = writeJpeg("rotated.jpg", 400, 200, 0xff3366cc);
        ExifInterface exif = new ExifInterface(uri.getPath());
        // The orientation is written into the file itself, so the loader sees it when it decodes
        // the file.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION,
                String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();

        // 400x200 turned a quarter turn is 200x400; its longer side already equals the larger
        // bound of 400, so the sides only swap and nothing is scaled.
        Bitmap bitmap = load(uri, 400, 100);

        assertEquals(200, bitmap.getWidth());
        assertEquals(400, bitmap.getHeight());
    }

    @Test
    public void samplingAndFittingRules() {
        // Both sides are already at most 200, so no sampling is applied.
        assertEquals(1, ImageSampler.calculateInSampleSize(100, 50, 200));
        // 800 / 4 = 200 stays at or above 200; 800 / 8 would not.
        assertEquals(4, ImageSampler.calculateInSampleSize(800, 400, 200));
        // The longer side decides: 900 / 4 = 225 stays at or above 200, while 900 / 8 = 112 would
        // not.
        assertEquals(4, ImageSampler.calculateInSampleSize(400, 900, 200));

        BitmapFactory.Options landscape = ImageSampler.calculateScaledBounds(1000, 500, 200);
        assertEquals(200, landscape.outWidth);
        assertEquals(100, landscape.outHeight);
        // Bounds scale up too: the longer side of 30x60 is stretched from 60 to 200, giving
        // 100x200.
        BitmapFactory.Options portrait = ImageSampler.calculateScaledBounds(30, 60, 200);
        assertEquals(100, portrait.outWidth);
        assertEquals(200, portrait.outHeight);
    }
}
