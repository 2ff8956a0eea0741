/*
 * Hosts one editing screen at a time. onCreate reads the launching intent's action as a tag and
 * passes it, with the extras, to the inherited replaceFragment, then loads a banner ad and shows
 * or hides it by network state. The same tag later decides which toolbar items
 * onPrepareOptionsMenu shows. Activity results and back presses go to whichever known fragment is
 * found by its class-name tag, so those fragments must be added under their class names for the
 * lookups to succeed. Edited bitmaps travel through the inherited selectedFrame field, which is
 * cleared after each hand-off.
 */
package com.NorsaTo.PhotoMakeup360.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.view.ViewTreeObserver;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.NorsaTo.PhotoMakeup360.R;
import com.NorsaTo.PhotoMakeup360.baseclass.BaseActivity;
import com.NorsaTo.PhotoMakeup360.model.TextProperties;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public class SubActivity extends BaseActivity {


    /**
     * Request codes matched in onActivityResult. Each must stay distinct from the others and from
     * the literal 2 used for image picking, or a result would reach the wrong branch. PHOTO_EDIT
     * and PHOTO_BEAUTY both deliver selectedFrame's bitmap, but PHOTO_BEAUTY targets only the
     * Beauty fragment.
     */
    public static final int PHOTO_EDIT = 101;
    public static final int ADD_TEXT = 102;
    public static final int STICKER_SELECT = 3;
    public static final int PHOTO_BEAUTY = 105;
    @BindView(R.id.toolbar)
    protected Toolbar toolbar;

    AdView adView;



    /**
     * Intent action read in onCreate; compared against fragment class names in
     * onPrepareOptionsMenu.
     */
    private String tag;
    /**
     * Set true by connectioncheck on a connected check and never set back to false there; the
     * offline branch returns false directly instead.
     */
    boolean connected = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub);
        ButterKnife.bind(this);
        // getSupportActionBar on the next line reads the bar installed here, so these two steps
        // must stay in this order.
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The action names the fragment to show. A null action passes null to replaceFragment and
        // matches none of the menu branches, because equals(null) is false.
        tag = getIntent().getAction();
        Bundle bundle = getIntent().getExtras();

        replaceFragment(tag, null, bundle);


         // adView must be found before connectioncheck runs, since that method changes its
         // visibility and measures it.
         adView = (AdView)findViewById(R.id.adView);

        // Requests from the emulator are marked as test-device requests, so they receive test ads.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .addTestDevice("INSERT_YOUR_TEST_DEVICE_ID_HERE")
                .build();

        adView.loadAd(adRequest);
        // Called after loadAd, so the banner request is sent even when the check then hides it as
        // offline.
        connectioncheck();

    }



    /**
     * Registers a one-shot global layout listener. After the next layout pass it removes itself
     * and stores the view's height in the inherited adViewHeight field. Before the first layout
     * pass getHeight returns 0, so reading it directly here would not work.
     */
    private void recordAdViewHeight(final View view){
        if(view!=null){
            ViewTreeObserver vto = view.getViewTreeObserver();
            // A dead observer cannot take listeners, so in that case no height is recorded.
            if(vto.isAlive()){
                vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener(){
                    @Override
                    public void onGlobalLayout() {
                        // removeOnGlobalLayoutListener exists from API 16 onward; older versions
                        // only have the removeGlobalOnLayoutListener spelling. Removing the
                        // listener first keeps it from running again on every later layout.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        } else {
                            view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        }
                        adViewHeight = view.getHeight();
                    }
                });
            }
        }
    }

    /**
     * Returns true when either the mobile or the Wi-Fi network is connected, showing the ad in
     * that case and hiding it otherwise. A device without one of the two radios has no info for it.
     */
    public boolean connectioncheck() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        // Example: Wi-Fi CONNECTED and mobile null gives true with the banner visible. Both types
        // disconnected gives GONE and false.
        if ((mobile != null && mobile.getState() == NetworkInfo.State.CONNECTED) || (wifi != null && wifi.getState() == NetworkInfo.State.CONNECTED)) {
            connected = true;
            adView.setVisibility(View.VISIBLE);
            // The height is recorded in both branches, so adViewHeight is refreshed whether the
            // banner is shown or gone.
            recordAdViewHeight(adView);
        } else {
            adView.setVisibility(View.GONE);
            recordAdViewHeight(adView);
            return false;
        }
        // Returns the field, which this branch has just set to true.
        return connected;
    }


    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // A tag matching none of the branches below leaves the show helpers uncalled.
        super.onPrepareOptionsMenu(menu);

        // Editing screens get a Done item and Back, with settings hidden.
        if(PhotoEditFrag.class.getName().equals(tag) || PhotoFilterFrag.class.getName().equals(tag) || CollageTabFragment.class.getName().equals(tag)
                || Edit.class.getName().equals(tag) || ProEdit.class.getName().equals(tag) ||  Collagelayout.class.getName().equals(tag) || Beauty.class.getName().equals(tag) || BeautyFragment.class.getName().equals(tag)) {
            showMenuDone(true);
            showSettingsItem(false);
            showBack(true);

        } else if (ShareImage.class.getName().equals(tag)) {
            // The share screen and the sticker and folder screens get Back only, with no Done and
            // no settings; the two branches set identical items.
            showMenuDone(false);
            showSettingsItem(false);
            showBack(true);
        } else if (StickerLayout.class.getName().equals(tag) || FolderFragment.class.getName().equals(tag)) {
            showMenuDone(false);
            showSettingsItem(false);
            showBack(true);
        }
        // Returning true keeps the menu displayed.
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that are not RESULT_OK are ignored for every request code.
        if (resultCode == Activity.RESULT_OK) {
            // 2 is the image-picking request. Its list of paths goes to both collage fragments
            // when present, not just the first one found.
            if (requestCode == 2) {
                if (data != null && data.getExtras() != null && data.getExtras().containsKey("selected_images")) {
                    ArrayList<String> imagesPath = data.getExtras().getStringArrayList("selected_images");
                    // A missing or empty list changes nothing.
                    if (imagesPath != null && imagesPath.size() > 0) {
                        PhotoGridFrag photoGridFrag = (PhotoGridFrag) getSupportFragmentManager().findFragmentByTag(PhotoGridFrag.class.getName());
                        PhotoFreeCollageFrag photoFreeCollageFrag = (PhotoFreeCollageFrag) getSupportFragmentManager().findFragmentByTag(PhotoFreeCollageFrag.class.getName());

                        if (photoGridFrag != null) {
                            photoGridFrag.changeImage(imagesPath);
                        }
                        if (photoFreeCollageFrag != null) {
                            photoFreeCollageFrag.changeImage(imagesPath);
                        }
                    }
                }
            }
            else if (requestCode == PHOTO_EDIT) {
                PhotoGridFrag photoGridFrag = (PhotoGridFrag) getSupportFragmentManager().findFragmentByTag(PhotoGridFrag.class.getName());
                Beauty beautyedit = (Beauty) getSupportFragmentManager().findFragmentByTag(Beauty.class.getName());
                PhotoFreeCollageFrag photoFreeCollageFrag = (PhotoFreeCollageFrag) getSupportFragmentManager().findFragmentByTag(PhotoFreeCollageFrag.class.getName());
                ProEdit proEdit = (ProEdit) getSupportFragmentManager().findFragmentByTag(ProEdit.class.getName());
                // Only the first fragment found in this order (grid, free collage, ProEdit,
                // Beauty) receives the edited bitmap. selectedFrame is then cleared so a later
                // result cannot reuse it.
                if (photoGridFrag!= null) {
                    photoGridFrag.changeImage(selectedFrame.bitmap);
                    selectedFrame = null;
                } else if (photoFreeCollageFrag != null) {
                    photoFreeCollageFrag.changeImage(selectedFrame.bitmap);
                    selectedFrame = null;
                } else if (proEdit != null) {
                    proEdit.changeImage(selectedFrame.bitmap);
                    selectedFrame = null;
                } else if (beautyedit != null) {
                    beautyedit.changeImage(selectedFrame.bitmap);
                    selectedFrame = null;
                }
            } else if (requestCode == ADD_TEXT) {
                // Text properties come back as the serializable extra "text"; the grid fragment
                // takes precedence over the free collage.
                PhotoGridFrag photoGridFrag = (PhotoGridFrag) getSupportFragmentManager().findFragmentByTag(PhotoGridFrag.class.getName());
                PhotoFreeCollageFrag photoFreeCollageFrag = (PhotoFreeCollageFrag) getSupportFragmentManager().findFragmentByTag(PhotoFreeCollageFrag.class.getName());
                if (photoGridFrag != null) {
                    TextProperties textProp = (TextProperties) data.getSerializableExtra("text");
                    photoGridFrag.changeText(textProp);
                } else if (photoFreeCollageFrag != null) {
                    TextProperties textProp = (TextProperties) data.getSerializableExtra("text");
                    photoFreeCollageFrag.changeText(textProp);
                }
            } else if (requestCode == STICKER_SELECT) {
                // Here ProEdit is checked first, unlike PHOTO_EDIT. The "position" extra, which is
                // 0 if absent, goes to the first match only.
                ProEdit proEdit = (ProEdit) getSupportFragmentManager().findFragmentByTag(ProEdit.class.getName());
                PhotoGridFrag photoGridFrag = (PhotoGridFrag) getSupportFragmentManager().findFragmentByTag(PhotoGridFrag.class.getName());
                PhotoFreeCollageFrag photoFreeCollageFrag = (PhotoFreeCollageFrag) getSupportFragmentManager().findFragmentByTag(PhotoFreeCollageFrag.class.getName());


                if (proEdit != null) {
                    int position = data.getExtras().getInt("position");
                    proEdit.addStickerView(position);
                } else if (photoGridFrag != null) {
                    int position = data.getExtras().getInt("position");
                    photoGridFrag.addStickerView(position);
                } else if (photoFreeCollageFrag != null) {
                    int position = data.getExtras().getInt("position");
                    photoFreeCollageFrag.addStickerView(position);
                }
            } else if (requestCode == PHOTO_BEAUTY) {
                // Only the Beauty fragment receives this result.
                Beauty beautyedit = (Beauty) getSupportFragmentManager().findFragmentByTag(Beauty.class.getName());
                if (beautyedit != null) {
                    beautyedit.changeImage(selectedFrame.bitmap);
                    selectedFrame = null;
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Each fragment is looked up by its class-name tag. The first visible one in the chain
        // below takes the back press.
        PhotoEditFrag photoEditFrag = (PhotoEditFrag) getSupportFragmentManager().findFragmentByTag(PhotoEditFrag.class.getName());
        CollageTabFragment collageTabFragment = (CollageTabFragment) getSupportFragmentManager().findFragmentByTag(CollageTabFragment.class.getName());
        Collagelayout collageLayout = (Collagelayout) getSupportFragmentManager().findFragmentByTag(Collagelayout.class.getName());
        Beauty beautyedit = (Beauty) getSupportFragmentManager().findFragmentByTag(Beauty.class.getName());
        BeautyFragment beautyfrag = (BeautyFragment) getSupportFragmentManager().findFragmentByTag(BeautyFragment.class.getName());
        Edit edit = (Edit) getSupportFragmentManager().findFragmentByTag(Edit.class.getName());
        ProEdit proEdit = (ProEdit) getSupportFragmentManager().findFragmentByTag(ProEdit.class.getName());

        // Only this branch both notifies the fragment and runs the default back handling. The
        // other branches hand the press to the fragment alone.
        if (photoEditFrag != null && photoEditFrag.isVisible()) {
            photoEditFrag.close();
            super.onBackPressed();
        } else if (collageTabFragment != null && collageTabFragment.isVisible()) {
            collageTabFragment.closeOpenView();
        } else if (edit != null && edit.isVisible()) {
            edit.backoperate();
        } else if (proEdit != null && proEdit.isVisible()) {
            proEdit.backoperate();
        } else if (collageLayout != null && collageLayout.isVisible()) {
            collageLayout.backoperate();
        } else if (beautyedit!= null && beautyedit.isVisible()) {
            beautyedit.onBackPressed();
        } else if (beautyfrag!= null && beautyfrag.isVisible()) {
            beautyfrag.backoperate();
        } else {
            // No known fragment is visible, so the default back behavior applies.
            super.onBackPressed();
        }
    }

}
