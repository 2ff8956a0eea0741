/*
 * Robolectric tests of the Beautify screen in SubActivity on a drawn figure. Its dark band width,
 * line rows and disc sizes are measured afterwards to tell whether a tool changed the image in the
 * expected place. One test goes the whole launcher path through Flow: gallery pick, result handed
 * back, then the next screen. The others open SubActivity directly with the figure's path in
 * selected_images. tool and start drive each tool: tab tap, start press, slider pushed to its end,
 * then polling until the slider is enabled again, which the tests take as the preview being ready.
 */
package com.NorsaTo.PhotoMakeup360.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.NorsaTo.PhotoMakeup360.Flow;
import com.NorsaTo.PhotoMakeup360.MainActivity;
import com.NorsaTo.PhotoMakeup360.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Beautify (issue 6) on a made figure: 200 x 400 white, a black vertical band x 80..119, black
 * lines across at rows 40..43, 250..253 and 360..363, black discs (radius 6) at (50, 200) and
 * (150, 200) where the breast ovals start.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BeautyTest {

    private static String figure() throws Exception {
        Bitmap bmp = Bitmap.createBitmap(200, 400, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        // The band covers x 80..119, which contains the middle column 100 where band starts
        // scanning.
        canvas.drawRect(80, 0, 120, 400, paint);
        // Each line covers x 0..19 and four rows from y; the height checks read column x 10.
        for (int y : new int[]{40, 250, 360}) canvas.drawRect(0, y, 20, y + 4, paint);
        canvas.drawCircle(50, 200, 6, paint);
        canvas.drawCircle(150, 200, 6, paint);
        File file = new File(Environment.getExternalStorageDirectory(), "Figures/figure.png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    private static boolean dark(Bitmap bmp, int x, int y) {
        // Only the red channel is read; the figure is black on white, so red stands for
        // brightness.
        return Color.red(bmp.getPixel(x, y)) < 128;
    }

    /** Width of the dark run through the middle column in row y. */
    private static int band(Bitmap bmp, int y) {
        // Scanning starts at the middle column and widens while neighbours are dark. Row 0 of the
        // figure gives 119 - 80 + 1 = 40; a light middle pixel still yields 1.
        int l = bmp.getWidth() / 2, r = l;
        while (l > 0 && dark(bmp, l - 1, y)) l--;
        while (r < bmp.getWidth() - 1 && dark(bmp, r + 1, y)) r++;
        return r - l + 1;
    }

    /** Dark pixels in the 40 x 40 square around (cx, cy). */
    private static int disc(Bitmap bmp, int cx, int cy) {
        // The square spans cy-20..cy+19 and cx-20..cx+19 and must lie inside the bitmap, or
        // getPixel throws; for (50, 200) that is x 30..69.
        int n = 0;
        for (int y = cy - 20; y < cy + 20; y++)
            for (int x = cx - 20; x < cx + 20; x++) if (dark(bmp, x, y)) n++;
        return n;
    }

    private static Bitmap shown(SubActivity sub) {
        return ((BitmapDrawable) ((ImageView) sub.findViewById(R.id.imageView)).getDrawable()).getBitmap();
    }

    private static void touch(View view, int action, float x, float y) {
        // Down and event times are 0 with no meta state; the coordinates are taken as local and
        // raw at once, since the event is dispatched straight to the view.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    /** Opens tool tab, presses start and releases the slider at its end; waits for the preview. */
    private static void tool(SubActivity sub, int tab) throws InterruptedException {
        Flow.tap(sub, tab);
        start(sub);
    }

    private static void start(SubActivity sub) throws InterruptedException {
        Flow.tap(sub, R.id.btnStart);
        SeekBar seekBar = sub.findViewById(R.id.seekBar);
        // Pressing and releasing at the right edge jumps the slider to its end; the following
        // assert confirms the touch landed.
        touch(seekBar, MotionEvent.ACTION_DOWN, seekBar.getWidth() - 1, 1);
        touch(seekBar, MotionEvent.ACTION_UP, seekBar.getWidth() - 1, 1);
        assertEquals(seekBar.getMax(), seekBar.getProgress());
        // Polls up to 1000 times 10 ms, about 10 s, idling the main looper each time so results
        // posted by background work can run.
        for (int i = 0; i < 1000 && !seekBar.isEnabled(); i++) {
            Thread.sleep(10);
            Flow.idle();
        }
        assertTrue("no preview", seekBar.isEnabled());
    }

    /** Beauty opened straight on the figure, as MainPage opens it after the pick. */
    private static SubActivity beauty() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubActivity.class)
                .setAction(Beauty.class.getName())
                .putStringArrayListExtra("selected_images", new ArrayList<>(Collections.singletonList(figure())));
        // setup runs create, start and resume; the idle afterwards runs work they posted.
        SubActivity sub = Robolectric.buildActivity(SubActivity.class, intent).setup().get();
        Flow.idle();
        return sub;
    }

    @Test
    public void waistFromLauncherIsSavedAndShared() throws Exception {
        // The picture is written before the launcher so the gallery finds it when it lists
        // storage.
        figure();
        MainActivity home = Flow.home();
        Flow.tap(home, R.id.beautify);
        GalleryActivity gallery = Flow.next(home, GalleryActivity.class);
        Flow.tapItem(gallery, R.id.gridView, 0);
        Flow.giveResult(home, gallery);
        SubActivity sub = Flow.next(home, SubActivity.class);

        tool(sub, R.id.tab_waist);
        shadowOf(sub).clickMenuItem(R.id.action_done);   // commits the preview
        Flow.idle();
        shadowOf(sub).clickMenuItem(R.id.action_done);   // saves and shares
        Flow.idle();

        ShareImage share = (ShareImage) sub.getSupportFragmentManager().findFragmentByTag(ShareImage.class.getName());
        assertNotNull("share screen not opened", share);
        String path = share.getArguments().getString("path");
        assertTrue(path, path.contains("/Meitu/"));
        Bitmap saved = BitmapFactory.decodeFile(path);
        assertEquals(200, saved.getWidth());
        assertEquals(400, saved.getHeight());
        // the waist box is the middle half (x 50..149, rows 100..299): narrowed there only
        assertEquals(40, band(saved, 80), 1);
        // 28 ± 2 px is the 40 px band narrowed by about 30% in the waist box's middle row.
        assertEquals(28, band(saved, 200), 2);
        assertEquals(40, band(saved, 320), 1);

        sub.onBackPressed();   // back from the share screen: the edit is still there
        Flow.idle();
        assertEquals(28, band(shown(sub), 200), 2);
    }

    @Test
    public void heightHipAndBreastPreviews() throws Exception {
        SubActivity sub = beauty();
        Bitmap original = shown(sub);

        // height: markers dragged to the image's middle (bitmap row 200) and 3/4 (row 300)
        Flow.tap(sub, R.id.tab_height);
        View hip = sub.findViewById(R.id.viewHip), ankle = sub.findViewById(R.id.viewAnkle);
        int h = sub.findViewById(R.id.imageView).getHeight();
        // MultiTouchListener sets translation to rawY minus (downRawY minus translation). Pressing
        // at 0 and moving to h/2 puts the hip at h/2. For the ankle, moving to 3h/4 minus its
        // current translation puts its translation at exactly 3h/4.
        touch(hip, MotionEvent.ACTION_DOWN, 0, 0);
        touch(hip, MotionEvent.ACTION_MOVE, 0, h / 2f);
        touch(ankle, MotionEvent.ACTION_DOWN, 0, 0);
        touch(ankle, MotionEvent.ACTION_MOVE, 0, h * 3 / 4f - ankle.getTranslationY());
        start(sub);
        Bitmap taller = shown(sub);
        assertEquals(400 + 26, taller.getHeight());   // slider max 26 steps of 400/15/26 px
        assertTrue(dark(taller, 10, 40) && dark(taller, 10, 43) && !dark(taller, 10, 45)); // above: kept
        assertTrue(dark(taller, 10, 386) && dark(taller, 10, 389) && !dark(taller, 10, 384)); // below: moved 26
        assertTrue(!dark(taller, 10, 255) && dark(taller, 10, 264));   // inside: stretched
        // Two backs step from the slider to marker placement and then to the tabs, so the next
        // tool starts from the main view.
        sub.onBackPressed();
        sub.onBackPressed();

        tool(sub, R.id.tab_hip);
        Bitmap wider = shown(sub);
        // The hip tool widens the middle row to about 55 px while row 80, outside the box, keeps
        // 40.
        assertEquals(40, band(wider, 80), 1);
        assertEquals(55, band(wider, 200), 2);
        sub.onBackPressed();
        sub.onBackPressed();

        tool(sub, R.id.tab_breast);
        Bitmap fuller = shown(sub);
        // The breast tool must leave the band at row 200 unchanged while each disc's dark pixel
        // count grows by more than 30%.
        assertEquals(40, band(fuller, 200));
        for (int x : new int[]{50, 150}) {
            assertTrue("disc at " + x, disc(fuller, x, 200) > disc(original, x, 200) * 1.3);
        }
    }

    @Test
    public void compareAndBackStepOutOneLevelAtATime() throws Exception {
        SubActivity sub = beauty();
        Bitmap original = shown(sub);
        tool(sub, R.id.tab_waist);
        Bitmap preview = shown(sub);
        View compare = sub.findViewById(R.id.imgCompare);
        // Holding compare must show the original bitmap object itself and releasing must restore
        // the preview object; assertSame checks identity, not pixels.
        touch(compare, MotionEvent.ACTION_DOWN, 1, 1);
        assertSame(original, shown(sub));
        touch(compare, MotionEvent.ACTION_UP, 1, 1);
        assertSame(preview, shown(sub));

        sub.onBackPressed();   // slider -> marker placement, original shown again
        assertEquals(View.GONE, sub.findViewById(R.id.seekBar).getVisibility());
        assertEquals(View.VISIBLE, sub.findViewById(R.id.btnStart).getVisibility());
        assertEquals(View.VISIBLE, sub.findViewById(R.id.waistView).getVisibility());
        assertSame(original, shown(sub));
        sub.onBackPressed();   // -> main view with the tabs
        assertEquals(View.GONE, sub.findViewById(R.id.btnStart).getVisibility());
        assertEquals(View.GONE, sub.findViewById(R.id.waistView).getVisibility());
        assertEquals(View.VISIBLE, sub.findViewById(R.id.bottomBar).getVisibility());
        // The screen must not be finishing after two backs; only the third closes it.
        assertFalse(sub.isFinishing());
        sub.onBackPressed();   // -> the screen closes
        assertTrue(sub.isFinishing());
    }
}
