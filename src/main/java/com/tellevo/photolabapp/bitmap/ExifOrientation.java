/*
 * Maps the ORIENTATION tag that ExifInterface reads to degrees of rotation. A missing tag defaults
 * to NORMAL and gives 0, as do the mirrored and transposed values. Failing to open the file throws
 * IOException to the caller.
 */
package com.tellevo.photolabapp.bitmap;

import android.media.ExifInterface;

import java.io.IOException;

/**
 * Reads a file's EXIF orientation as the rotation that makes the image upright.
 */
public class ExifOrientation {

    /**
     * 0, 90, 180 or 270 degrees; 0 for a null path or a file without the tag.
     */
    public static int getRotation(String path) throws IOException {
        if (path == null) {
            return 0;
        }
        int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_NORMAL);
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_180:
                return 180;
            case ExifInterface.ORIENTATION_ROTATE_270:
                return 270;
            default:
                return 0;
        }
    }
}
