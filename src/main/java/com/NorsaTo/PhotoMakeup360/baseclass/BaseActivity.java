/*
 * Base activity that swaps fragments into R.id.container, starts SubActivity with a fragment class
 * name as the Intent action, and manages an options menu with done and settings items. The done
 * item is forwarded to whichever known editing fragment is visible, found by tags equal to their
 * class names, which replaceFragment sets when given a class name. menuDone and settingsItem stay
 * null until onCreateOptionsMenu runs, so the show methods do nothing before that. adViewHeight
 * and selectedFrame are static and shared by every instance.
 */
package com.NorsaTo.PhotoMakeup360.baseclass;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.NorsaTo.PhotoMakeup360.R;
import com.NorsaTo.PhotoMakeup360.model.Frame;
import com.NorsaTo.PhotoMakeup360.ui.Beauty;
import com.NorsaTo.PhotoMakeup360.ui.BeautyFragment;
import com.NorsaTo.PhotoMakeup360.ui.Collagelayout;
import com.NorsaTo.PhotoMakeup360.ui.Edit;
import com.NorsaTo.PhotoMakeup360.ui.PhotoEditFrag;
import com.NorsaTo.PhotoMakeup360.ui.PhotoFilterFrag;
import com.NorsaTo.PhotoMakeup360.ui.PhotoFreeCollageFrag;
import com.NorsaTo.PhotoMakeup360.ui.PhotoGridFrag;
import com.NorsaTo.PhotoMakeup360.ui.ProEdit;
import com.NorsaTo.PhotoMakeup360.ui.SubActivity;

public class BaseActivity extends AppCompatActivity {
    /**
     * Static, so one value is shared across all activities; it starts at 0.
     */
    public static int adViewHeight = 0;
    public static Frame selectedFrame;
    /**
     * menuDone and settingsItem are filled in onCreateOptionsMenu and stay null before then.
     */
    private MenuItem menuDone, settingsItem, site, setting;
    private LocalBroadcastManager localBroadcastManager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * tag is both the fragment class name and its tag, and the done handler finds fragments by
     * Class.getName(). backStackName names the back-stack entry; when it is null the fragment is not added
     * to the back stack.
     */
    public void replaceFragment(String tag, String backStackName, Bundle bundle) {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
        // An existing fragment under this tag is removed in its own transaction, so a fresh
        // instance with the new bundle is created rather than the old one reused.
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().remove(fragment).commit();
        }
        // Fragment.instantiate treats tag as a class name and attaches bundle as the new
        // fragment's arguments.
        fragment = Fragment.instantiate(BaseActivity.this, tag, bundle);
        // commitAllowingStateLoss lets the replace run even after state is saved, though such a
        // change may not survive a restore.
        if (backStackName != null)
            getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment, tag).addToBackStack(backStackName).commitAllowingStateLoss();
        else
            getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment, tag).commitAllowingStateLoss();
    }

    public void launchSubActivity(String fragmentClassName, Bundle bundle) {
        Intent i = new Intent(this, SubActivity.class);
        // fragmentClassName travels as the Intent action. A null bundle adds no extras.
        i.setAction(fragmentClassName);
        if (bundle != null)
            i.putExtras(bundle);
        startActivity(i);
    }

    /**
     * Same as launchSubActivity, but the result comes back to onActivityResult with requestCode.
     */
    public void launchSubActivityForResult(String fragmentClassName, Bundle bundle, int requestCode) {
        Intent i = new Intent(this, SubActivity.class);
        i.setAction(fragmentClassName);
        if (bundle != null)
            i.putExtras(bundle);
        startActivityForResult(i, requestCode);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        settingsItem = menu.findItem(R.id.settings);
        menuDone = menu.findItem(R.id.action_done);
        // At creation done is hidden and settings shown; screens can toggle them later through
        // showDoneItem and showSettingsItem.
        showDoneItem(false);
        showSettingsItem(true);
        return true;
    }

    public void showMenuDone(boolean value) {
        if (menuDone != null)
            menuDone.setVisible(value);
    }

    public void showSettingsItem(boolean value) {
        if (settingsItem != null)
            settingsItem.setVisible(value);
    }

    public void showBack(boolean show) {
        // The home arrow this shows is handled as a back press in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(show);
    }

    public void showDoneItem(boolean value) {
        showMenuDone(value);
    }

    public void updateActionBarText(String title) {
        getSupportActionBar().setTitle(title);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Only the first visible fragment, in the order of checks below, gets the done action.
            case R.id.action_done:
                // Forward the done action to the first visible editing fragment
                PhotoFreeCollageFrag photoFreeCollageFrag = (PhotoFreeCollageFrag) getSupportFragmentManager().findFragmentByTag(PhotoFreeCollageFrag.class.getName());
                // Each lookup casts to the named class, so it only matches fragments added under
                // their own class name as tag.
                PhotoGridFrag photoGridFrag = (PhotoGridFrag) getSupportFragmentManager().findFragmentByTag(PhotoGridFrag.class.getName());
                PhotoEditFrag photoEditFrag = (PhotoEditFrag) getSupportFragmentManager().findFragmentByTag(PhotoEditFrag.class.getName());
                PhotoFilterFrag filter = (PhotoFilterFrag) getSupportFragmentManager().findFragmentByTag(PhotoFilterFrag.class.getName());
                Collagelayout collage = (Collagelayout) getSupportFragmentManager().findFragmentByTag(Collagelayout.class.getName());
                Edit edit = (Edit) getSupportFragmentManager().findFragmentByTag(Edit.class.getName());
                ProEdit proEdit = (ProEdit) getSupportFragmentManager().findFragmentByTag(ProEdit.class.getName());
                Beauty beauty = (Beauty) getSupportFragmentManager().findFragmentByTag(Beauty.class.getName());
                BeautyFragment beautyFragment = (BeautyFragment) getSupportFragmentManager().findFragmentByTag(BeautyFragment.class.getName());
                // The checks differ from the lookup order: Edit and ProEdit are tried before
                // PhotoFilterFrag. Example: if both an Edit and a PhotoFilterFrag are visible,
                // only Edit.onDoneClick runs.
                if (photoFreeCollageFrag != null && photoFreeCollageFrag.isVisible()) {
                    photoFreeCollageFrag.onDoneClick();
                    break;
                } else if (photoGridFrag != null && photoGridFrag.isVisible()) {
                    photoGridFrag.onDoneClick();
                    break;
                } else if (photoEditFrag != null && photoEditFrag.isVisible()) {
                    photoEditFrag.onDoneClick();
                    break;
                } else if (edit != null && edit.isVisible()) {
                    edit.onDoneClick();
                    break;
                } else if (proEdit != null && proEdit.isVisible()) {
                    proEdit.onDoneClick();
                    break;
                } else if (filter != null && filter.isVisible()) {
                    filter.onDoneClick();
                    break;
                } else if (collage != null && collage.isVisible()) {
                    collage.doneclick();
                    break;
                }
                else if (beauty !=null && beauty.isVisible()){
                    beauty.applyChanges();
                    break;
                }
                else if (beautyFragment !=null && beautyFragment.isVisible()){
                    beautyFragment.doneclick();
                    break;
                }
                // When no listed fragment is visible, done does nothing but is still reported as
                // handled.
                break;
            case android.R.id.home:
                // The home arrow goes through the same path as the system back button.
                onBackPressed();
                break;

            default:
                // Items not handled here go to the superclass, whose answer is returned; handled
                // items return true below.
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

}
