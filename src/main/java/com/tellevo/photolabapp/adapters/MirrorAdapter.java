/*
 * Shows one drawable per position and highlights the selected one. getView builds a square 64 dp
 * ImageView with 10% padding when none is recycled. On every call it sets the view's drawable, and
 * the HIGHLIGHT_COLOR background only for selectedPosition. setSelectedPosition only stores the
 * index, so the highlight moves when getView next runs for those views.
 */
package com.tellevo.photolabapp.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * Shows one thumbnail drawable an item and marks the selected item with a highlight colour.
 */
public class MirrorAdapter extends BaseAdapter {
    /** White behind the selected thumbnail; the others have none. */
    private static final int HIGHLIGHT_COLOR = Color.WHITE;
    private final Context context;
    private final ArrayList<Integer> thumbnailIds;
    /**
     * Starts at 0, so the first item is highlighted before any tap.
     */
    private int selectedPosition = 0;

    public MirrorAdapter(Context context, ArrayList<Integer> thumbnailIds) {
        this.context = context;
        this.thumbnailIds = thumbnailIds;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public int getCount() {
        return thumbnailIds.size();
    }

    @Override
    public Object getItem(int position) {
        return thumbnailIds.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so the id passed with an item click equals the position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView view = (ImageView) convertView;
        if (view == null) {
            // For example, at density 2.0 the view is 128 px square with 12 px of padding on each
            // side (128 / 10 in integer division).
            int size = (int) (64 * context.getResources().getDisplayMetrics().density);
            view = new ImageView(context);
            view.setLayoutParams(new ViewGroup.LayoutParams(size, size));
            view.setPadding(size / 10, size / 10, size / 10, size / 10);
        }
        view.setImageResource(thumbnailIds.get(position));
        // A recycled view is reset either way, so a view that was selected before loses its
        // highlight.
        view.setBackgroundColor(position == selectedPosition ? HIGHLIGHT_COLOR : Color.TRANSPARENT);
        return view;
    }
}
