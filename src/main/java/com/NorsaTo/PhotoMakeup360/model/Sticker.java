/*
 * Holds one sticker's ids, its category and its image location, along with download state, and
 * loads the image into a view through Universal Image Loader. updateValues copies the path and
 * download progress from another instance.
 */
package com.NorsaTo.PhotoMakeup360.model;

import android.content.Context;
import android.widget.ImageView;

import com.NorsaTo.PhotoMakeup360.utility.ImageUtility;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.Serializable;

public class Sticker implements Serializable {
    public Integer catId;
    public Integer id;
    public String catName;
    public String path;
    public boolean isDownloading;
    public int progress;

    public Sticker(Integer id, Integer catId, String catName, String path) {
        this.id = id;
        this.catId = catId;
        this.catName = catName;
        this.path = path;
    }

    /**
     * Set Sticker image on the view with image loading listener
     */
    public void setImage(ImageView imageView, Context context, ImageLoadingListener imageLoadingListener) {

        // Web URLs and paths beginning with drawable go to the loader unchanged; any other path is
        // first converted by ImageUtility.getUriAsString. A null path throws here.
        if (path.startsWith("http") || path.startsWith("drawable")) {
            ImageLoader.getInstance().displayImage(path, imageView, imageLoadingListener);
        } else {
            ImageLoader.getInstance().displayImage(ImageUtility.getInstance().getUriAsString(path), imageView, imageLoadingListener);
        }

    }

    public void setImage(ImageView imageView, Context context) {

        // Same choice of source as the listener overload, without load callbacks.
        if (path.startsWith("http") || path.startsWith("drawable")) {
            ImageLoader.getInstance().displayImage(path, imageView);
        } else {
            ImageLoader.getInstance().displayImage(ImageUtility.getInstance().getUriAsString(path), imageView);
        }

    }

    public void updateValues(Sticker sticker) {
        path = sticker.path;
        isDownloading = sticker.isDownloading;
        progress = sticker.progress;
    }
}
