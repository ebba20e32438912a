/*
 * Drags and pinch-zooms the touched view. The drag position is kept in raw screen coordinates,
 * because the view's own coordinates move as its translation changes. The spacing and scale at the
 * second finger's down are kept for zooming. A move with two or more pointers only scales, and a
 * move with one pointer only translates. A NaN lastX makes the next single-finger move record a
 * start point instead of moving the view.
 */
package com.tellevo.photolabapp.listeners;

import android.view.MotionEvent;
import android.view.View;

/**
 * One finger drags the touched view by the finger's travel; two fingers scale it by the ratio of
 * their spacing to their spacing when the second finger went down.
 */
public class ZoomPanTouchListener implements View.OnTouchListener {
    /**
     * lastY needs no marker of its own, because it is always written together with lastX.
     */
    private float lastX = Float.NaN, lastY;
    private float startSpacing, startScale;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getRawX();
                lastY = event.getRawY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                startSpacing = spacing(view, event);
                // The new scale is computed relative to the scale at this moment, so successive
                // pinches compound.
                startScale = view.getScaleX();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger left may not be the first one: the drag starts again at the next move.
                lastX = Float.NaN;
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() >= 2) {
                    // For example, fingers 40 px apart at the pointer down and 80 px apart now,
                    // with startScale 1, give 1 × 80 / 40 = 2.
                    float scale = startScale * spacing(view, event) / startSpacing;
                    view.setScaleX(scale);
                    view.setScaleY(scale);
                } else {
                    if (!Float.isNaN(lastX)) {
                        // Adds the raw travel since the previous event: moves to x + 20 and then x
                        // + 40 shift the translation by 20 each time.
                        view.setTranslationX(view.getTranslationX() + event.getRawX() - lastX);
                        view.setTranslationY(view.getTranslationY() + event.getRawY() - lastY);
                    }
                    lastX = event.getRawX();
                    lastY = event.getRawY();
                }
                break;
        }
        return true;
    }

    /**
     * The fingers' spacing on screen: the event holds them in the view's own coordinates, which
     * its scale shrinks.
     */
    private static float spacing(View view, MotionEvent event) {
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        // For example, 40 view units between the fingers at scale 2 are 80 screen pixels.
        return (float) Math.sqrt(dx * dx + dy * dy) * view.getScaleX();
    }
}
