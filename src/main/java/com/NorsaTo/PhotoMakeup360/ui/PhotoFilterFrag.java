/*
 * Shows the shared selected frame's image on an OpenGL surface, lets the user apply filters
 * through a filter panel, and hands the filtered result back to the calling activity. On creation
 * it builds a working Frame from the static BaseActivity.selectedFrame and reads the requested
 * action from its arguments. Once the view exists it loads the bitmap, sizes the GL surface to it,
 * creates the MagicImageDisplay and connects the filter panel to that display. Pressing done saves
 * the rendered image to a file, stores the decoded result in BaseActivity.selectedFrame.bitmap and
 * finishes the activity with RESULT_OK.
 */
package com.NorsaTo.PhotoMakeup360.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.NorsaTo.PhotoMakeup360.R;
import com.NorsaTo.PhotoMakeup360.baseclass.BaseActivity;
import com.NorsaTo.PhotoMakeup360.model.Frame;
import com.NorsaTo.PhotoMakeup360.view.FilterLayoutUtils;
import com.seu.magicfilter.display.MagicImageDisplay;
import com.seu.magicfilter.utils.SaveTask;

import java.io.File;

public class PhotoFilterFrag extends BaseCollageFragment {

    /**
     * Values meant for getBundle; onCreate stores whichever one was passed in the action field.
     */
    public static final String ACTION_EDIT = "ACTION_EDIT";
    public static final String ACTION_FILTER = "ACTION_FILTER";

    @BindView(R.id.contFilter)
    View contFilter;

    @BindView(R.id.glsurfaceview_image)
    GLSurfaceView glSurfaceView;
    int width, height;
    File tempFile;
    /**
     * Working frame for this screen, built from BaseActivity.selectedFrame; its bitmap is what the
     * display shows and what saveImage replaces.
     */
    private Frame selectedFrame; // current frame
    private FilterLayoutUtils mFilterLayoutUtils;

    /**
     * Created only in initMagicPreview, so it stays null until onViewCreated runs; the lifecycle
     * methods at the end check for that.
     */
    protected MagicImageDisplay mMagicImageDisplay;
    private String action;

    /**
     * Builds the fragment arguments; onCreate reads the "action" key back, and without any
     * arguments getArguments() returns null and that read throws.
     */
    public static Bundle getBundle(String action) {
        Bundle b = new Bundle();
        b.putString("action", action);
        return b;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((SubActivity) getActivity()).connectioncheck();

        selectedFrame = new Frame(BaseActivity.selectedFrame);
        this.action = getArguments().getString("action");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ((BaseActivity) getActivity()).showMenuDone(true);
        View view = inflater.inflate(R.layout.frag_photo_filter, container, false);
        // Binding here fills contFilter and glSurfaceView before onViewCreated uses them.
        ButterKnife.bind(this, view);
        return view;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before setDetails and the FilterLayoutUtils constructor, because both are
        // handed mMagicImageDisplay, which initMagicPreview creates.
        initMagicPreview();
        contFilter.setVisibility(View.VISIBLE);

        selectedFrame.setDetails(BaseActivity.selectedFrame.imagePath, mMagicImageDisplay, 1);
        // If the frame still has no bitmap after setDetails, the frame's imageDisplay gets a plain
        // decode of the file, and the frame's own bitmap is then loaded through
        // loadBitmapIfNeeded.
        if (selectedFrame.bitmap == null) {
            selectedFrame.imageDisplay.setImageBitmap(BitmapFactory.decodeFile(selectedFrame.imagePath));
            loadBitmapIfNeeded();
        } else {
            mMagicImageDisplay.setImageBitmap(selectedFrame.bitmap);
        }
        mFilterLayoutUtils = new FilterLayoutUtils(getActivity(), mMagicImageDisplay);
        mFilterLayoutUtils.init(view, 1);
    }

    private void initMagicPreview() {
        // Reads selectedFrame.bitmap, decoded from the frame's path first when the copied frame
        // holds none yet. A 720x960 bitmap gives a 720x960 px surface.
        loadBitmapIfNeeded();
        // The cast assumes the surface's parent is a RelativeLayout.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) glSurfaceView.getLayoutParams();
        lp.height = selectedFrame.bitmap.getHeight();
        lp.width = selectedFrame.bitmap.getWidth();
        glSurfaceView.setLayoutParams(lp);
        mMagicImageDisplay = new MagicImageDisplay(getActivity(), glSurfaceView);
    }

