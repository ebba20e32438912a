/*
 * Pairs two drawable resource ids, both fixed at construction. The thumbnail feeds
 * BackgroundAdapter's list, and the other is the full background.
 */
package com.tellevo.photolabapp.models;

/**
 * A background of the editing screen: its thumbnail drawable and its full drawable.
 */
public class BackgroundItem {
    private final int thumbnailResId;
    private final int backgroundResId;

    public BackgroundItem(int thumbnailResId, int backgroundResId) {
        this.thumbnailResId = thumbnailResId;
        this.backgroundResId = backgroundResId;
    }

    public int getThumbnailResId() {
        return thumbnailResId;
    }

    public int getBackgroundResId() {
        return backgroundResId;
    }
}
