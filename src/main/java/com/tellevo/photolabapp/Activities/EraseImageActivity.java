/*
 * Lets a finger erase pixels from a mutable ARGB_8888 copy of the shared bitmap. It draws on the
 * copy through a Canvas with a CLEAR paint and invalidates the ImageView after each touch.
 * onCreate must run first, because it builds the copy, the canvas and the paint that onTouch uses.
 * onTouch maps each touch into bitmap coordinates and remembers the last point, so successive
 * moves join into thick, round-capped lines. onClick publishes the copy, so the shared bitmap
 * stays untouched until then.
 */
package com.tellevo.photolabapp.Activities;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.tellevo.photolabapp.AppConstants;
import com.tellevo.photolabapp.R;

/**
 * Eraser: a finger dragged over a copy of AppConstants.defaultBitmap makes the pixels under it
 * transparent. Done puts the copy into AppConstants.defaultBitmap and answers RESULT_OK; back
 * leaves it as it was and answers cancelled.
 */
public class EraseImageActivity extends AppCompatActivity
        implements View.OnClickListener, View.OnTouchListener {
    /** Radius of the erased circle, in bitmap pixels. */
    private static final float ERASE_RADIUS = 20;
    /**
     * The only bitmap this screen draws on; AppConstants.defaultBitmap keeps pointing at the
     * original until Done.
     */
    private Bitmap erasedBitmap;
    private Canvas canvas;
    /**
     * CLEAR ignores the paint's colour and zeroes every channel of the pixels it covers, alpha
     * included.
     */
    private final Paint erasePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ImageView imageView;
    private float lastX, lastY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_erase);
        erasedBitmap = AppConstants.defaultBitmap.copy(Bitmap.Config.ARGB_8888, true);
        // A decoded JPEG is marked opaque, which would draw the erased pixels black.
        erasedBitmap.setHasAlpha(true);
        canvas = new Canvas(erasedBitmap);
        erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        // A 2 × 20 = 40 wide stroke with round caps covers every pixel within ERASE_RADIUS of the
        // path, and drawPoint with a round cap gives a disc of that radius.
        erasePaint.setStrokeWidth(2 * ERASE_RADIUS);
        erasePaint.setStrokeCap(Paint.Cap.ROUND);

        imageView = (ImageView) findViewById(R.id.img_Erase);
        imageView.setImageBitmap(erasedBitmap);
        imageView.setOnTouchListener(this);
        findViewById(R.id.btn_Done).setOnClickListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // From the view's coordinates to the bitmap's, through the inverse of the image matrix.
        float[] point = {event.getX(), event.getY()};
        Matrix inverse = new Matrix();
        imageView.getImageMatrix().invert(inverse);
        inverse.mapPoints(point);

        // A down erases a dot and a move joins the previous point to this one, so a fast swipe
        // leaves no gaps; other actions draw nothing but still update the last point.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                canvas.drawPoint(point[0], point[1], erasePaint);
                break;
            case MotionEvent.ACTION_MOVE:
                canvas.drawLine(lastX, lastY, point[0], point[1], erasePaint);
                break;
        }
        // Stored in bitmap coordinates, the space where the next move's line starts.
        lastX = point[0];
        lastY = point[1];
        // Drawing into the bitmap does not redraw the ImageView by itself.
        imageView.invalidate();
        // Claiming the down keeps the moves and the up coming to this listener.
        return true;
    }

    @Override
    public void onClick(View v) {
        AppConstants.defaultBitmap = erasedBitmap;
        setResult(RESULT_OK);
        finish();
    }
}
