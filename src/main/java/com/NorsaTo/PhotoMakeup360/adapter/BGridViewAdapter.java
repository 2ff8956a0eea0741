/*
 * Shows a list of image paths as grid rows, each with a Glide-loaded thumbnail and a cross icon.
 * Tapping a cross removes an entry from AllFolder's shared selection list and refreshes
 * AllFolder's strip. Each getView also rewrites AllFolder's shared count label from
 * GalleryActivity's required count and this list's size. The context must be a GalleryActivity,
 * since getView casts it to Activity and to GalleryActivity.
 */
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
    private ArrayList<String> paths = new ArrayList<String>(20);
    int postion;


    public BGridViewAdapter(Context context, int layoutResourceId, ArrayList<String> data) {
        super(context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        // paths is the same list object passed to ArrayAdapter, so paths.size() in getView matches
        // the adapter's item count.
        this.paths = data;
    }

    @Override
    public View getView(int position, View row, ViewGroup parent) {
        ViewHolder holder;
        postion = position;
        // Only a new row is inflated and wired; a recycled row already carries its holder and
        // cross listener in its tag.
        if (row == null) {
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);
            holder = new ViewHolder();
            holder.image = (ImageView) row.findViewById(R.id.image);
            holder.cross = (ImageView) row.findViewById(R.id.cross);
            // One listener serves all rows because it finds the tapped row from the cross's parent
            // when clicked, so recycled rows need no rebinding.
            holder.cross.setOnClickListener(removePhotoClickListener);
            row.setTag(holder);
        } else {

            holder = (ViewHolder) row.getTag();

        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 15;
        // Glide shows the colorPrimary placeholder until the file at this position has loaded into
        // the row's image.
        Glide.with(context).load(paths.get(position)).placeholder(R.color.colorPrimary).into(holder.image);
        // For example, with exactSelectionPhotos 5 and three paths the label reads "Please select
        // at least 5 photos(3)".
        AllFolder.selectedCountText.setText("Please select at least " + ((GalleryActivity) context).exactSelectionPhotos + " photos" + "(" + paths.size() + ")");
        return row;
    }

    // Removes the selected photo whose cross icon was tapped
    private View.OnClickListener removePhotoClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The index comes from AllFolder.selectedStrip and is used to remove from
            // AllFolder.selectedImagePaths, not from paths.
            int i = AllFolder.selectedStrip.getPositionForView((View) v.getParent());
            AllFolder.selectedImagePaths.remove(i);
            // The list is changed before notifying, so the strip rebinds from the shortened list.
            AllFolder.selectedStripAdapter.notifyDataSetChanged();
            AllFolder.selectedStrip.invalidate();
        }
    };


    static class ViewHolder {
        ImageView image;
        int position;
        ImageView cross;
    }
}
