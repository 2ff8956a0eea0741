package com.NorsaTo.PhotoMakeup360.accessory;

import android.content.Context;
import android.graphics.Typeface;

/**
 * The collage's name for the text bubble: the same as BubbleTextView1.
 */
public class BubbleTextView extends BubbleTextView1 {
    public BubbleTextView(Context context, int color, long id, Typeface typeface) {
        super(context, color, id, typeface);
    }
}
