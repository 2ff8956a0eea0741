package com.NorsaTo.PhotoMakeup360.ui;

import android.os.Bundle;

import com.NorsaTo.PhotoMakeup360.model.SaveSerializableFile;

/**
 * The photo picker: a SubActivity that hosts AllFolder. AllFolder reads the selection limits
 * from these fields.
 */
public class GalleryActivity extends SubActivity {
    public int Click;
    public int maxSelectionPhotos;
    public int exactSelectionPhotos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read the extras and set the action before SubActivity adds the fragment named by it.
        getIntent().setAction(AllFolder.class.getName());
        Click = getIntent().getIntExtra("click", 0);
        maxSelectionPhotos = getIntent().getIntExtra("max_select_images", SaveSerializableFile.maxSelectionPhotos);
        exactSelectionPhotos = getIntent().getIntExtra("exact_select_images", 1);
        super.onCreate(savedInstanceState);
    }
}
