/*
 * Reuses the parent adapter's path list, count and ids, but inflates a folder row instead of a
 * single image. The folder name comes from each sample path's parent directory. The count is read
 * from the static AllFolder.folderImageCounts at the same position, so that list must stay
 * index-aligned with the sample paths and be at least as long.
 */
package com.NorsaTo.PhotoMakeup360.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.NorsaTo.PhotoMakeup360.R;
import com.NorsaTo.PhotoMakeup360.ui.AllFolder;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

/**
 * AllFolder's folder list. Each entry is a sample image path; the row shows that image, the name
 * of the folder holding it and the folder's image count (AllFolder.folderImageCounts). The row at
 * AllFolder.listpos is highlighted.
 */
public class MyGridAdapter extends GridAdopter {

    public MyGridAdapter(Context context, ArrayList<String> folderSamples) {
        super(context, folderSamples);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.folder_item, parent, false);
        }
        ImageView image = (ImageView) convertView.findViewById(R.id.folderImage);
        TextView name = (TextView) convertView.findViewById(R.id.folderName);
        TextView count = (TextView) convertView.findViewById(R.id.folderCount);

        String path = paths.get(position);
        Glide.with(context).load(path).centerCrop().placeholder(R.color.darkgray).into(image);
        // getParentFile is dereferenced directly, so each sample path must include a directory.
        name.setText(new File(path).getParentFile().getName());
        count.setText(String.valueOf(AllFolder.folderImageCounts.get(position)));
        // The background is set or cleared on every bind, because a recycled row would otherwise
        // keep the highlight of the row it showed before.
        if (position == AllFolder.listpos) {
            convertView.setBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimary));
        } else {
            convertView.setBackgroundColor(Color.TRANSPARENT);
        }
        return convertView;
    }
}
