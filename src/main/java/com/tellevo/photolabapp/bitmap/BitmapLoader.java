/*
 * Decodes an image from a content Uri in two passes over one file descriptor: first bounds only,
 * then a subsampled decode. One Matrix then collects any further downscale and the EXIF rotation,
 * and a single createBitmap applies both. Only OutOfMemoryError is caught; an IOException from
 * opening or closing the descriptor reaches the caller.
 */
package com.tellevo.photolabapp.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;

import java.io.FileDescriptor;
import java.io.IOException;

/**
 * Loads an image downscaled to fit a square bound and rotated per EXIF; returns null when memory
 * runs out or the content is not an image.
 */
public class BitmapLoader {


     public static Bitmap loadScaledBitmap(Context context, Uri source, float width, float height) throws IOException {
     ParcelFileDescriptor parcelFileDescriptor = null;
     try{
        parcelFileDescriptor =
                context.getContentResolver().openFileDescriptor(source, "r");
        FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();

        BitmapFactory.Options opt = new BitmapFactory.Options();
        // Only outWidth and outHeight are filled, with no pixel allocation, so the sample size can
        // be chosen before the full decode.
        opt.inJustDecodeBounds = true;
        BitmapFactory.decodeFileDescriptor(fileDescriptor, null, opt);

        BitmapFactory.Options opt2 = new BitmapFactory.Options();
        // The larger side becomes the square bound; width 800.7 and height 600 give w = 800, since
        // the int cast truncates.
        int w = (width > height ? (int) width : (int) height);
        opt2.inSampleSize = ImageSampler.calculateInSampleSize(opt.outWidth, opt.outHeight, w);
        Bitmap bitmap = BitmapFactory.decodeFileDescriptor(fileDescriptor, null, opt2);
        if (bitmap == null) {
            return null;
        }

        Matrix matrix = new Matrix();
        // Subsampling can leave the bitmap above the bound, so the per-axis ratios to the bounds
        // from ImageSampler finish the downscale.
        if (bitmap.getWidth() > w
                || bitmap.getHeight() > w) {
            BitmapFactory.Options decodeBitmapBounds =
                    ImageSampler.calculateScaledBounds(bitmap.getWidth(), bitmap.getHeight(), w);
            matrix.postScale(decodeBitmapBounds.outWidth / (float) bitmap.getWidth(),
                    decodeBitmapBounds.outHeight / (float) bitmap.getHeight());
        }

        String filePath =
                ImageSampler.getPath(source,
                        context);
        // EXIF orientation is only applied above API level 4
        if(Build.VERSION.SDK_INT > 4) {
            int rotation = ExifOrientation.getRotation(filePath);
            if (rotation != 0) {
                // Added after the scale, so the rotation acts on the already-scaled image.
                matrix.postRotate(rotation);
            }
        }

        // The filter flag smooths the result when the matrix scales.
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
                matrix, true);



        return bitmap;
    }catch (OutOfMemoryError e){
        e.printStackTrace();

        return null;
    }finally {
        // Runs on every path, including the early null return and the caught error.
        if (parcelFileDescriptor != null) {
            parcelFileDescriptor.close();
        }
    }
    }


}
