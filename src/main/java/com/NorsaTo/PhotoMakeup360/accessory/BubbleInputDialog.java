package com.NorsaTo.PhotoMakeup360.accessory;

import android.content.Context;

/**
 * The collage's name for the bubble text dialog: the same as BubbleInputDialog1.
 */
public class BubbleInputDialog extends BubbleInputDialog1 {
    public BubbleInputDialog(Context context) {
        super(context);
    }
}
