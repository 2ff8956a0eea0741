/*
 * Produces a bitmap on a background thread by running one ImageUtility pixel operation on the
 * source, chosen by bottomBarSelectedPosition. Mode 0 calls stretchBitmap with progress, hip and
 * ankle; modes 1 and 2 call shrinkBitmapPixels or extendBitmapPixels on one rectangle; mode 3
 * calls extendXYBitmapPixels on two rectangles in turn. The three constructors chain: the
 * seven-argument one sets the bitmaps, mode, progress, hip and ankle, the nine-argument one adds
 * the first rectangle, and the thirteen-argument one adds the second. Any other mode yields null.
 */
package com.NorsaTo.PhotoMakeup360.asyncTask;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.content.AsyncTaskLoader;

import com.NorsaTo.PhotoMakeup360.utility.ImageUtility;

/**
 * Builds an edited copy of the source bitmap. The previous result, preview, is recycled unless it
 * is the source itself, so callers must not use the preview they passed in after loading.
 */
public class CreateFiltersPreviewAsync extends AsyncTaskLoader<Bitmap> {
    private Context context;
    private Bitmap source, preview;

    private ImageUtility imageUtility;
    private int bottomBarSelectedPosition, progress, hip, ankle;
    /**
     * Rectangle fields stay 0 unless a longer constructor sets them; modes 1 to 3 read x, y, w, h,
     * and only mode 3 reads the second set.
     */
    private int h, w, y, x, h2, w2, y2, x2;

    public CreateFiltersPreviewAsync(Context context, int bottomBarSelectedPosition, Bitmap source, Bitmap
            preview, int progress, int hip, int ankle) {
        super(context);
        this.context = context;
        imageUtility = ImageUtility.getInstance();
        this.bottomBarSelectedPosition = bottomBarSelectedPosition;
        this.source = source;
        this.preview = preview;
        this.progress = progress;
        this.hip = hip;
        this.ankle = ankle;
    }

    public CreateFiltersPreviewAsync(Context context, int bottomBarSelectedPosition, Bitmap source, Bitmap preview,
                                     int progress, int x, int y, int w, int h) {
        // hip and ankle are passed as 0 because only mode 0 reads them.
        this(context, bottomBarSelectedPosition, source, preview, progress, 0, 0);
        this.x = x;
        this.y = y;
        this.w = w;
        this.h = h;
    }

    public CreateFiltersPreviewAsync(Context context, int bottomBarSelectedPosition, Bitmap source, Bitmap
            preview, int progress, int x1, int y1, int w1, int h1, int x2, int y2, int w2, int h2) {

        this(context, bottomBarSelectedPosition, source, preview, progress, x1, y1, w1, h1);
        this.x2 = x2;
        this.y2 = y2;
        this.w2 = w2;
        this.h2 = h2;
    }

    @Override
    public Bitmap loadInBackground() {
        // The loader framework calls this off the main thread and delivers the returned bitmap to
        // its callbacks.
        return applyPixelsChange();
    }

    private Bitmap applyPixelsChange() {
        if (bottomBarSelectedPosition == 0) {
            // The guard skips a null or already recycled preview and never recycles the source,
            // which the next run still reads.
            if (preview != null && !preview.isRecycled() && preview != source) {
                preview.recycle();
                preview = null;
            }
            preview = imageUtility.stretchBitmap(source, progress, hip, ankle);
            return preview;
        } else if (bottomBarSelectedPosition == 1) {
            // Modes 1 to 3 build the new bitmap before releasing the old preview, while mode 0
            // releases first.
            Bitmap bmp = imageUtility.shrinkBitmapPixels(source, progress, x, y, w, h);
            if (preview != null && !preview.isRecycled() && preview != source) {
                preview.recycle();
                preview = null;
            }
            preview = bmp;
            return preview;
        } else if (bottomBarSelectedPosition == 2) {
            Bitmap bmp = imageUtility.extendBitmapPixels(source, progress, x, y, w, h);
            if (preview != null && !preview.isRecycled() && preview != source) {
                preview.recycle();
                preview = null;
            }
            preview = bmp;
            return preview;
        } else if (bottomBarSelectedPosition == 3) {
            Bitmap bmp = imageUtility.extendXYBitmapPixels(source, progress, x, y, w, h);
            // The second pass takes the first pass's output rather than the source, so the result
            // carries both edits: rectangle one, then rectangle two.
            bmp = imageUtility.extendXYBitmapPixels(bmp, progress, x2, y2, w2, h2);
            if (preview != null && !preview.isRecycled() && preview != source) {
                preview.recycle();
                preview = null;
            }
            preview = bmp;
            return preview;
        } else
            return null;
    }
}
