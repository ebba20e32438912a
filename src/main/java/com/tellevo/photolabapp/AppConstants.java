/*
 * Holds the save folder name, the file prefix, and the one static bitmap that the screens read and
 * replace in turn.
 */
package com.tellevo.photolabapp;

import android.graphics.Bitmap;

/**
 * The app's constants, and the bitmap that the screens hand on to each other.
 */
public class AppConstants {
    public static final String folderName = "MirrorEditor";
    public static final String filePrefix = "mirror_";
    public static Bitmap defaultBitmap;
}
