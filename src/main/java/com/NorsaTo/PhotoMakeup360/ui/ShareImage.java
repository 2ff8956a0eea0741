/*
 * Shows a saved collage image and shares it to the chosen app. The image path comes from the
 * fragment arguments, and a 300x300 preview is decoded with EXIF rotation applied. An interstitial
 * ad is requested when the view is created. Tapping Facebook, Instagram or More shows that ad
 * first if it has loaded. Every share action is skipped when no path was given.
 */
package com.NorsaTo.PhotoMakeup360.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.NorsaTo.PhotoMakeup360.R;
import com.NorsaTo.PhotoMakeup360.baseclass.BaseActivity;
import com.NorsaTo.PhotoMakeup360.utility.AppUtilityMethods;
import com.NorsaTo.PhotoMakeup360.utility.ImageUtility;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class ShareImage extends Fragment {
    View view;
    @BindView(R.id.image)
    ImageView image;
    String path;
    /**
     * The ad object is static, so each new view replaces the one made by the previous view.
     */
    static InterstitialAd interstitial;
    AppUtilityMethods apputility;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.share_fragment, container, false);
        ((BaseActivity) getActivity()).showDoneItem(false);
        ((BaseActivity) getActivity()).showSettingsItem(false);
        ((BaseActivity) getActivity()).getSupportActionBar().setTitle(getResources().getString(R.string.share));
        // path stays null when the arguments lack a "path" entry.
        if (getArguments() != null) {
            if (getArguments().containsKey("path")) {
                path = getArguments().getString("path");
            }
        }
        // The preview is decoded at 300x300 with its EXIF rotation corrected, before the views are
        // bound.
        Bitmap bitmap = ImageUtility.getInstance().checkExifAndManageRotation(path, 300, 300);
        apputility = AppUtilityMethods.getInstance();
        ButterKnife.bind(this, view);

        image.setImageBitmap(bitmap);
        interstitial = new InterstitialAd(getActivity());
        interstitial.setAdUnitId(getResources().getString(R.string.add_idntra));
        // The ad is requested as soon as the view is created, so it may be ready by the time a
        // share button is tapped.
        interstitial.loadAd(new AdRequest.Builder().build());
        ((SubActivity) getActivity()).connectioncheck();
        return view;
    }

    @OnClick({R.id.facebook, R.id.instagram, R.id.twitter, R.id.whatsapp, R.id.allo, R.id.pininterest, R.id.snapchat, R.id.more})
    void onClick(View view) {
        // Only Facebook, Instagram and More show the interstitial, and only if it has loaded. The
        // other targets share at once. More passes no image view to the general share method.
        switch (view.getId()) {
            case R.id.facebook:
                if (interstitial.isLoaded()) {
                    interstitial.show();
                }
                if (path != null) {
                    apputility.shareImageOnFacebook(getActivity(), path, image);
                }
                break;
            case R.id.instagram:
                if (interstitial.isLoaded()) {
                    interstitial.show();
                }
                if (path != null) {
                    apputility.shareImageOnInstagram(getActivity(), path, image);
                }
                break;
            case R.id.twitter:
                if (path != null) {
                    apputility.shareImageOnTwitter(getActivity(), path, image);
                }
                break;
            case R.id.whatsapp:
                if (path != null) {
                    apputility.shareImageOnWhatsApp(getActivity(), path, image);
                }
                break;
            case R.id.allo:
                if (path != null) {
                    apputility.shareImageOnAllo(getActivity(), path, image);
                }
                break;

            case R.id.pininterest:
                if (path != null) {
                    apputility.shareImageOnPinterest(getActivity(), path, image);
                }
                break;
            case R.id.snapchat:
                if (path != null) {
                    apputility.shareImageOnSnapchat(getActivity(), path, image);
                }
                break;
            case R.id.more:
                if (interstitial.isLoaded()) {
                    interstitial.show();
                }
                if (path != null) {
                    apputility.shareImage(getActivity(), path, null);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
