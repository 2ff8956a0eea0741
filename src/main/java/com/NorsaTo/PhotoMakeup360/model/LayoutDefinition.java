/*
 * Defines one collage layout: its aspect size, the frames that hold photos, and a foreground
 * overlay and preview image taken either from app resources or from file paths. Construction
 * records width and height and derives the shape that later sizing code reads. The screen helpers
 * fit the layout into the space left after three action-bar heights and the ad banner, then center
 * it. The foreground bitmap and drawable load lazily and stay cached until destroyItems recycles
 * them, together with the frame bitmaps, and cancels the frame loading tasks. getId and checkId
 * identify a layout by preview resource id or, if that is zero, by preview path.
 */
package com.NorsaTo.PhotoMakeup360.model;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.NorsaTo.PhotoMakeup360.R;
import com.NorsaTo.PhotoMakeup360.baseclass.BaseActivity;
import com.NorsaTo.PhotoMakeup360.utility.AppUtilityMethods;
import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LayoutDefinition implements Serializable {
    public Float width;
    public Float height;
    public Integer framesCount;
    public Integer layoutID;
    public List<Frame> frames = new ArrayList<>();
    /**
     * No constructor sets categoryName, so it starts as this empty list.
     */
    public List<String> categoryName = new ArrayList<>();
    /**
     * Resource id of the foreground layout image
     */
    private int frameResId;
    /**
     * Cached after the first load and transient, so a deserialized layout reloads them on demand.
     */
    private transient Drawable foregroundDrawable;
    private transient Bitmap foregroundBitmap;
    /**
     * Resource id of the foreground layout preview image
     */
    public int previewId;
    /**
     * Path of the foreground layout image
     */
    public String framePath;
    /**
     * Path of the foreground layout preview image
     */
    public String previewPath;

    /**
     * Whether image will be portrait, square or landscape
     */
    public enum LayoutShape {
        PORTRAIT, SQUARE, LANDSCAPE
    }

    /**
     * Download state that updateValues copies between instances.
     */
    public boolean isDownloading;
    public int progress;

    public boolean isSelected;
    public LayoutShape shape;

    /**
     * Copies the paths, download state and frames from another instance; the frames list is shared
     * by reference, and width, height and shape stay as they are.
     */
    public void updateValues(LayoutDefinition layoutDef) {
        framePath = layoutDef.framePath;
        previewPath = layoutDef.previewPath;
        isDownloading = layoutDef.isDownloading;
        progress = layoutDef.progress;
        frames = layoutDef.frames;
    }

    /**
     * Get Width and Height of layout according to height
     */
    public Point getWidthHeight(Context context) {
        AppUtilityMethods appUtilityMethods = AppUtilityMethods.getInstance();
        DisplayMetrics metrics = appUtilityMethods.getDisplayMetrics(context);
        int actionBarHeight = appUtilityMethods.getActionBarHeight(context);
        // Fits the layout to the screen width first, then shrinks both sides if the height would
        // exceed the screen minus three action-bar heights and the ad banner. Example: a 3:4
        // layout on a 1080x1920 screen with 168 px bars and a 150 px ad gives ratio 0.75 and
        // height 1440, which exceeds 1920 - 654 = 1266, so the result is 949 x 1266 after
        // truncation.
        float ratio = width / height;
        float layoutHeight = metrics.widthPixels / ratio;
        float layoutWidth = metrics.widthPixels;
        //Check if layoutHeight is greater than screen height
        if (layoutHeight > (metrics.heightPixels - ((actionBarHeight * 3) + BaseActivity.adViewHeight))) {
            layoutHeight = metrics.heightPixels - ((actionBarHeight * 3) + BaseActivity.adViewHeight);
            layoutWidth = layoutHeight * ratio;
        }
        return new Point((int) layoutWidth, (int) layoutHeight);
    }

    /**
     * To center the layout
     */
    public void setMargin(Context context, RelativeLayout.LayoutParams params) {
        AppUtilityMethods appUtilityMethods = AppUtilityMethods.getInstance();
        // A margin stays 0 when the view is at least as large as the space in that direction, so
        // an oversized view sits at the top-left.
        int left = 0, top = 0;
        DisplayMetrics metrics = appUtilityMethods.getDisplayMetrics(context);
        if (params.width < metrics.widthPixels) {
            // Example: a 949 px wide view on a 1080 px screen gets a left margin of 131 / 2 = 65.
            left = (metrics.widthPixels - params.width) / 2;
        }
        float upperPadding = ((float)appUtilityMethods.getActionBarHeight(context) * 3) + BaseActivity.adViewHeight;
        // Reserves the same height as getWidthHeight, so a view sized there is centered within the
        // same area.
        float availableHeight = metrics.heightPixels - upperPadding;
        if (params.height < availableHeight) {
            top = (int) ((availableHeight - params.height) / 2);
        }
        params.setMargins(left, top, 0, 0);
    }

    /**
     * Initialize shape of the image, be it portrait, square or landscape
     */
    public void setshape() {
        // Float division of the boxed sizes, so only an exact ratio of 1 counts as square; e.g. 4
        // by 3 gives 1.33 and LANDSCAPE.
        if (width / height == 1) {
            shape = LayoutShape.SQUARE;
        } else if (width / height > 1) {
            shape = LayoutShape.LANDSCAPE;
        } else {
            shape = LayoutShape.PORTRAIT;
        }
    }

    /**
     * Each public constructor goes through here, so shape is always derived from the given size.
     */
    private LayoutDefinition(int layoutID, @NonNull ArrayList<Frame> frames, float width, float height, int framesCount) {
        this.layoutID = layoutID;
        this.frames = frames;
        this.width = width;
        this.height = height;
        this.framesCount = framesCount;
        setshape();
    }


    /**
     * Resource-based layout with layoutID 0; framePath and previewPath stay null.
     */
    public LayoutDefinition(@NonNull ArrayList<Frame> frames, int foregroundId, int previewId, float width, float height, int framesCount) {
        this(0, frames, width, height, framesCount);
        this.frameResId = foregroundId;
        this.previewId = previewId;
    }

    public LayoutDefinition(int layoutID, @NonNull ArrayList<Frame> frames, int foregroundId, int previewId, float width, float height, int framesCount) {
        this(layoutID, frames, width, height, framesCount);
        this.frameResId = foregroundId;
        this.previewId = previewId;
    }

    /**
     * File-based layout: the resource ids stay 0, which makes the bitmap loader, setImage and
     * getId fall back to the paths.
     */
    public LayoutDefinition(int layoutID, @NonNull ArrayList<Frame> frames, @NonNull String foregroundPath, @NonNull String previewPath, float width, float height, int framesCount) {
        this(layoutID, frames, width, height, framesCount);
        this.framePath = foregroundPath;
        this.previewPath = previewPath;
    }


    public Drawable getForegroundDrawable(Resources resources) {
        // Built once from the foreground bitmap; if neither a resource nor a path yields one, null
        // is returned and the next call tries again.
        if (foregroundDrawable == null) {
            Bitmap foregroundBitmap = getForegroundBitmap(resources);
            if (foregroundBitmap != null) {
                foregroundDrawable = new BitmapDrawable(resources, foregroundBitmap);
            }
        }
        return foregroundDrawable;
    }

    /**
     * Get the Foreground Bitmap of the Layout
     */
    public Bitmap getForegroundBitmap(Resources resources) {
        if (foregroundBitmap == null) {
            // A resource id takes priority over framePath; inScaled false decodes at the image's
            // own pixel size with no density scaling.
            if (frameResId != 0) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inScaled = false;
                foregroundBitmap = BitmapFactory.decodeResource(resources, frameResId, options);
            } else if (framePath != null) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inScaled = false;
                foregroundBitmap = BitmapFactory.decodeFile(framePath, options);
            }
        }
        return foregroundBitmap;
    }

    /**
     * Sets the longer side to dimen: landscape fixes the width, portrait the height, square both.
     * Example: a 4:3 layout with dimen 300 becomes 300 x 225, and a 3:4 layout becomes 225 x 300.
     */
    private void setWidthAndHeightOfImageView(LayoutDefinition layoutObject, int dimen, ImageView imageView) {
        float ratio = layoutObject.width / layoutObject.height;
        if (layoutObject.shape == null) {
            setshape();
        }
        if (layoutObject.shape == LayoutShape.LANDSCAPE) {
            imageView.getLayoutParams().width = dimen;
            imageView.getLayoutParams().height = (int) (imageView.getLayoutParams().width / ratio);
        } else if (layoutObject.shape == LayoutShape.PORTRAIT) {
            imageView.getLayoutParams().height = dimen;
            imageView.getLayoutParams().width = (int) (imageView.getLayoutParams().height * ratio);
        } else if (layoutObject.shape == LayoutShape.SQUARE) {
            imageView.getLayoutParams().width = dimen;
            imageView.getLayoutParams().height = dimen;
        }
    }

    /**
     * Always sets the width to dimen and derives the height from the ratio whatever the shape,
     * e.g. a 3:4 layout with dimen 300 becomes 300 x 400.
     */
    private void setWidthAndHeightOfImageViewForLibrary(LayoutDefinition layoutObject, int dimen, ImageView imageView) {
        float ratio = layoutObject.width / layoutObject.height;
        if (layoutObject.shape == null) {
            setshape();
        }
        imageView.getLayoutParams().width = dimen;
        imageView.getLayoutParams().height = (int) (imageView.getLayoutParams().width / ratio);
    }

    /**
     * Set Layout image on the view
     */
    public void setImage(ImageView imageView, Context context, int dimen) {
        setWidthAndHeightOfImageView(this, dimen, imageView);
        // A nonzero preview resource id wins; otherwise web URLs go to Universal Image Loader and
        // any other path to Glide with a black placeholder.
        if (previewId != 0) {
            imageView.setImageResource(previewId);
        } else {
            if (previewPath.startsWith("http")) {
                ImageLoader.getInstance().displayImage(previewPath, imageView);
            } else {
                Glide.with(context).load(previewPath).placeholder(R.color.black).into(imageView);
            }
        }
    }

    /**
     * Set Layout image on the view with image loading listener
     */
    public void setImage(ImageView imageView, Context context, ImageLoadingListener imageLoadingListener, int dimen) {
        // Same choice of source as the other overload, but sized by width alone, and the listener
        // is called only for web loads, not for resource or Glide loads.
        setWidthAndHeightOfImageViewForLibrary(this, dimen, imageView);
        if (previewId != 0) {
            imageView.setImageResource(previewId);
        } else {
            if (previewPath.startsWith("http")) {
                ImageLoader.getInstance().displayImage(previewPath, imageView, imageLoadingListener);
            } else {
                Glide.with(context).load(previewPath).placeholder(R.color.black).into(imageView);
            }
        }

    }


    /**
     * Frees native bitmap memory and stops pending loads; neither the foreground nor the frame
     * bitmaps may be drawn after this.
     */
    public void destroyItems() {
        destroyBitmap();

        // The drawable wraps the now-recycled bitmap, so it is dropped and the next
        // getForegroundDrawable call decodes afresh.
        if (foregroundDrawable != null) {
            foregroundDrawable = null;
        }

        for (int i = 0; i < frames.size(); i++) {
            Frame frame = frames.get(i);
            if (frame.bitmap != null && !frame.bitmap.isRecycled()) {
                frame.bitmap.recycle();
            }
            if (frame.asyncTask != null) {
                frame.asyncTask.cancel(true);
                frame.asyncTask = null;
            }
        }
    }

    private void destroyBitmap() {
        if (foregroundBitmap != null) {
            foregroundBitmap.recycle();
            foregroundBitmap = null;
        }
    }

    /**
     * Returns the preview resource id as an Integer when it is set, else the preview path, so both
     * resource and file layouts get a key.
     */
    public Serializable getId() {
        Serializable id;
        if (previewId != 0) {
            id = previewId;
        } else {
            id = previewPath;
        }
        return id;
    }

    public boolean checkId(Serializable id) {
        boolean isEqual = false;
        // A String id matches only previewPath; any other id must be an Integer, or the cast
        // throws, and a null id throws on unboxing.
        if (id instanceof String) {
            if (previewPath != null) {
                isEqual = id.equals(previewPath);
            }
        } else {
            isEqual = (previewId == (Integer) id);
        }
        return isEqual;
    }

}
