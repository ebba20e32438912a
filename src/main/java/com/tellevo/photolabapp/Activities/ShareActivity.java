/*
 * Shows a saved image and shares it. The path is read once in onCreate and used both to decode the
 * image shown and to build the file Uri that is shared, so the shared file is exactly the one on
 * screen. The button starts an ACTION_SEND chooser, then finishes at once with RESULT_OK.
 */
package com.tellevo.photolabapp.Activities;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.tellevo.photolabapp.R;

import java.io.File;

/**
 * Shows the JPEG saved at the "finalImagePath" extra and hands it to a share chooser. Sharing
 * answers RESULT_OK, which closes the editing screen too; back answers cancelled.
 */
public class ShareActivity extends AppCompatActivity implements View.OnClickListener {
    private String finalImagePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        finalImagePath = getIntent().getStringExtra("finalImagePath");
        ImageView imageView = (ImageView) findViewById(R.id.img_Share);
        imageView.setImageBitmap(BitmapFactory.decodeFile(finalImagePath));
        findViewById(R.id.btn_Share).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("image/jpeg");
        send.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(finalImagePath)));
        startActivity(Intent.createChooser(send, getString(R.string.share)));
        // Set before finish, so the result is delivered to the caller when this screen closes.
        setResult(RESULT_OK);
        finish();
    }
}
