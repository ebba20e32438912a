/*
 * start(Intent) builds, sets up and idles whatever activity an intent's component names, so the
 * same helper starts the launcher from the package's launch intent and then whatever screen the
 * answered pick opens. The steps must run in order: the pick intent exists only after the click,
 * and the next screen only after the result is delivered. The decor view of the last screen
 * reached is drawn into a bitmap and saved as a PNG.
 */
package com.tellevo.photolabapp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start: runs the app under Robolectric, its host here, and does the host's part. It
 * starts the launcher from its MAIN/LAUNCHER intent, answers the photo pick with the file given
 * as -Dphoto and writes a PNG of the screen reached to target/start.png.
 * <p>
 * mvn -B test -Dtest=StartExample -Dphoto=photo.jpg
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void start() throws Exception {
        Activity launcher = start(RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName()));
        launcher.findViewById(R.id.btn_Pick).performClick();
        ShadowActivity host = shadowOf(launcher);
        Intent pick = host.getNextStartedActivityForResult().intent;
        host.receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(new File(System.getProperty("photo")))));
        Intent next = host.getNextStartedActivity();
        // When the pick starts nothing, as when the photo cannot be loaded, the launcher itself is
        // drawn.
        Activity screen = next == null ? launcher : start(next);

        View root = screen.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        // The path is relative to the working directory, and FileOutputStream throws if the target
        // directory does not exist there.
        FileOutputStream out = new FileOutputStream("target/start.png");
        // PNG is lossless, so the quality of 100 has no effect.
        picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("Reached " + screen.getLocalClassName() + ": target/start.png");
    }

    @SuppressWarnings("unchecked")
    private static Activity start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type =
                (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }
}
