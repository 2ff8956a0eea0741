package com.NorsaTo.PhotoMakeup360.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.NorsaTo.PhotoMakeup360.R;
import com.NorsaTo.PhotoMakeup360.ui.AllFolder;
import com.NorsaTo.PhotoMakeup360.ui.GalleryActivity;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class BGridViewAdapter extends ArrayAdapter {
    private int layoutResourceId;
    private Context context;
    private ArrayList<String> data1 = new ArrayList<String>(20);
    int postion;


    public BGridViewAdapter(Context context, int layoutResourceId, ArrayList<String> data) {
        super(context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.data1 = data;
    }

    @Override
    public View getView(int position, View row, ViewGroup parent) {
        ViewHolder holder;
        postion = position;
        if (row == null) {
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);
            holder = new ViewHolder();
            holder.image = (ImageView) row.findViewById(R.id.image);
            holder.cross = (ImageView) row.findViewById(R.id.cross);
            // The listener is attached only when a row is inflated, and recycled rows keep it. The
            // tapped position is looked up at click time, so a recycled row never acts on an old
            // position.
            holder.cross.setOnClickListener(imageclick);
            row.setTag(holder);
        } else {

            holder = (ViewHolder) row.getTag();

        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 15;
        Glide.with(context).load(data1.get(position)).placeholder(R.color.colorPrimary).into(holder.image);
        // This runs on every bind, so the label always shows the current list size.
        AllFolder.selcectphoto.setText("Please select at least " + ((GalleryActivity) context).exactSelectionPhotos + " photos" + "(" + data1.size() + ")");
        return row;
    }

    // Removes the selected photo whose cross icon was tapped
    private View.OnClickListener imageclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The index comes from AllFolder.hlvSimple and is used to remove from
            // AllFolder.sdcard, not from data1.
            int i = AllFolder.hlvSimple.getPositionForView((View) v.getParent());
            AllFolder.sdcard.remove(i);
            AllFolder.gridAdapter1.notifyDataSetChanged();
            AllFolder.hlvSimple.invalidate();
        }
    };


    static class ViewHolder {
        ImageView image;
        int position;
        ImageView cross;
    }
}
