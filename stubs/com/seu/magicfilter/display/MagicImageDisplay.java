// Stand-in for the MagicFilter library's GPU renderer (not rebuilt): it holds the bitmap and shows
// it as the surface view's background; the chosen filter is recorded, not drawn.
package com.seu.magicfilter.display;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.opengl.GLSurfaceView;

import com.seu.magicfilter.utils.SaveTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class MagicImageDisplay {

    private Context mContext;
    private GLSurfaceView mGLSurfaceView;
    private Bitmap mBitmap;
    private int mFilterType;
    private int mBeautyLevel;

    public MagicImageDisplay(Context context, GLSurfaceView glSurfaceView) {
        mContext = context;
        mGLSurfaceView = glSurfaceView;
    }

    public void setImageBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        mGLSurfaceView.setBackground(new BitmapDrawable(mContext.getResources(), bitmap));
    }

    // Filter types are the ints of FilterTypeHelper (0 none .. 41).
    public void setFilter(int filterType) {
        mFilterType = filterType;
    }

    public void setBeautyLevel(int level) {
        mBeautyLevel = level;
    }

    // Writes the held bitmap (PNG for a .png name, else JPEG), then reports the file path.
    public void savaImage(File file, SaveTask.onPictureSaveListener listener) {
        Bitmap.CompressFormat format = file.getName().toLowerCase().endsWith(".png")
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        try {
            FileOutputStream out = new FileOutputStream(file);
            mBitmap.compress(format, 100, out);
            out.close();
        } catch (IOException e) {
            // Nothing was saved: no callback, the screen stays open.
            e.printStackTrace();
            return;
        }
        listener.onSaved(file.getPath());
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onDestroy() {
    }
}
