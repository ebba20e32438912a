/*
 * Reduces each BackgroundItem to its thumbnail resource id and passes the list to MirrorAdapter,
 * which handles counting, display and selection. Positions follow the order of the given list.
 */
package com.tellevo.photolabapp.adapters;

import android.content.Context;

import com.tellevo.photolabapp.models.BackgroundItem;

import java.util.ArrayList;

/**
 * Shows each background's thumbnail, marking the selected one as MirrorAdapter does.
 */
public class BackgroundAdapter extends MirrorAdapter {

    public BackgroundAdapter(Context context, ArrayList<BackgroundItem> backgroundItems) {
        super(context, thumbnailIds(backgroundItems));
    }

    /**
     * Static because it runs inside the super(...) call, where no instance method can be used.
     */
    private static ArrayList<Integer> thumbnailIds(ArrayList<BackgroundItem> backgroundItems) {
        ArrayList<Integer> thumbnailIds = new ArrayList<Integer>();
        for (BackgroundItem item : backgroundItems) {
            thumbnailIds.add(item.getThumbnailResId());
        }
        return thumbnailIds;
    }
}
