/*
 * Exercises the collage flow under Robolectric. openCollage writes three solid pictures, picks
 * them in order in the gallery and stores the resulting collage SubActivity in sub, which every
 * helper then reads. The tests change layout, background, margin and radius, or edit or replace
 * single photos. They then check colours sampled from the drawn view or from the saved file.
 * assertPhotos maps each frame's centre from layout units to pixels, so the order of COLOURS must
 * match the order of the frames. settle is called after each step whose result appears only once
 * loads finish and the window is redrawn.
 */
package com.NorsaTo.PhotoMakeup360.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import com.NorsaTo.PhotoMakeup360.Flow;
import com.NorsaTo.PhotoMakeup360.R;
import com.NorsaTo.PhotoMakeup360.model.FreeFrame;
import com.NorsaTo.PhotoMakeup360.model.LayoutDefMain;
import com.NorsaTo.PhotoMakeup360.model.LayoutDefinition;
import com.NorsaTo.PhotoMakeup360.model.SaveSerializableFile;
import com.NorsaTo.PhotoMakeup360.model.StickerView;

import androidx.test.platform.app.InstrumentationRegistry;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Collage (issue 7): home -> Collage -> pick three pictures -> grid / free collage -> done -> share. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CollageTest {
    /**
     * Picture i is filled with COLOURS[i] and picked i-th, so frame i is expected to show it.
     */
    private static final int[] COLOURS = {Color.RED, Color.GREEN, Color.BLUE};
    /**
     * Set by openCollage; fragment, tapRow and settle all read it, so each test must call
     * openCollage before using them.
     */
    private SubActivity sub;

    @Before
    public void emptyPicker() {
        // the picker's selection is static; a picker an earlier test left open keeps it
        AllFolder.selectedImagePaths.clear();
    }

    @Test
    public void gridCollageIsSavedWithItsLayoutMarginRadiusAndBackgroundAndShared() throws Exception {
        openCollage();
        Flow.tap(sub, R.id.btnStyle);
        tapRow(1);                              // layout 3.2: two squares left, a tall cell right
        Flow.tap(sub, R.id.background);
        tapRow(2);                              // black
        Flow.tap(sub, R.id.effects);
        ((SeekBar) sub.findViewById(R.id.sbBorderMargin)).setProgress(20);
        ((SeekBar) sub.findViewById(R.id.sbBorderRadius)).setProgress(60);
        // Settles after the seek bars so the redraw shows margin 20 and radius 60 before anything
        // is measured or saved.
        settle();
        // Kept from before done so its size can be compared with the saved picture's size.
        View collage = fragment(PhotoGridFrag.class).frameLayout;

        shadowOf(sub).clickMenuItem(R.id.action_done);
        Flow.idle();

        // The share fragment receives the saved file's path as its "path" argument.
        File saved = new File(fragment(ShareImage.class).getArguments().getString("path"));
        assertEquals("Meitu", saved.getParentFile().getName());
        Bitmap picture = BitmapFactory.decodeFile(saved.getPath());
        int w = picture.getWidth(), h = picture.getHeight();
        assertTrue(w > 100);
        assertEquals(collage.getWidth(), w);
        assertEquals(collage.getHeight(), h);
        // In layout 3.2 the left quarter points hit the two squares and the right half's middle
        // hits the tall cell; for a 400x400 picture the samples are (100,100), (100,300) and
        // (300,200).
        assertColour(COLOURS[0], picture, w / 4, h / 4);
        assertColour(COLOURS[1], picture, w / 4, 3 * h / 4);
        assertColour(COLOURS[2], picture, 3 * w / 4, h / 2);
        assertColour(Color.BLACK, picture, w / 2, h / 4);   // the margin shows the background
        assertColour(Color.BLACK, picture, 24, 24);         // a rounded corner inside the margin
    }

    @Test
    public void layoutsOfferedHoldExactlyThePhotoCount() {
        Context context = RuntimeEnvironment.getApplication();
        int grid = 0, free = 0;
        // For each photo count from 1 to 9, there must be at least one grid layout and one free
        // layout, and each layout offered must have exactly that many frames.
        for (int count = 1; count <= 9; count++) {
            LayoutDefMain main = SaveSerializableFile.getInstance().getFrameList(context, count);
            assertFalse(main.gridLayouts.isEmpty());
            assertFalse(main.freeLayouts.isEmpty());
            ArrayList<LayoutDefinition> all = new ArrayList<>(main.gridLayouts);
            all.addAll(main.freeLayouts);
            for (LayoutDefinition definition : all) {
                assertEquals(count, (int) definition.framesCount);
                assertEquals(count, definition.frames.size());
            }
            for (LayoutDefinition definition : main.freeLayouts) {
                // Only the first frame's type is checked for each free layout.
                assertTrue(definition.frames.get(0) instanceof FreeFrame);
            }
            grid += main.gridLayouts.size();
            free += main.freeLayouts.size();
        }
        // filtering leaves the stored catalogue whole, and no layout falls outside 1..9
        LayoutDefMain stored = SaveSerializableFile.getInstance().getFrameList(context);
        assertEquals(stored.gridLayouts.size(), grid);
        assertEquals(stored.freeLayouts.size(), free);
    }

    @Test
    public void sceneEditAndGalleryReplacementChangeOnlyTheTappedPhoto() throws Exception {
        // Written before openCollage so the gallery lists it together with the three collage
        // pictures.
        String yellow = Flow.picture("Pics", "yellow.png", 200, 200, Color.YELLOW);
        openCollage();
        PhotoGridFrag grid = fragment(PhotoGridFrag.class);
        LayoutDefinition layout = grid.oldSelectedLayoutDefinition;

        // Clicking frame 2's image selects it, so the scene, gallery and filter buttons act on
        // that photo only.
        layout.frames.get(2).imageView.performClick();
        Flow.tap(sub, R.id.bScene);
        SubActivity scene = Flow.next(sub, SubActivity.class);
        Flow.tap(scene, R.id.brightness);
        drag((SeekBar) scene.findViewById(R.id.seekbarScene));   // brightness 150
        settle();
        shadowOf(scene).clickMenuItem(R.id.action_done);
        Flow.giveResult(sub, scene);
        settle();
        // Frames 0 and 1 keep red and green, and the blue photo after the brightness change is
        // expected to read rgb(150,150,255).
        int[] expected = {COLOURS[0], COLOURS[1], Color.rgb(150, 150, 255)};
        assertPhotos(grid.frameLayout, layout, expected);

        layout.frames.get(0).imageView.performClick();
        Flow.tap(sub, R.id.bGallery);
        GalleryActivity gallery = Flow.next(sub, GalleryActivity.class);
        pick(gallery, yellow);
        Flow.giveResult(sub, gallery);
        settle();
        // Only frame 0 changes; expected[2] still holds the brightened blue, so both edits must
        // hold at the same time.
        expected[0] = Color.YELLOW;
        assertPhotos(grid.frameLayout, layout, expected);
    }

    @Test
    public void sceneDoneWaitsForItsFilterAndKeepsAnEditedPhoto() throws Exception {
        openCollage();
        PhotoGridFrag grid = fragment(PhotoGridFrag.class);
        LayoutDefinition layout = grid.oldSelectedLayoutDefinition;
        layout.frames.get(2).imageView.performClick();
        Flow.tap(sub, R.id.bScene);
        SubActivity scene = Flow.next(sub, SubActivity.class);
        Flow.tap(scene, R.id.brightness);
        Flow.slowTasks();
        drag((SeekBar) scene.findViewById(R.id.seekbarScene));   // done while brightness 150 is worked out
        shadowOf(scene).clickMenuItem(R.id.action_done);
        // Done has already been clicked while the filter work was pending; passing null restores
        // Robolectric's normal executor, so the queued work can run before the result is
        // delivered.
        ShadowPausedAsyncTask.overrideExecutor(null);
        Flow.giveResult(sub, scene);
        settle();
        int[] expected = {COLOURS[0], COLOURS[1], Color.rgb(150, 150, 255)};
        assertPhotos(grid.frameLayout, layout, expected);

        InstrumentationRegistry.getInstrumentation().callActivityOnPause(sub);   // back in front
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(sub);
        Flow.idle();
        Flow.tap(sub, R.id.bScene);                                              // done, no slider moved
        scene = Flow.next(sub, SubActivity.class);
        shadowOf(scene).clickMenuItem(R.id.action_done);
        Flow.giveResult(sub, scene);
        settle();
        // A second done with no slider moved must keep the brightened blue rather than reset it.
        assertPhotos(grid.frameLayout, layout, expected);
    }

    @Test
    public void filterOpensOnAPhotoStillLoading() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(task -> { });   // the collage's own loads never finish
        openCollage();
        fragment(PhotoGridFrag.class).oldSelectedLayoutDefinition.frames.get(0).imageView.performClick();
        Flow.tap(sub, R.id.bFilter);
        SubActivity filter = Flow.next(sub, SubActivity.class);
        // The filter screen shows its photo as the background of glsurfaceview_image; its centre
        // must be red even though the collage's own load never ran.
        Bitmap shown = ((BitmapDrawable) filter.findViewById(R.id.glsurfaceview_image).getBackground()).getBitmap();
        assertColour(COLOURS[0], shown, shown.getWidth() / 2, shown.getHeight() / 2);
    }

    @Test
    public void unreadableCatalogueIsKept() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Writes a file named FramesList whose bytes are not a catalogue, before the collage
        // opens.
        try (FileOutputStream out = context.openFileOutput("FramesList", Context.MODE_PRIVATE)) {
            out.write("not a catalogue".getBytes());
        }
        openCollage();
        // The collage must still open with a three-frame layout, and the file must be left exactly
        // as written.
        assertEquals(3, fragment(PhotoGridFrag.class).oldSelectedLayoutDefinition.frames.size());
        assertEquals("not a catalogue", new String(Files.readAllBytes(context.getFileStreamPath("FramesList").toPath())));
    }

    @Test
    public void freeCollageShowsEachPhotoRotatedInItsFrame() throws Exception {
        openCollage();
        Flow.tap(sub, R.id.freeCollage);
        settle();
        PhotoFreeCollageFrag free = fragment(PhotoFreeCollageFrag.class);
        LayoutDefinition layout = free.oldSelectedLayoutDefinition;
        assertPhotos(free.frameLayout, layout, COLOURS);
        for (int i = 0; i < 3; i++) {
            float[] m = new float[9];
            ((StickerView) layout.frames.get(i).imageView).matrix.getValues(m);
            // For rotation θ with uniform scale s, MSCALE_X is s·cosθ and MSKEW_Y is s·sinθ, so
            // atan2 gives θ whatever the scale. For 30° at scale 2 this is atan2(1, 1.732), about
            // 30°.
            double angle = Math.toDegrees(Math.atan2(m[Matrix.MSKEW_Y], m[Matrix.MSCALE_X]));
            // The angle must match the frame's rotation within half a degree.
            assertEquals(((FreeFrame) layout.frames.get(i)).rotation, angle, 0.5);
        }
    }

    /** Home -> Collage -> pick the three pictures (red, green, blue) in order -> next. */
    private void openCollage() throws Exception {
        String[] paths = new String[3];
        for (int i = 0; i < 3; i++) {
            // Each picture is 200x200 and lives in the "Pics" folder as photo0 to photo2.
            paths[i] = Flow.picture("Pics", "photo" + i + ".png", 200, 200, COLOURS[i]);
        }
        Activity home = Flow.home();
        Flow.tap(home, R.id.collagelayout);
        GalleryActivity gallery = Flow.next(home, GalleryActivity.class);
        pick(gallery, paths);
        Flow.tap(gallery, R.id.next);
        Flow.giveResult(home, gallery);
        sub = Flow.next(home, SubActivity.class);
        settle();
    }

    private static void pick(GalleryActivity gallery, String... paths) {
        // The AllFolder fragment is found by its class-name tag. Each path's index in
        // folderImagePaths is the grid position tapped, so a path that is not listed gives -1.
        AllFolder folder = (AllFolder) gallery.getSupportFragmentManager().findFragmentByTag(AllFolder.class.getName());
        for (String path : paths) {
            Flow.tapItem(gallery, R.id.gridView, folder.folderImagePaths.indexOf(path));
        }
    }

    /** Lets background loads finish while the screen redraws (Glide's cross-fades advance only when drawn). */
    private void settle() throws InterruptedException {
        // 40 rounds of 25 ms of real sleep and 50 ms of looper time: about one second of wall
        // clock and two seconds of looper time in all.
        for (int i = 0; i < 40; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // The bitmap is thrown away; the draw is the point of the call.
            shot(sub.getWindow().getDecorView());
        }
    }

    private <T extends Fragment> T fragment(Class<T> type) {
        // Fragments are tagged with their class name; Class.cast returns null when no fragment is
        // found and throws when the type differs.
        return type.cast(sub.getSupportFragmentManager().findFragmentByTag(type.getName()));
    }

    private void tapRow(int position) {
        RecyclerView rows = (RecyclerView) sub.findViewById(R.id.rvFrames);
        // findViewHolderForAdapterPosition gives null for a row that is not bound, so position
        // must be a row the list has laid out.
        rows.findViewHolderForAdapterPosition(position).itemView.performClick();
        Flow.idle();
    }

    private static void drag(SeekBar bar) {
        // All three events share down time t and move from x=1 to the bar's full width at
        // mid-height, over 100 ms.
        long t = SystemClock.uptimeMillis();
        float y = bar.getHeight() / 2f;
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, bar.getWidth(), y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, bar.getWidth(), y, 0));
    }

    private static Bitmap shot(View view) {
        // Sized to the view's current size, so the view must be laid out; createBitmap throws on a
        // zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** The colour at each frame's centre of the collage view, frame i showing expected[i]. */
    private static void assertPhotos(View collage, LayoutDefinition layout, int[] expected) {
        Bitmap shot = shot(collage);
        for (int i = 0; i < expected.length; i++) {
            // Frame position and size are in layout units. The centre is scaled to pixels by shot
            // size over layout size, so a frame at x 0 with width 50, in a layout 100 wide and a
            // shot 400 px wide, is sampled at pixel 100.
            float x = layout.frames.get(i).x + layout.frames.get(i).width / 2;
            float y = layout.frames.get(i).y + layout.frames.get(i).height / 2;
            assertColour(expected[i], shot, (int) (x * shot.getWidth() / layout.width), (int) (y * shot.getHeight() / layout.height));
        }
    }

    private static void assertColour(int expected, Bitmap bitmap, int x, int y) {
        int c = bitmap.getPixel(x, y);
        // Each RGB channel must lie within 16 of the expected value, and alpha is ignored.
        boolean near = Math.abs(Color.red(c) - Color.red(expected)) < 16
                && Math.abs(Color.green(c) - Color.green(expected)) < 16
                && Math.abs(Color.blue(c) - Color.blue(expected)) < 16;
        assertTrue(String.format("pixel %d,%d is %08x, expected %08x", x, y, c, expected), near);
    }
}
