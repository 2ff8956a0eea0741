/*
 * Drives the camera collage flow end to end under Robolectric with native graphics. openCamera
 * reaches CameraActivity from the home screen. takeSet picks a shape and answers each capture
 * request by writing a solid-colour JPEG to the requested output path. checkCollageAndDone checks
 * each slot and the saved picture. COLORS links these steps: shot i is painted COLORS[i], and slot
 * i and the saved picture are then checked for that same colour. openCamera must run first,
 * because it registers the media store stub before the flow can ask for a scan.
 */
package com.NorsaTo.PhotoMakeup360.ui;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.NorsaTo.PhotoMakeup360.Flow;
import com.NorsaTo.PhotoMakeup360.MainActivity;
import com.NorsaTo.PhotoMakeup360.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Camera collage: shape, camera shots, Collagelayout, done saves one picture and opens ShareImage. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraCollageTest {

    /**
     * Shot i is filled with COLORS[i], so a set can have at most five shots; a sixth would index
     * past the end of the array.
     */
    private static final int[] COLORS = {Color.RED, Color.BLUE, Color.GREEN, Color.YELLOW, Color.MAGENTA};

    /**
     * Set by openCamera; fivePhotoShapeThenBackStartsNewSet uses it to pause, stop and restart the
     * same activity that cam refers to.
     */
    private ActivityController<CameraActivity> camera;

    /**
     * The device's media store, which the platform asks to scan a file:// camera output (apps
     * targeting below R); this one hands back the file's own uri.
     */
    public static class MediaStoreStub extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }
        /**
         * The other operations do nothing and return null or 0; only call takes part in the flow.
         */
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /** Home "Camera" up to CameraActivity. */
    private CameraActivity openCamera() {
        // Registered under the real media store authority before the home screen opens, so a scan
        // request from the camera flow reaches this stub.
        Robolectric.setupContentProvider(MediaStoreStub.class, MediaStore.AUTHORITY);
        MainActivity home = Flow.home();
        Flow.tap(home, R.id.cameralayout);
        // The home tap only queues an intent; the test checks that it targets CameraActivity and
        // then builds the activity from that same intent, which keeps any extras the home screen
        // added.
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), intent.getComponent().getClassName());
        camera = Robolectric.buildActivity(CameraActivity.class, intent).setup();
        Flow.idle();
        return camera.get();
    }

    /** Picks shape position, plays the camera app for each shot (writes a picture to EXTRA_OUTPUT), returns Collagelayout's host. */
    private SubActivity takeSet(CameraActivity cam, int position, int shots) throws Exception {
        // Takes the shape list as the first child of the content view, so this relies on
        // CameraActivity putting its ListView there.
        ListView shapes = (ListView) ((ViewGroup) cam.findViewById(android.R.id.content)).getChildAt(0);
        // Clicks a freshly built item view for position and uses position as the row id as well.
        shapes.performItemClick(shapes.getAdapter().getView(position, null, shapes), position, position);
        Flow.idle();
        for (int i = 0; i < shots; i++) {
            // Each selection or result must start one capture request;
            // getNextStartedActivityForResult consumes it, so the next pass sees the following
            // request.
            Intent capture = shadowOf(cam).getNextStartedActivityForResult().intent;
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
            Uri out = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            // A 200x200 single-colour bitmap saved at JPEG quality 100 keeps its centre pixel
            // within near's tolerance of COLORS[i].
            Bitmap photo = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
            new Canvas(photo).drawColor(COLORS[i]);
            // Uses the EXTRA_OUTPUT uri's path as a file path, which holds for a file uri such as
            // the one the stub hands back.
            try (FileOutputStream stream = new FileOutputStream(out.getPath())) {
                photo.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            }
            // RESULT_OK with no data intent stands for a camera app that only writes to
            // EXTRA_OUTPUT.
            shadowOf(cam).receiveResult(capture, Activity.RESULT_OK, null);
            Flow.idle();
        }
        // peek leaves the collage intent queued for Flow.next; its action names Collagelayout and
        // its "path" extra must hold one entry per shot.
        Intent collage = shadowOf(cam).peekNextStartedActivity();
        assertEquals(Collagelayout.class.getName(), collage.getAction());
        assertEquals(shots, collage.getStringArrayExtra("path").length);
        SubActivity sub = Flow.next(cam, SubActivity.class);
        // Empties the started list, so later lookups in the same test see only newer starts.
        while (shadowOf(cam).getNextStartedActivity() != null) {
            // drops the camera intents, which stay on the started list too
        }
        return sub;
    }

    /** Each photo shows in its slot; done saves one picture holding all of them and opens ShareImage on it. */
    private void checkCollageAndDone(SubActivity sub, int[] slotIds) throws Exception {
        // Slot i must show COLORS[i] at its centre, so slotIds must be given in shot order.
        for (int i = 0; i < slotIds.length; i++) {
            ImageView slot = (ImageView) sub.findViewById(slotIds[i]);
            Bitmap shown = ((BitmapDrawable) slot.getDrawable()).getBitmap();
            assertNear(COLORS[i], shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
        }
        shadowOf(sub).clickMenuItem(R.id.action_done);
        // Polls up to 200 times with a 20 ms sleep each, about four seconds in all, until the done
        // action has started an activity.
        for (int i = 0; i < 200 && shadowOf(sub).peekNextStartedActivity() == null; i++) {
            Thread.sleep(20);
            Flow.idle();
        }
        ShareImage share = (ShareImage) Flow.next(sub, SubActivity.class).getSupportFragmentManager()
                .findFragmentByTag(ShareImage.class.getName());
        assertNotNull(share);
        Bitmap saved = BitmapFactory.decodeFile(share.path);
        // The saved file must lie in the app's save folder.
        assertTrue(share.path.contains("/Meitu/"));
        View collage = sub.findViewById(R.id.mainlayout);
        // Comparing "WxH" strings puts both sizes in one failure message; the saved picture must
        // match the collage view's on-screen size exactly.
        assertEquals(collage.getWidth() + "x" + collage.getHeight(), saved.getWidth() + "x" + saved.getHeight());
        for (int i = 0; i < slotIds.length; i++) {
            // contains scans the whole picture, so this passes wherever the photo lands, as long
            // as one sampled pixel is near its colour.
            assertTrue("saved picture lacks photo " + i, contains(saved, COLORS[i]));
        }
    }

    @Test
    public void twoPhotoShapeSavesCollageAndOpensShare() throws Exception {
        CameraActivity cam = openCamera();
        // Shape 0 with two shots: slot 11 must show red and slot 12 must show blue.
        SubActivity sub = takeSet(cam, 0, 2);
        checkCollageAndDone(sub, new int[]{R.id.collageimage11, R.id.collageimage12});
    }

    @Test
    public void fivePhotoShapeThenBackStartsNewSet() throws Exception {
        CameraActivity cam = openCamera();
        // Shape 8 takes five shots, one for each entry of COLORS.
        SubActivity sub = takeSet(cam, 8, 5);
        checkCollageAndDone(sub, new int[]{R.id.collageimage91, R.id.collageimage92, R.id.collageimage93,
                R.id.collageimage94, R.id.collageimage95});

        // closing the collage marks it; CameraActivity drops the old set when it comes back
        camera.pause().stop();
        sub.onBackPressed();
        assertTrue(sub.isFinishing());
        // collageClosed is static and is read on the class: it is 1 right after the back press and
        // 0 once CameraActivity has resumed.
        assertEquals(1, CameraActivity.collageClosed);
        camera.restart().start().resume();
        assertEquals(0, CameraActivity.collageClosed);
        // A null path shows that the old set's pictures were dropped.
        assertNull(cam.path);
        // A new two-shot set on shape 1 must work in the same activity; a visible collage2 shows
        // that the new shape's layout was used.
        SubActivity again = takeSet(cam, 1, 2);
        assertEquals(View.VISIBLE, again.findViewById(R.id.collage2).getVisibility());
    }

    private static void assertNear(int expected, int actual) {
        assertTrue(String.format("expected %08x, got %08x", expected, actual), near(expected, actual));
    }

    /**
     * Each RGB channel must differ by less than 40, and alpha is ignored. For RED (255,0,0), a
     * pixel of (230,20,10) passes and (200,0,0) fails on red.
     */
    private static boolean near(int a, int b) {
        return Math.abs(Color.red(a) - Color.red(b)) < 40 && Math.abs(Color.green(a) - Color.green(b)) < 40
                && Math.abs(Color.blue(a) - Color.blue(b)) < 40;
    }

    /**
     * Samples every fourth pixel in x and y, about one pixel in sixteen, so a patch of colour must
     * be at least four pixels wide and high to be found for certain.
     */
    private static boolean contains(Bitmap bitmap, int color) {
        for (int y = 0; y < bitmap.getHeight(); y += 4) {
            for (int x = 0; x < bitmap.getWidth(); x += 4) {
                if (near(color, bitmap.getPixel(x, y))) {
                    return true;
                }
            }
        }
        return false;
    }
}