    private void loadBitmapIfNeeded() {
        // Reloads both when there is no bitmap and when an earlier recycle left an unusable one,
        // decoding through imageUtility at the frame's requested width and height.
        if (selectedFrame.bitmap == null || selectedFrame.bitmap.isRecycled())
            selectedFrame.bitmap = imageUtility.checkExifAndManageRotation(selectedFrame.imagePath, selectedFrame.reqWidth, selectedFrame.reqHeight);
    }

    /**
     * Abandons the edit: recycles the working bitmaps and finishes with RESULT_CANCELED without
     * assigning BaseActivity.selectedFrame.bitmap.
     */
    public void close() {
        if (selectedFrame.bitmapTemp != null && !selectedFrame.bitmapTemp.isRecycled())
            selectedFrame.bitmapTemp.recycle();
        if (selectedFrame.bitmap != null && !selectedFrame.bitmap.isRecycled()) {
            selectedFrame.bitmap.recycle();
        }

        Intent i = new Intent();
        getActivity().setResult(Activity.RESULT_CANCELED, i);
        getActivity().supportFinishAfterTransition();
    }


    private void updateImage(Bitmap bmp) {
        if (selectedFrame.bitmap != null && !selectedFrame.bitmap.isRecycled() && selectedFrame.bitmap != selectedFrame.bitmapTemp)
            selectedFrame.bitmap.recycle();
        selectedFrame.bitmap = bmp;
        if (selectedFrame.bitmap != null) {
            mMagicImageDisplay.setImageBitmap(selectedFrame.bitmap);
        }
    }

    @Override
    public void onDoneClick() {
        exitActivity1();
    }

    private void exitActivity() {
        if (selectedFrame.bitmapTemp != null && !selectedFrame.bitmapTemp.isRecycled() && selectedFrame.bitmap != selectedFrame.bitmapTemp) {
            selectedFrame.bitmapTemp.recycle();

            if (BaseActivity.selectedFrame.bitmap != null && !BaseActivity.selectedFrame.bitmap.isRecycled())
                BaseActivity.selectedFrame.bitmap.recycle();
            BaseActivity.selectedFrame.bitmap = selectedFrame.bitmap;

            Intent i = new Intent();
            getActivity().setResult(Activity.RESULT_OK, i);
            getActivity().supportFinishAfterTransition();
        } else {
            close();
        }
    }

    private void exitActivity1() {
        saveImage();
    }

    // Renders the filtered image to a temp file, reloads it as the shared frame bitmap and finishes.
    private void saveImage() {
        // A fixed name in the external storage root, so each save overwrites the previous temp
        // file.
        File tempFile = new File(Environment.getExternalStorageDirectory() + "/temp.jpeg");
        mMagicImageDisplay.savaImage(tempFile, new SaveTask.onPictureSaveListener() {
            @Override
            public void onSaved(String uri) {

                if (BaseActivity.selectedFrame.bitmap != null && !BaseActivity.selectedFrame.bitmap.isRecycled())
                    BaseActivity.selectedFrame.bitmap.recycle();
                selectedFrame.bitmap = BitmapFactory.decodeFile(tempFile.toString());
                BaseActivity.selectedFrame.bitmap = selectedFrame.bitmap;

                // The file is deleted only after the decode, so it exists just long enough to be
                // read back.
                if (tempFile != null && tempFile.exists()) {
                    tempFile.delete();
                }
                Intent resultIntent = new Intent();
                getActivity().setResult(Activity.RESULT_OK, resultIntent);
                getActivity().supportFinishAfterTransition();
            }
        });
    }


    @Override
    public void onPause() {
        super.onPause();
        // Keeps the display in step with the fragment's pause, resume and destroy; the null checks
        // cover calls made before onViewCreated created it.
        if (mMagicImageDisplay != null) {
            mMagicImageDisplay.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mMagicImageDisplay != null) {
            mMagicImageDisplay.onResume();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mMagicImageDisplay != null) {
            mMagicImageDisplay.onDestroy();
        }
    }

}
