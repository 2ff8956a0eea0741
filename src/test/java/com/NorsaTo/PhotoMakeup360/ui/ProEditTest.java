/*
 * Robolectric tests with native graphics that open ProEdit on a 400 x 300 grey picture and check
 * pixel colours of the shown and saved bitmap after scene, frame, sticker and text edits.
 * openEditor walks from home through the picker and its result into the editor. release, tapRow,
 * done and touch drive the editor, and each ends with Flow.idle so posted work has run before a
 * pixel is read. Colours are compared loosely through diff and near, and res samples a drawable to
 * learn the colour a frame or sticker should leave. The @Before executor lets SceneTask finish
 * within release; one test switches to Flow.slowTasks to press Done while that work is still
 * pending.
 */
package com.NorsaTo.PhotoMakeup360.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.NorsaTo.PhotoMakeup360.Flow;
import com.NorsaTo.PhotoMakeup360.MainActivity;
import com.NorsaTo.PhotoMakeup360.R;
import com.NorsaTo.PhotoMakeup360.accessory.BubbleInputDialog1;
import com.NorsaTo.PhotoMakeup360.accessory.BubbleTextView1;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 4: edit a photo in ProEdit (scene, frame, sticker, text), save it and share it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProEditTest {
    /**
     * One value in every channel keeps the scene arithmetic the same for red, green and blue.
     */
    private static final int GREY = Color.rgb(100, 100, 100);

    @Before
    public void runTasksInline() {
        // SceneTask's background work runs at execute(); its result is posted to the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** Home "Edit" -> pick a 400 x 300 grey picture -> ProEdit (shown 320 x 240). */
    private static SubActivity openEditor() throws Exception {
        Flow.picture("Pictures", "grey.png", 400, 300, GREY);
        MainActivity home = Flow.home();
        Flow.tap(home, R.id.editlayout);
        GalleryActivity gallery = Flow.next(home, GalleryActivity.class);
        Flow.tapItem(gallery, R.id.gridView, 0);
        Flow.giveResult(home, gallery);
        // The picker returns to home, and home opens the editor as a SubActivity, which Flow.next
        // waits for.
        return Flow.next(home, SubActivity.class);
    }

    /** Moves the seek bar to progress and lets go. */
    private static void release(SubActivity sub, int id, int progress) {
        SeekBar bar = sub.findViewById(id);
        bar.setProgress(progress);
        // setProgress alone is not enough, because the editor reacts when the touch ends; the test
        // calls the listener Robolectric holds for the bar, as a lifted finger would.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        // Runs the result that SceneTask posted to the main looper, so the next pixel read sees
        // it.
        Flow.idle();
    }

    private static void tapRow(RecyclerView list, int position) {
        // The position must already have a laid-out holder, or findViewHolderForAdapterPosition
        // returns null and this line throws.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        Flow.idle();
    }

    private static void done(SubActivity sub) {
        // Done is a menu item, clicked through the shadow; it closes the open panel, or saves when
        // no panel is open.
        shadowOf(sub).clickMenuItem(R.id.action_done);
        Flow.idle();
    }

    private static void touch(View v, float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        // A move is sent only when the point changes, so equal points make a plain tap of down and
        // up, which the bubble needs to open its dialog; the points are in v's own coordinates.
        if (x0 != x1 || y0 != y1) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x1, y1, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x1, y1, 0));
        Flow.idle();
    }

    /** The bitmap ProEdit shows, at (x, y) of its own pixels. */
    private static int shown(SubActivity sub, int x, int y) {
        ImageView image = sub.findViewById(R.id.mainimageview);
        // Coordinates are the bitmap's pixels, not the view's, so (200, 150) lies inside the 320 x
        // 240 picture whatever the view's scale.
        return ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(x, y);
    }

    private static int res(int id, int x, int y) {
        Bitmap b = BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), id);
        // A negative coordinate picks the middle, e.g. a 100 x 80 bitmap sampled at (-1, -1) reads
        // (50, 40).
        return b.getPixel(x < 0 ? b.getWidth() / 2 : x, y < 0 ? b.getHeight() / 2 : y);
    }

    private static int diff(int a, int b) {
        // Sum of the channel distances, alpha ignored, from 0 to 765; grey 150 against grey 172
        // differs by 22 per channel, 66 in all.
        return Math.abs(Color.red(a) - Color.red(b)) + Math.abs(Color.green(a) - Color.green(b))
                + Math.abs(Color.blue(a) - Color.blue(b));
    }

    private static boolean near(int a, int b) {
        // Grey 150 against grey 160 sums to 30 and is near; against grey 165 it sums to 45 and is
        // not.
        return diff(a, b) < 40;
    }

    private static void assertNear(int expected, int actual) {
        assertTrue(Integer.toHexString(expected) + " expected, was " + Integer.toHexString(actual), near(expected, actual));
    }

    private static <T extends View> T find(View v, Class<T> type) {
        // Searches depth first in child order, v itself first, and returns the first match or
        // null.
        if (type.isInstance(v)) return type.cast(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void editedPhotoIsSavedAndShared() throws Exception {
        SubActivity sub = openEditor();
        // Scene: brightness 100, done.
        Flow.tap(sub, R.id.scene);
        Flow.tap(sub, R.id.brightness);
        // Brightness 100 on grey 100 is what later makes the saved pixel at (280, 40) about 200.
        release(sub, R.id.seekbarScene, 100);
        done(sub);
        // Frame: the third thumbnail puts frame_big3 over the photo, done.
        Flow.tap(sub, R.id.frame);
        tapRow((RecyclerView) sub.findViewById(R.id.framelayout), 2);
        done(sub);
        // Stickers: the picker returns the sixth sticker; drag it from the middle up-left, done.
        Flow.tap(sub, R.id.stickers);
        SubActivity picker = Flow.next(sub, SubActivity.class);
        // The sticker screen's container holds a RecyclerView as its first child; position 5 is
        // the sixth sticker.
        tapRow((RecyclerView) ((ViewGroup) picker.findViewById(R.id.container)).getChildAt(0), 5);
        Flow.giveResult(sub, picker);
        ViewGroup stickers = sub.findViewById(R.id.stickertext);
        // Drags within the sticker view from the middle of the 320 x 240 picture to (60, 50),
        // where the saved check looks for the sticker.
        touch(stickers.getChildAt(0), 160, 120, 60, 50);
        done(sub);
        // Text: a bubble in the middle, text colour g; a tap on it opens the dialog, new text, done.
        Flow.tap(sub, R.id.text);
        // Row 6 of the colour list sets the text colour that the pixel count at the end looks for.
        tapRow((RecyclerView) sub.findViewById(R.id.colorrecycle), 6);
        BubbleTextView1 bubble = (BubbleTextView1) ((ViewGroup) sub.findViewById(R.id.textlayout)).getChildAt(0);
        // A tap with no move at (160, 20) of the bubble opens the input dialog.
        touch(bubble, 160, 20, 160, 20);
        BubbleInputDialog1 dialog = (BubbleInputDialog1) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The first EditText and the first Button of the dialog's view tree, found depth first.
        find(dialog.getWindow().getDecorView(), EditText.class).setText("WWW WWW");
        find(dialog.getWindow().getDecorView(), Button.class).performClick();
        assertEquals("WWW WWW", bubble.getText());
        done(sub);
        // Nothing open: saved into Meitu, the gallery told, the share screen opened with the file.
        done(sub);
        SubActivity share = Flow.next(sub, SubActivity.class);
        assertEquals(ShareImage.class.getName(), share.getIntent().getAction());
        String path = share.getIntent().getStringExtra("path");
        assertTrue(path, path.contains("/Meitu/"));
        boolean told = false;
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            // |= keeps a match found in any broadcast; the one wanted is a media scan whose data
            // path is the saved file.
            told |= Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(i.getAction()) && path.equals(i.getData().getPath());
        }
        assertTrue(told);
        assertNotNull(((ImageView) share.findViewById(R.id.image)).getDrawable());

        Bitmap saved = BitmapFactory.decodeFile(path);
        // 320 x 240 is the shown size, not the 400 x 300 of the source picture.
        assertEquals(320, saved.getWidth());
        assertEquals(240, saved.getHeight());
        // Grey 100 plus brightness 100 gives 200 in each channel.
        assertNear(Color.rgb(200, 200, 200), saved.getPixel(280, 40));            // brightened photo
        assertNear(res(R.drawable.frame_big3, 5, 5), saved.getPixel(5, 5));         // frame on the edges
        assertNear(res(R.drawable.frame_big3, 5, 5), saved.getPixel(314, 120));
        int sticker = saved.getPixel(60, 50);                                        // sticker where dropped
        assertNear(res(R.drawable.big6, -1, -1), sticker);
        // The pixel must also be closer to big6's centre than to big5's or big7's, which ties
        // position 5 to big6 and not to a neighbour.
        assertTrue(diff(res(R.drawable.big6, -1, -1), sticker) < Math.min(   // not its neighbours
                diff(res(R.drawable.big5, -1, -1), sticker), diff(res(R.drawable.big7, -1, -1), sticker)));
        assertNear(res(R.mipmap.bubble_7_rb, -1, -1), saved.getPixel(160, 20));   // bubble in the middle
        int textPixels = 0;
        for (int x = 60; x < 260; x++) {
            for (int y = 90; y < 150; y++) {
                // x from 60 to 259 and y from 90 to 149 cover 12000 pixels; more than 50 in the
                // chosen text colour shows the text was drawn there.
                textPixels += near(Color.parseColor("#9EF218"), saved.getPixel(x, y)) ? 1 : 0;
            }
        }
        assertTrue("text pixels " + textPixels, textPixels > 50);
    }

    /** Each release re-runs the whole chain on the original with the other settings kept. */
    @Test
    public void sceneChainStartsFromTheOriginal() throws Exception {
        SubActivity sub = openEditor();
        Flow.tap(sub, R.id.scene);
        release(sub, R.id.seekbarScene, 50);                       // brightness is the first mode
        // Brightness 50 on 100 gives 150.
        assertNear(Color.rgb(150, 150, 150), shown(sub, 200, 150));
        Flow.tap(sub, R.id.contrast);
        release(sub, R.id.seekbarScene, 2);                        // (150 - 128) * 2 + 128
        assertNear(Color.rgb(172, 172, 172), shown(sub, 200, 150));
        Flow.tap(sub, R.id.brightness);
        release(sub, R.id.seekbarScene, 20);                       // 100 + 20, contrast 2 kept
        // Brightness is now 20 from the original, giving 120; contrast 2 then gives (120 - 128) *
        // 2 + 128 = 112.
        assertNear(Color.rgb(112, 112, 112), shown(sub, 200, 150));
        Flow.tap(sub, R.id.contrast);
        release(sub, R.id.seekbarScene, 0);                        // contrast 0 becomes 1
        // The bar itself is moved to 1, so brightness 20 with contrast 1 leaves 120.
        assertEquals(1, ((SeekBar) sub.findViewById(R.id.seekbarScene)).getProgress());
        assertNear(Color.rgb(120, 120, 120), shown(sub, 200, 150));
        release(sub, R.id.seekbar1, 10);                           // colour bars: colour mode only
        // Still 120, since seekbar1 acts only in the colour mode.
        assertNear(Color.rgb(120, 120, 120), shown(sub, 200, 150));
        Flow.tap(sub, R.id.portrait);
        release(sub, R.id.seekbarScene, 100);                      // depth, no colour yet
        release(sub, R.id.seekbar1, 10);                           // red + 100
        release(sub, R.id.seekbar3, 5);                            // blue + 50
        // Each colour step is 10: seekbar1 at 10 adds 100 to red, 120 to 220; seekbar3 at 5 adds
        // 50 to blue, 120 to 170; green stays 120.
        assertNear(Color.rgb(220, 120, 170), shown(sub, 200, 150));
        Flow.tap(sub, R.id.vignette);
        release(sub, R.id.seekbarScene, 128);                      // corners halved, middle kept
        assertNear(Color.rgb(220, 120, 170), shown(sub, 200, 150));
        // Corner (0, 0) is halved in each channel: 220, 120, 170 become 110, 60, 85.
        assertNear(Color.rgb(110, 60, 85), shown(sub, 0, 0));
    }

    /** Done on the scene or frame panel commits what it shows, and the scene values only once. */
    @Test
    public void panelDoneCommitsWhatIsShownOnce() throws Exception {
        SubActivity sub = openEditor();
        Flow.tap(sub, R.id.scene);
        done(sub);                                                 // nothing moved: the photo stays
        assertNear(GREY, shown(sub, 200, 150));
        Flow.tap(sub, R.id.frame);                                 // a frame previewed, then dropped
        tapRow((RecyclerView) sub.findViewById(R.id.framelayout), 0);
        sub.onBackPressed();
        Flow.tap(sub, R.id.scene);
        done(sub);
        // Back dropped the frame preview, so this scene Done commits a picture without it and the
        // corner (5, 5) stays grey.
        assertNear(GREY, shown(sub, 5, 5));

        Flow.tap(sub, R.id.scene);
        // Flow.slowTasks keeps SceneTask work pending, so the Done below comes before brightness
        // 50 is ready; the 150 read afterwards shows that Done still commits it.
        Flow.slowTasks();
        release(sub, R.id.seekbarScene, 50);                       // done while brightness 50 is worked out
        done(sub);
        assertNear(Color.rgb(150, 150, 150), shown(sub, 200, 150));
        // Back to inline tasks, so the next release finishes at once.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Flow.tap(sub, R.id.scene);
        Flow.tap(sub, R.id.contrast);
        release(sub, R.id.seekbarScene, 2);                        // on 150, brightness not added again
        // 172 is contrast 2 on the committed 150; adding brightness 50 again would give 200 before
        // the contrast and a much brighter pixel.
        assertNear(Color.rgb(172, 172, 172), shown(sub, 200, 150));
    }

    /** Back closes one level at a time and drops what the panel previewed. */
    @Test
    public void backStepsOutDroppingPreviews() throws Exception {
        SubActivity sub = openEditor();
        Flow.tap(sub, R.id.scene);
        release(sub, R.id.seekbarScene, 100);
        sub.onBackPressed();                                       // the bars go, the preview stays
        assertEquals(View.GONE, sub.findViewById(R.id.seeklay).getVisibility());
        // Brightness 100 is still shown: 100 + 100 = 200.
        assertNear(Color.rgb(200, 200, 200), shown(sub, 200, 150));
        sub.onBackPressed();                                       // the scene panel goes with its preview
        assertEquals(View.GONE, sub.findViewById(R.id.scenelayout).getVisibility());
        assertEquals(View.VISIBLE, sub.findViewById(R.id.bottomlayout).getVisibility());
        // Grey 100 again, so the second back dropped the panel's preview.
        assertNear(GREY, shown(sub, 200, 150));
        Flow.tap(sub, R.id.scene);                                 // dropped brightness is not kept
        Flow.tap(sub, R.id.contrast);
        release(sub, R.id.seekbarScene, 2);
        // Contrast 2 on the original gives (100 - 128) * 2 + 128 = 72; had the dropped brightness
        // 100 been kept, it would start from 200.
        assertNear(Color.rgb(72, 72, 72), shown(sub, 200, 150));
        sub.onBackPressed();
        sub.onBackPressed();

        Flow.tap(sub, R.id.frame);
        tapRow((RecyclerView) sub.findViewById(R.id.framelayout), 0);
        // Frame row 0 is frame_big1, previewed at the corner.
        assertNear(res(R.drawable.frame_big1, 5, 5), shown(sub, 5, 5));
        sub.onBackPressed();
        assertEquals(View.GONE, sub.findViewById(R.id.framelayout).getVisibility());
        // Back hides the frame list, and the corner shows grey again.
        assertNear(GREY, shown(sub, 5, 5));

        Flow.tap(sub, R.id.text);
        sub.onBackPressed();
        // Back from the text panel leaves no bubble behind and hides the colour list.
        assertEquals(0, ((ViewGroup) sub.findViewById(R.id.textlayout)).getChildCount());
        assertEquals(View.GONE, sub.findViewById(R.id.textcolor).getVisibility());

        Flow.tap(sub, R.id.stickers);
        SubActivity picker = Flow.next(sub, SubActivity.class);
        tapRow((RecyclerView) ((ViewGroup) picker.findViewById(R.id.container)).getChildAt(0), 0);
        Flow.giveResult(sub, picker);
        // One sticker placed; back removes it and returns to the bottom toolbar, but the screen
        // stays open.
        assertEquals(1, ((ViewGroup) sub.findViewById(R.id.stickertext)).getChildCount());
        sub.onBackPressed();
        assertEquals(0, ((ViewGroup) sub.findViewById(R.id.stickertext)).getChildCount());
        assertEquals(View.VISIBLE, sub.findViewById(R.id.bottomlayout).getVisibility());
        assertTrue(!sub.isFinishing());

        sub.onBackPressed();                                       // nothing open: the screen closes
        assertTrue(sub.isFinishing());
    }
}
