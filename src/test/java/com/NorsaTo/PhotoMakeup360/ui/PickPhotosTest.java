/*
 * Robolectric tests that drive the home screen's Edit, Beautify and Collage buttons into the photo
 * picker, then check what the picker lists and what home starts from its result. A test writes
 * pictures with pictures() when it needs some, opens the picker with open(), taps folder rows and
 * grid cells, and reads the started intent back through close(). open must run before close,
 * because close hands over the picker that open stored. freshPicker resets AllFolder's static
 * choice before each test. The two permission tests build MainActivity themselves and answer the
 * storage request by hand: denied, granted, or granted after a recreate.
 */
package com.NorsaTo.PhotoMakeup360.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.NorsaTo.PhotoMakeup360.Flow;
import com.NorsaTo.PhotoMakeup360.MainActivity;
import com.NorsaTo.PhotoMakeup360.R;
import com.NorsaTo.PhotoMakeup360.StartTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.IOException;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Issue 3: the picker (GalleryActivity with AllFolder) from the home screen, on pictures the test
 * writes into external storage.
 */
@RunWith(RobolectricTestRunner.class)
public class PickPhotosTest {
    /**
     * Set by open and read by close, so each close hands over the picker opened most recently.
     */
    private GalleryActivity picker;

    /** Two folders: Pictures with a JPEG and a PNG, DCIM/Camera with one .jpeg. */
    private static void pictures() throws IOException {
        // On a device DCIM lies in external storage; Robolectric keeps public folders apart.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        // Two files land in Pictures and one in DCIM/Camera, which gives the two folder rows the
        // first test counts.
        Flow.picture("Pictures", "a.jpg", 40, 30, Color.RED);
        Flow.picture("Pictures", "b.png", 30, 40, Color.GREEN);
        Flow.picture("DCIM/Camera", "c.jpeg", 40, 40, Color.BLUE);
    }

    /** AllFolder keeps its choice in static fields, which outlive a test: start as a fresh app does. */
    @Before
    public void freshPicker() {
        AllFolder.selectedImagePaths.clear();
        // listpos 0 is the first folder row, which the tests expect the grid to show when the
        // picker opens.
        AllFolder.listpos = 0;
    }

    /** Taps button on the home screen and opens the picker it starts. */
    private GalleryActivity open(MainActivity home, int button) {
        Flow.tap(home, button);
        // Flow.next takes the activity that home started, so the tap must open the picker at once;
        // the permission tests, where the tap first asks for storage permission, do not use this
        // helper.
        picker = Flow.next(home, GalleryActivity.class);
        return picker;
    }

    /** Hands the picker's result to home and closes it; returns the screen home opened and the paths it got. */
    private String close(MainActivity home) {
        Flow.giveResult(home, picker);
        Intent opened = shadowOf(home).getNextStartedActivity();
        // Gives null when home started nothing; otherwise the action, a space and the list, e.g.
        // an action naming ProEdit and one picked path give that class name followed by "[path]".
        return opened == null ? null
                : opened.getAction() + " " + opened.getStringArrayListExtra("selected_images");
    }

    /**
     * Reads the adapter's item, not a drawn view; for the grid the item is the picture's path
     * string, as the casts in the tests show.
     */
    private static Object item(GalleryActivity gallery, int id, int position) {
        return ((AdapterView<?>) gallery.findViewById(id)).getAdapter().getItem(position);
    }

