/*
 * Subclass of WaistView that swaps the default shape for a translucent white oval with a white
 * outline 6 dp thick, scaled by screen density, and leaves the move and pinch handling to
 * WaistView.
 */
package com.NorsaTo.PhotoMakeup360.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

/**
 * Beauty's breast marker: the movable, pinch-scalable overlay of WaistView showing an oval.
 */
public class OvalView extends WaistView {

    public OvalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        GradientDrawable oval = new GradientDrawable();
        oval.setShape(GradientDrawable.OVAL);
        oval.setColor(0x40FFFFFF);
        oval.setStroke((int) (6 * getResources().getDisplayMetrics().density), Color.WHITE);
        shapeView.setImageDrawable(oval);
    }
}
