/*
 * Backs a list-style AdapterView with a list of file paths kept by reference, not copied. Each row
 * reuses its convertView when there is one and loads the path's image with Glide, centre-cropped,
 * showing a dark grey placeholder while it loads. The item id is simply the position.
 */
package com.NorsaTo.PhotoMakeup360.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.NorsaTo.PhotoMakeup360.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * AllFolder's image grid: one thumbnail per image path of the chosen folder. MyGridAdapter, the
 * folder list, shares the list handling and draws its own rows.
 */
public class GridAdopter extends BaseAdapter {
    protected Context context;
    protected ArrayList<String> paths;

    public GridAdopter(Context context, ArrayList<String> paths) {
        this.context = context;
        this.paths = paths;
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    @Override
    public Object getItem(int position) {
        return paths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a null convertView is inflated; a recycled one keeps its layout, and the new Glide
        // load replaces whatever image it showed.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.grid_item_image, parent, false);
        }
        ImageView imageView = (ImageView) convertView.findViewById(R.id.gridImage);
        Glide.with(context).load(paths.get(position)).centerCrop().placeholder(R.color.darkgray).into(imageView);
        return convertView;
    }
}
