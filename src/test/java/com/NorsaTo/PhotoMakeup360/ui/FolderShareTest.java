/*
 * Checks the saved-pictures screen. openFolder writes two 600x600 pictures into the save folder
 * and opens Folder from home. The tests then tap a grid item to reach the share SubActivity, or
 * long-press an item to delete it. BUTTONS, PACKAGES and NAMES are parallel: button i must send to
 * PACKAGES[i] or, when that package is absent, show NAMES[i] as not installed. The tests assume no
 * grid order and read names from the adapter before acting on a position.
 */
package com.NorsaTo.PhotoMakeup360.ui;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.NorsaTo.PhotoMakeup360.Flow;
import com.NorsaTo.PhotoMakeup360.MainActivity;
import com.NorsaTo.PhotoMakeup360.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Folder lists the saved pictures; a tap shares one, a long press deletes it. */
@RunWith(RobolectricTestRunner.class)
public class FolderShareTest {

    /**
     * Index i in BUTTONS, PACKAGES and NAMES describes one share target, so the three arrays must
     * keep the same length and order.
     */
    private static final int[] BUTTONS = {R.id.facebook, R.id.instagram, R.id.twitter, R.id.whatsapp,
            R.id.allo, R.id.pininterest, R.id.snapchat};
    private static final String[] PACKAGES = {"com.facebook.katana", "com.instagram.android", "com.twitter.android",
            "com.whatsapp", "com.google.android.apps.fireball", "com.pinterest", "com.snapchat.android"};
    private static final String[] NAMES = {"Facebook", "Instagram", "Twitter", "WhatsApp", "Allo", "Pinterest", "Snapchat"};

    /** Two pictures saved into /Meitu, then Home "Folder". */
    private SubActivity openFolder() throws Exception {
        Flow.picture("Meitu", "a.jpg", 600, 600, Color.RED);
        Flow.picture("Meitu", "b.jpg", 600, 600, Color.BLUE);
        MainActivity home = Flow.home();
        Flow.tap(home, R.id.folderlayout);
        return Flow.next(home, SubActivity.class);
    }

    /**
     * Builds a new row from the adapter rather than reading a shown child, so it works for
     * positions that are not laid out.
     */
    private static String name(GridView grid, int position) {
        View row = grid.getAdapter().getView(position, null, grid);
        return ((TextView) row.findViewById(R.id.textslide)).getText().toString();
    }

    @Test
    public void folderTapOpensShareAndEachButtonSendsTheImage() throws Exception {
        SubActivity folder = openFolder();
        GridView grid = (GridView) folder.findViewById(R.id.gridView1);
        assertEquals(2, grid.getAdapter().getCount());
        // Compared as sets because the test does not fix the grid order.
        assertEquals(new HashSet<>(Arrays.asList("a.jpg", "b.jpg")), new HashSet<>(Arrays.asList(name(grid, 0), name(grid, 1))));

        String tapped = name(grid, 1);
        Flow.tapItem(folder, R.id.gridView1, 1);
        SubActivity share = Flow.next(folder, SubActivity.class);
        String path = share.getIntent().getStringExtra("path");
        // The share screen gets the picture's absolute path under external storage through its
        // "path" extra.
        assertEquals(new File(android.os.Environment.getExternalStorageDirectory(), "Meitu/" + tapped).getAbsolutePath(), path);
        Bitmap preview = ((BitmapDrawable) ((ImageView) share.findViewById(R.id.image)).getDrawable()).getBitmap();
        // For the 600x600 source, the preview's longer side must be 300.
        assertEquals(300, Math.max(preview.getWidth(), preview.getHeight()));

        for (String pkg : PACKAGES) {
            ComponentName component = new ComponentName(pkg, pkg + ".Share");
            shadowOf(share.getPackageManager()).addActivityIfNotPresent(component);
            IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            filter.addDataType("image/*");
            shadowOf(share.getPackageManager()).addIntentFilterForActivity(component, filter);
        }
        for (int i = 0; i < BUTTONS.length; i++) {
            Flow.tap(share, BUTTONS[i]);
            // Each tap must start a send intent addressed to that package, with the picture's file
            // uri as EXTRA_STREAM.
            Intent sent = shadowOf(share).getNextStartedActivity();
            assertEquals(Intent.ACTION_SEND, sent.getAction());
            assertEquals(PACKAGES[i], sent.getPackage());
            assertEquals(Uri.fromFile(new File(path)), sent.getParcelableExtra(Intent.EXTRA_STREAM));
        }
        Flow.tap(share, R.id.more);
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent inner = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, inner.getAction());
        assertEquals(Uri.fromFile(new File(path)), inner.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void missingAppIsReportedOnScreen() throws Exception {
        SubActivity folder = openFolder();
        // No targets are registered here, so each button must start nothing and leave "<name> is
        // not installed" visible somewhere in the window.
        Flow.tapItem(folder, R.id.gridView1, 0);
        SubActivity share = Flow.next(folder, SubActivity.class);
        for (int i = 0; i < BUTTONS.length; i++) {
            Flow.tap(share, BUTTONS[i]);
            assertNull(shadowOf(share).getNextStartedActivity());
            assertTrue(NAMES[i] + " not reported", shows(share.getWindow().getDecorView(), NAMES[i] + " is not installed"));
        }
    }

    @Test
    public void longPressDeletesOnOkOnly() throws Exception {
        SubActivity folder = openFolder();
        GridView grid = (GridView) folder.findViewById(R.id.gridView1);
        String first = name(grid, 0);
        String second = name(grid, 1);
        File file = new File(android.os.Environment.getExternalStorageDirectory(), "Meitu/" + first);

        longPress(grid, 0);
        // Cancel first: the file and both rows must remain.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Flow.idle();
        assertTrue(file.exists());
        assertEquals(2, grid.getAdapter().getCount());

        longPress(grid, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Flow.idle();
        assertFalse(file.exists());
        assertEquals(1, grid.getAdapter().getCount());
        // After the delete, the other picture moves to position 0.
        assertEquals(second, name(grid, 0));
    }

    private static void longPress(GridView grid, int position) {
        View row = grid.getAdapter().getView(position, null, grid);
        // Calls the grid's long-click listener directly with a freshly built row instead of
        // sending a touch.
        grid.getOnItemLongClickListener().onItemLongClick(grid, row, position, position);
        Flow.idle();
    }

    /**
     * Depth-first search of the view tree for a TextView whose text equals text exactly; it stops
     * at the first match.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
