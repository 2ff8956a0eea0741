package com.NorsaTo.PhotoMakeup360.ui;

import android.graphics.Bitmap;

/**
 * One entry of a folder listing: a sub folder, or an image file with its decoded bitmap.
 */
public class GridViewItem {
    private String path;
    private boolean isDirectory;
    private Bitmap image;

    public GridViewItem(String path, boolean isDirectory, Bitmap image) {
        this.path = path;
        this.isDirectory = isDirectory;
        this.image = image;
    }
}
