package com.NorsaTo.PhotoMakeup360.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

/**
 * Beauty tab screen: the filter screen opened on the beauty filter at the level given to
 * getBundle. Started by Beauty for result 105.
 */
public class BeautyFragment extends PhotoFilterFrag {

    // FilterTypeHelper's beauty type.
    private static final int FILTER_BEAUTY = 6;

    /**
     * flag is not used by this screen.
     */
    public static Bundle getBundle(String action, int level, boolean flag) {
        Bundle b = PhotoFilterFrag.getBundle(action);
        b.putInt("level", level);
        return b;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mMagicImageDisplay.setFilter(FILTER_BEAUTY);
        mMagicImageDisplay.setBeautyLevel(getArguments().getInt("level"));
    }

    public void doneclick() {
        onDoneClick();
    }

    public void backoperate() {
        close();
    }
}