    /** The folder row's name and image count. */
    private static String folder(ListView list, int position) {
        // Builds the row through the adapter with no recycled view, so it works even when the
        // ListView has not laid that row out.
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.folderName)).getText() + " "
                + ((TextView) row.findViewById(R.id.folderCount)).getText();
    }

    private static boolean says(Activity activity, String text) {
        // True when some label under the window's decor view equals the text, so a message shown
        // on screen can be checked by its wording.
        return StartTest.labels(activity.getWindow().getDecorView()).contains(text);
    }

    @Test
    public void pickedPhotosOpenEditBeautifyAndCollage() throws IOException {
        pictures();
        MainActivity home = Flow.home();

        GalleryActivity gallery = open(home, R.id.editlayout);
        // Root folders first, then DCIM's; the grid starts on the first.
        ListView list = (ListView) gallery.findViewById(R.id.list);
        // Pictures holds a.jpg and b.png and shows 2; DCIM/Camera is listed by its last segment,
        // Camera, with 1; the grid's 2 items are those of the first row.
        assertEquals(2, list.getCount());
        assertEquals("Pictures 2", folder(list, 0));
        assertEquals("Camera 1", folder(list, 1));
        assertEquals(2, ((AdapterView<?>) gallery.findViewById(R.id.gridView)).getCount());
        // Tapping the second folder row switches the grid to Camera, so grid item 0 is the full
        // path of c.jpeg.
        Flow.tapItem(gallery, R.id.list, 1);
        String c = (String) item(gallery, R.id.gridView, 0);
        assertTrue(c.endsWith("/DCIM/Camera/c.jpeg"));
        Flow.tapItem(gallery, R.id.gridView, 0);
        // In Edit a single tap is enough for the picker to return, and home opens ProEdit, named
        // by the intent's action, with exactly that path; ArrayList and Arrays.asList print alike,
        // as "[path]".
        assertEquals(ProEdit.class.getName() + " " + Arrays.asList(c), close(home));

        gallery = open(home, R.id.beautify);
        // The test does not pin which folder the reopened grid shows; it takes whichever path
        // comes first and expects just that one back.
        String first = (String) item(gallery, R.id.gridView, 0);
        Flow.tapItem(gallery, R.id.gridView, 0);
        assertEquals(Beauty.class.getName() + " " + Arrays.asList(first), close(home));

        gallery = open(home, R.id.collagelayout);
        // Collage keeps its picks across folder changes: c from Camera, then the second picture of
        // Pictures, and the strip holds both.
        Flow.tapItem(gallery, R.id.list, 1);
        Flow.tapItem(gallery, R.id.gridView, 0);
        Flow.tapItem(gallery, R.id.list, 0);
        Flow.tapItem(gallery, R.id.gridView, 1);
        assertEquals(2, ((AdapterView<?>) gallery.findViewById(R.id.hlvCustomList)).getCount());
        Flow.tap(gallery, R.id.next);
        // Java builds the expected string before close runs, so item still reads the open picker's
        // grid; the list keeps tap order, with Camera's path first.
        assertEquals(CollageTabFragment.class.getName() + " " + Arrays.asList(c, item(gallery, R.id.gridView, 1)), close(home));
    }

    @Test
    public void collageNeedsOneAndTakesAtMostNine() throws IOException {
        pictures();
        MainActivity home = Flow.home();
        GalleryActivity gallery = open(home, R.id.collagelayout);
        // Next with nothing picked shows a message, sets no result and leaves the picker open.
        Flow.tap(gallery, R.id.next);
        assertTrue(says(gallery, "Select Min 1 Image!!"));
        assertNull(shadowOf(gallery).getResultIntent());
        assertFalse(gallery.isFinishing());

        for (int i = 0; i < 10; i++) {
            // Ten taps alternate grid items 0 and 1, so the same two paths repeat; repeats count,
            // taps one to nine fill the strip, and the tenth is refused with the Max 9 message.
            Flow.tapItem(gallery, R.id.gridView, i % 2);
        }
        AdapterView<?> strip = (AdapterView<?>) gallery.findViewById(R.id.hlvCustomList);
        assertEquals(9, strip.getCount());
        assertTrue(says(gallery, "Max 9 image"));
        // The cross on the first strip cell removes that pick; Flow.idle runs the pending work
        // before the count drops from 9 to 8.
        strip.getChildAt(0).findViewById(R.id.cross).performClick();
        Flow.idle();
        assertEquals(8, strip.getCount());
        Flow.tap(gallery, R.id.next);
        // Only the part before the first space is compared, since the eight paths depend on tap
        // order.
        assertEquals(CollageTabFragment.class.getName(), close(home).split(" ")[0]);
    }

    @Test
    public void noImagesSaysSo() {
        // No pictures() call, so storage holds no images and the picker shows its noimage view
        // with view1 gone.
        MainActivity home = Flow.home();
        GalleryActivity gallery = open(home, R.id.editlayout);
        assertEquals(View.VISIBLE, gallery.findViewById(R.id.noimage).getVisibility());
        assertEquals(View.GONE, gallery.findViewById(R.id.view1).getVisibility());
    }

    @Test
    public void storagePermissionDeniedSaysSoGrantedReplays() {
        // Built directly rather than through Flow.home; the tap below asks for storage permission
        // instead of opening the picker.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        Flow.idle();
        Flow.tap(home, R.id.editlayout);
        ShadowActivity.PermissionsRequest asked = shadowOf(home).getLastRequestedPermission();
        assertEquals(101, asked.requestCode);
        // Robolectric records requestPermissions both as the last request and as a started
        // activity with ACTION_REQUEST_PERMISSIONS; the null after it shows that the picker did
        // not start as well.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(home).getNextStartedActivity().getAction());
        assertNull(shadowOf(home).getNextStartedActivity());

        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        // With both results denied, home shows the permission message and still starts nothing.
        home.onRequestPermissionsResult(101, asked.requestedPermissions, denied);
        Flow.idle();
        assertTrue(says(home, "Please give permission to accesss."));
        assertNull(shadowOf(home).getNextStartedActivity());

        // The grant goes to the application first, so the app sees the permissions as held, as on
        // a device; the callback then replays the waiting Edit tap, which allows at most 1 image.
        shadowOf(home.getApplication()).grantPermissions(asked.requestedPermissions);
        int[] granted = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED};
        home.onRequestPermissionsResult(101, asked.requestedPermissions, granted);
        Intent pick = shadowOf(home).getNextStartedActivity();
        assertEquals(GalleryActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals(1, pick.getIntExtra("max_select_images", 0));
    }

    @Test
    public void grantAfterRotationStillReplays() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        Flow.idle();
        Flow.tap(controller.get(), R.id.collagelayout);
        ShadowActivity.PermissionsRequest asked = shadowOf(controller.get()).getLastRequestedPermission();
        // recreate gives a new MainActivity, yet a grant sent to it still opens the picker for the
        // Collage tap made before, with 9 as the limit.
        MainActivity home = controller.recreate().get();   // rotated while the system asks
        Flow.idle();

        shadowOf(home.getApplication()).grantPermissions(asked.requestedPermissions);
        int[] granted = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED};
        home.onRequestPermissionsResult(101, asked.requestedPermissions, granted);
        Intent pick = shadowOf(home).getNextStartedActivity();
        assertEquals(GalleryActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals(9, pick.getIntExtra("max_select_images", 0));
    }
}
