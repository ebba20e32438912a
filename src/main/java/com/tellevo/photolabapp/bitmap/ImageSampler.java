/*
 * Provides three static helpers that share no state: a power-of-two decode divisor, an exact
 * fitted size, and the file path behind a Uri.
 */
package com.tellevo.photolabapp.bitmap;

import android.content.Context;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Sampling and fitting rules for BitmapLoader, and the file path behind a Uri.
 */
public class ImageSampler {

    /**
     * The largest power of two that, dividing both sides, keeps the longer side at or above
     * bound; 1 when the image is no larger than bound.
     */
    public static int calculateInSampleSize(int width, int height, int bound) {
        int longer = Math.max(width, height);
        int inSampleSize = 1;
        // Doubles while the next halving still leaves the longer side at or above bound, so bound
        // must be above zero. For example, 4000 × 3000 with bound 1000 goes to 2 (2000), then to 4
        // (1000 >= 1000), and stops before 8 (500), giving 4.
        while (longer / (inSampleSize * 2) >= bound) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }

    /**
     * The size scaled so that the longer side is bound, the proportions kept, in outWidth and
     * outHeight.
     */
    public static BitmapFactory.Options calculateScaledBounds(int width, int height, int bound) {
        // Used only as a holder for outWidth and outHeight; nothing is decoded.
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A square image takes this branch. For example, 4000 × 3000 with bound 1000 gives 1000 ×
        // 750, and 3000 × 4000 gives 750 × 1000.
        if (width >= height) {
            options.outWidth = bound;
            options.outHeight = Math.round(height * bound / (float) width);
        } else {
            options.outWidth = Math.round(width * bound / (float) height);
            options.outHeight = bound;
        }
        return options;
    }

    /**
     * The path of a file Uri, or the MediaStore DATA column of a content Uri; null when there is
     * none.
     */
    public static String getPath(Uri uri, Context context) {
        // A Uri with any other scheme, or none, falls through to null.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        if ("content".equals(uri.getScheme())) {
            String[] projection = {MediaStore.Images.Media.DATA};
            // A null cursor also leads to null.
            Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
            if (cursor != null) {
                try {
                    int column = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    // A missing column (-1) or an empty result gives null, and only the first row
                    // is read.
                    if (column >= 0 && cursor.moveToFirst()) {
                        return cursor.getString(column);
                    }
                } finally {
                    // Closes the cursor on every path, including the return from inside the try.
                    cursor.close();
                }
            }
        }
        return null;
    }
}
