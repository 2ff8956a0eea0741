// Stand-in for the BottomBar library (com.roughike:bottombar): a small replacement tab bar.
// Its tabs are its child views (declared in the layout); the first one starts selected.
package com.roughike.bottombar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Tab changes come only from clicks on the layout's child views; the library itself builds its
 * tabs from a tab XML resource, which this stub does not read.
 */
public class BottomBar extends LinearLayout {
    private int currentTabId = View.NO_ID;
    private OnTabSelectListener onTabSelectListener;
    private OnTabReselectListener onTabReselectListener;

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            final View tab = getChildAt(i);
            tab.setClickable(true);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(v);
                }
            });
        }
        if (getChildCount() > 0) {
            currentTabId = getChildAt(0).getId();
            getChildAt(0).setSelected(true);
        }
    }

    private void selectTab(View tab) {
        if (tab.getId() == currentTabId) {
            if (onTabReselectListener != null) {
                onTabReselectListener.onTabReSelected(currentTabId);
            }
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(getChildAt(i) == tab);
        }
        currentTabId = tab.getId();
        if (onTabSelectListener != null) {
            onTabSelectListener.onTabSelected(currentTabId);
        }
    }

    /**
     * Like the library, reports the current tab once right away.
     */
    public void setOnTabSelectListener(OnTabSelectListener listener) {
        onTabSelectListener = listener;
        if (listener != null && getChildCount() > 0) {
            listener.onTabSelected(currentTabId);
        }
    }

    public void setOnTabReselectListener(OnTabReselectListener listener) {
        onTabReselectListener = listener;
    }
}
