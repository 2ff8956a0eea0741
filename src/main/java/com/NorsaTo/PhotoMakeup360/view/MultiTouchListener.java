/*
 * Clamped vertical drag: on press it records the finger's raw Y minus the view's current
 * translation, and on each move it sets the translation to the finger's offset from that point,
 * limited so the view stays between the image's top and bottom edges.
 */
package com.NorsaTo.PhotoMakeup360.view;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * Drags one of Beauty's height markers up and down (translationY), keeping it inside the
 * image's vertical bounds.
 */
public class MultiTouchListener implements View.OnTouchListener {
    private ImageView imageView;
    private float downY;

    public MultiTouchListener(ImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Storing this offset stops an already moved marker from jumping to the finger
                // when a new drag starts.
                downY = event.getRawY() - view.getTranslationY();
                break;
            case MotionEvent.ACTION_MOVE:
                float min = imageView.getTop() - view.getTop();
                float max = imageView.getBottom() - view.getTop() - view.getHeight();
                float translationY = event.getRawY() - downY;
                view.setTranslationY(Math.max(min, Math.min(translationY, max)));
                break;
        }
        return true;
    }
}
