/*
 * Checks the screens that ProEdit and Beauty start for a result. open writes one red 300x400
 * picture, chooses Edit or Beautify on home and picks the picture. The tests then compare the
 * bitmap the editing screen shows before and after the child screen returns. onSurface reads the
 * child's photo from the background of glsurfaceview_image. Done with a filter, back with nothing,
 * and the beauty tab are each checked by size, bitmap identity and recycled state.
 */
package com.NorsaTo.PhotoMakeup360.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.NorsaTo.PhotoMakeup360.Flow;
import com.NorsaTo.PhotoMakeup360.MainActivity;
import com.NorsaTo.PhotoMakeup360.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The filter, edit and beauty-filter screens started for a result from ProEdit and Beauty.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoFilterFragTest {

    /** Home -> (Edit or Beautify) -> pick the one red 300x400 picture -> the screen that edits it. */
    private static SubActivity open(int homeButton) throws Exception {
        // Gallery position 0 is tapped below, so this picture is expected to come first.
        Flow.picture("Pictures", "red.jpg", 300, 400, Color.RED);
        MainActivity home = Flow.home();
        Flow.tap(home, homeButton);
        GalleryActivity gallery = Flow.next(home, GalleryActivity.class);
        Flow.tapItem(gallery, R.id.gridView, 0);
        Flow.giveResult(home, gallery);
        return Flow.next(home, SubActivity.class);
    }

    private static Bitmap shown(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    /** The photo the filter screen shows (the renderer's surface). */
    private static Bitmap onSurface(Activity screen) {
        return ((BitmapDrawable) screen.findViewById(R.id.glsurfaceview_image).getBackground()).getBitmap();
    }

    private static void pickFilter(Activity screen, int position) {
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.rvFrames);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        Flow.idle();
    }

    @Test
    public void filterFromProEditReturnsTheFilteredPhoto() throws Exception {
        SubActivity proEdit = open(R.id.editlayout);
        ImageView main = (ImageView) proEdit.findViewById(R.id.mainimageview);
        Bitmap before = shown(main);

        Flow.tap(proEdit, R.id.filter);
        SubActivity filter = Flow.next(proEdit, SubActivity.class);
        Bitmap onScreen = onSurface(filter);
        // Before any filter is picked, the filter screen must show the same size and the same
        // pixel at (10,10) as ProEdit.
        assertEquals(before.getWidth(), onScreen.getWidth());
        assertEquals(before.getHeight(), onScreen.getHeight());
        assertEquals(before.getPixel(10, 10), onScreen.getPixel(10, 10));

        pickFilter(filter, 3);
        shadowOf(filter).clickMenuItem(R.id.action_done);
        // Done must finish the screen with RESULT_OK at once, without waiting for anything else.
        assertTrue(filter.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(filter).getResultCode());

        Flow.giveResult(proEdit, filter);
        Bitmap after = shown(main);
        // A new bitmap of unchanged size replaces the old one and must not be recycled.
        assertNotSame(before, after);
        assertEquals(before.getWidth(), after.getWidth());
        assertEquals(before.getHeight(), after.getHeight());
        assertFalse(after.isRecycled());
    }

    @Test
    public void backOnEditReturnsNothingAndProEditKeepsItsPhoto() throws Exception {
        SubActivity proEdit = open(R.id.editlayout);
        ImageView main = (ImageView) proEdit.findViewById(R.id.mainimageview);
        Bitmap before = shown(main);

        Flow.tap(proEdit, R.id.edit);
        SubActivity edit = Flow.next(proEdit, SubActivity.class);
        assertEquals(before.getWidth(), onSurface(edit).getWidth());
        edit.onBackPressed();
        assertTrue(edit.isFinishing());
        // Back must return RESULT_CANCELED, and ProEdit must then keep the very same bitmap
        // object, not recycled.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(edit).getResultCode());

        Flow.giveResult(proEdit, edit);
        assertSame(before, shown(main));
        assertFalse(before.isRecycled());
    }

    @Test
    public void beautyTabReturnsToBeauty() throws Exception {
        SubActivity beauty = open(R.id.beautify);
        ImageView image = (ImageView) beauty.findViewById(R.id.imageView);
        Bitmap before = shown(image);

        Flow.tap(beauty, R.id.tab_beauty);
        SubActivity beautyFilter = Flow.next(beauty, SubActivity.class);
        // The beauty filter screen must show the photo at Beauty's height before done.
        assertEquals(before.getHeight(), onSurface(beautyFilter).getHeight());
        shadowOf(beautyFilter).clickMenuItem(R.id.action_done);
        assertEquals(Activity.RESULT_OK, shadowOf(beautyFilter).getResultCode());

        Flow.giveResult(beauty, beautyFilter);
        Bitmap after = shown(image);
        // A new bitmap of the same size replaces the one Beauty showed.
        assertNotSame(before, after);
        assertEquals(before.getWidth(), after.getWidth());
        assertEquals(before.getHeight(), after.getHeight());
    }
}
