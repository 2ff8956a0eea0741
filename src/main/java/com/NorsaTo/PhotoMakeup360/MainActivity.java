package com.NorsaTo.PhotoMakeup360;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import com.NorsaTo.PhotoMakeup360.ui.MainPage;
import com.NorsaTo.PhotoMakeup360.ui.SubActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The launcher: SubActivity hosting the home screen (MainPage), named by the intent's action.
 */
public class MainActivity extends SubActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().setAction(MainPage.class.getName());
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        super.onCreate(savedInstanceState);
    }

    /**
     * PermissionsUtility asks from the activity, so the answer is handed on to MainPage, which
     * replays the pending action.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Fragment mainPage = getSupportFragmentManager().findFragmentByTag(MainPage.class.getName());
        if (mainPage != null) {
            mainPage.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
