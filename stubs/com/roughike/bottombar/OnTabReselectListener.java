// Stand-in for the BottomBar library (com.roughike:bottombar): callback for a tap on the tab
// that is already selected.
package com.roughike.bottombar;

import android.support.annotation.IdRes;

public interface OnTabReselectListener {
    void onTabReSelected(@IdRes int tabId);
}
