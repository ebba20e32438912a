/*
 * Creates a child for each adapter item, but only when it has none. A data change removes all
 * children and requests a layout, which rebuilds them. Later layouts only re-measure the children
 * and place them end to end from x = 0 at the full view height. The scroll offset stays clamped to
 * the items' total width. The view handles touches itself. Movement past the system touch slop
 * becomes a drag that scrolls by the finger's travel. A lift without a drag becomes an item click
 * on the child under the finger, and no views are ever recycled.
 */
package com.tellevo.photolabapp.Views;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * Lays its adapter's item views left to right at their own width, scrolls sideways under a
 * dragging finger and turns a tap on an item into an item click.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
    private ListAdapter adapter;
    /**
     * The distance in pixels, scaled for the display, that a finger may move before a press counts
     * as a drag.
     */
    private final int touchSlop;
    private float downX, lastX;
    /**
     * Set once the finger passes touchSlop from downX and kept until the next down, so a drag that
     * returns near its start never becomes a tap.
     */
    private boolean dragging;
    /** Width of all the items together, from the last layout. */
    private int itemsWidth;

    /**
     * Clearing the children makes the next onLayout fetch fresh views from the adapter.
     */
    private final DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            removeAllViewsInLayout();
            requestLayout();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataSetObserver);
        }
        this.adapter = adapter;
        // The adapter must not be null, because it is registered with at once.
        adapter.registerDataSetObserver(dataSetObserver);
        // Called directly so that the new adapter's items are built at the next layout, as after a
        // data change.
        dataSetObserver.onChanged();
    }

    @Override
    public View getSelectedView() {
        // The view keeps no selection; marking an item is left to the adapter, as MirrorAdapter
        // does.
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (adapter == null) {
            return;
        }
        if (getChildCount() == 0) {
            for (int i = 0; i < adapter.getCount(); i++) {
                View child = adapter.getView(i, null, this);
                ViewGroup.LayoutParams params = child.getLayoutParams();
                // Index -1 appends, so child i holds adapter position i; passing true stops this
                // add from requesting another layout from inside the current one.
                addViewInLayout(child, -1, params != null ? params : generateDefaultLayoutParams(), true);
            }
        }
        int height = bottom - top;
        int x = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Widths of 0 or more are exact. MATCH_PARENT (-1) and WRAP_CONTENT (-2) both become
            // UNSPECIFIED, so such a child takes the width it asks for.
            int width = child.getLayoutParams().width;
            child.measure(width >= 0 ? MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
                            : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            child.layout(x, 0, x + child.getMeasuredWidth(), height);
            x += child.getMeasuredWidth();
        }
        itemsWidth = x;
        // Re-clamps the current scroll, since the total width or the view's own width may have
        // changed.
        scrollWithin(getScrollX());
    }

    /** Scrolls to x, kept between the first item's left edge and the last item's right edge. */
    private void scrollWithin(int x) {
        // For example, ten items 160 wide (1600) in a 480-wide view allow scrollX from 0 to 1120;
        // items narrower than the view give a negative upper bound, which max pins at 0.
        scrollTo(Math.max(0, Math.min(x, itemsWidth - getWidth())), 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Measured from the down position, not the last move, so slow motion that creeps
                // past the slop still starts a drag.
                if (Math.abs(event.getX() - downX) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    // Scrolls by the travel since the previous event: a finger moving left (lastX
                    // > x) increases scrollX and reveals items further right.
                    scrollWithin(getScrollX() + (int) (lastX - event.getX()));
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    // Event x is in view coordinates, and adding the scroll offset gives the
                    // content position that the child bounds use.
                    performClickAt(event.getX() + getScrollX());
                }
                break;
        }
        // Updated on every action, down included, so the first move scrolls from the down point.
        lastX = event.getX();
        return true;
    }

    private void performClickAt(float x) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // The left edge is inclusive and the right exclusive, so a border point hits only the
            // right-hand item, and a point past the last item clicks nothing.
            if (x >= child.getLeft() && x < child.getRight()) {
                // The child index equals the adapter position, because onLayout adds children in
                // order.
                performItemClick(child, i, adapter.getItemId(i));
                return;
            }
        }
    }
}
