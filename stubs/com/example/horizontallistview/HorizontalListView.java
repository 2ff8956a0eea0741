/*
 * Stand-in for the outside HorizontalListView library (com.example.horizontallistview): a
 * replacement built on the platform's horizontal AdapterView, android.widget.Gallery. AllFolder
 * uses setAdapter and BGridViewAdapter getPositionForView, both inherited.
 */
package com.example.horizontallistview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

public class HorizontalListView extends Gallery {

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
