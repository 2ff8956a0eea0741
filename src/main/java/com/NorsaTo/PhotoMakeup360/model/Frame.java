/*
 * Holds one photo slot of a collage layout: its position and size, a blur flag, a mask given by
 * resource id or path, and the image loaded into it. Serializable fields survive saving, while the
 * views, bitmaps and loading task are transient and come back null after deserialization. The copy
 * constructor duplicates the geometry and makes a fresh mutable bitmap, so drawing on the copy
 * leaves the source's pixels alone.
 */
package com.NorsaTo.PhotoMakeup360.model;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.seu.magicfilter.display.MagicImageDisplay;

import java.io.Serializable;

public class Frame implements Serializable {
    /**
     * Boxed types, so a frame built with the no-argument constructor holds null here until the
     * values are set.
     */
    public Float x;
    public Float y;
    public Float height;
    public Float width;
    public Boolean isBlur;
    public String maskImagePath;
    public int maskImageRes;
    public boolean isEdited;

    public transient ImageView imageView;
    public transient MagicImageDisplay imageDisplay;
    public transient Bitmap bitmap;
    public transient Bitmap bitmapTemp;
    public int reqWidth;
    public int reqHeight;
    public String imagePath;
    public transient AsyncTask<String, Void, Bitmap> asyncTask;

    public Frame(float xCor, float yCor, float wid, float hei, boolean isBlur, int maskImageRes) {
        x = xCor;
        y = yCor;
        width = wid;
        height = hei;
        this.isBlur = isBlur;
        this.maskImageRes = maskImageRes;
    }

    public Frame(float xCor, float yCor, float wid, float hei, boolean isBlur, String maskImagePath) {
        x = xCor;
        y = yCor;
        width = wid;
        height = hei;
        this.isBlur = isBlur;
        this.maskImagePath = maskImagePath;
    }

    public Frame(Frame frame) {
        x = frame.x;
        y = frame.y;
        width = frame.width;
        height = frame.height;
        isBlur = frame.isBlur;
        maskImageRes = frame.maskImageRes;
        isEdited = frame.isEdited;
        reqWidth = frame.reqWidth;
        reqHeight = frame.reqHeight;
        this.imagePath = frame.imagePath;
        // Only a live bitmap is copied, because copying a recycled one fails; bitmapTemp points at
        // the same new copy, not at a second one.
        if (frame.bitmap != null && !frame.bitmap.isRecycled()) {
            bitmap = frame.bitmap.copy(frame.bitmap.getConfig(), true);
            bitmapTemp = bitmap;
        }
    }

    public Frame() {
    }

    public void setDetails(String imagePath, ImageView imageView) {
        this.imagePath = imagePath;
        this.imageView = imageView;
    }

    /**
     * Note the argument order: height before width.
     */
    public void setDetails(Bitmap bitmap, float height, float width) {
        this.bitmap = bitmap;
        this.height = height;
        this.width = width;
    }

    public void setDetails(String imagePath, MagicImageDisplay imageDisplay, int index) {
        this.imagePath = imagePath;
        this.imageDisplay = imageDisplay;
    }
}
