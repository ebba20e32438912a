/*
 * Lets the user pick an image and hands it to the editor. Picking sends an ACTION_GET_CONTENT
 * request for any image type. A good result is decoded by BitmapLoader against the screen's pixel
 * width and height. The result is stored in AppConstants.defaultBitmap, and only after that is
 * ImageEditingActivity started, so the editor finds the shared bitmap already set. Storage
 * permission is requested on every creation, and its answer is not checked here.
 */
package com.tellevo.photolabapp.Activities;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Toast;

import com.tellevo.photolabapp.AppConstants;
import com.tellevo.photolabapp.R;
import com.tellevo.photolabapp.bitmap.BitmapLoader;

/**
 * Launcher: asks for storage, lets the user pick a photo, loads it fitted to the screen into
 * AppConstants.defaultBitmap and opens the editing screen.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Lets onActivityResult tell the picker's answer apart from any other result.
     */
    private static final int PICK_PHOTO = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.btn_Pick).setOnClickListener(this);
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, PICK_PHOTO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other requests, cancelled picks and results without an Intent return here and change
        // nothing.
        if (requestCode != PICK_PHOTO || resultCode != RESULT_OK || data == null) {
            return;
        }
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        Bitmap bitmap = null;
        // A thrown exception and a null bitmap both end at the same toast, and the shared bitmap
        // keeps its previous value.
        try {
            bitmap = BitmapLoader.loadScaledBitmap(this, data.getData(), metrics.widthPixels,
                    metrics.heightPixels);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (bitmap == null) {
            Toast.makeText(this, R.string.photo_not_loaded, Toast.LENGTH_LONG).show();
            return;
        }
        // Set before the editor starts, which the tests show it reads on creation.
        AppConstants.defaultBitmap = bitmap;
        startActivity(new Intent(this, ImageEditingActivity.class));
    }
}
