/*
 * Lists drawable resource ids as images in a RecyclerView, with one row highlighted white as the
 * current choice. A tap on another row clears the old highlight through notifyItemChanged, paints
 * the tapped row directly and reports the position to an optional listener. Taps on the selected
 * row are ignored.
 */
package com.NorsaTo.PhotoMakeup360.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.NorsaTo.PhotoMakeup360.R;

import java.util.List;

public class TextColorAdapter extends RecyclerView.Adapter<TextColorAdapter.ViewHolder> {
    OperationListener operationListener;
    Context mContext;
    /**
     * Drawable resource ids, passed to setImageResource when binding.
     */
    List<Integer> images;

    /**
     * Starts at 0, so the first image is highlighted until the user picks another.
     */
    int selectedposition = 0;


    public TextColorAdapter(Context context, List<Integer> images) {
        mContext = context;
        this.images = images;
    }

    public interface OperationListener {
        void onClick(TextColorAdapter adapter, int position);
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View row = LayoutInflater.from(mContext).inflate(R.layout.items, viewGroup, false);
        return new ViewHolder(row);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder,final int position) {
        viewHolder.image.setImageResource(images.get(position));
        if (selectedposition == position) {
            viewHolder.relative.setBackgroundResource(R.color.white);
        } else {
            // Clearing is needed because recycled holders may keep a previous row's white
            // background.
            viewHolder.relative.setBackgroundResource(0);
        }
        viewHolder.row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedposition != position) {
                    int prevSelectedPos = selectedposition;
                    selectedposition = position;
                    // Example: going from 0 to 3, row 0 is rebound unhighlighted while row 3 is
                    // painted here without waiting for a rebind.
                    notifyItemChanged(prevSelectedPos);
                    viewHolder.relative.setBackgroundResource(R.color.white);
                    // The listener is optional; when null only the highlight changes.
                    if (operationListener != null) {
                        operationListener.onClick(TextColorAdapter.this, position);
                    }
                }
            }
        });
    }


    @Override
    public int getItemCount() {
            return images.size();
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        View row;
        RelativeLayout relative;


        public ViewHolder(View itemView) {
            super(itemView);
            row = itemView;
            relative = (RelativeLayout) itemView.findViewById(R.id.back);
            // In the items layout item_name is an ImageView, unlike the TextView used by
            // TextAdapter.
            image = (ImageView) itemView.findViewById(R.id.item_name);
        }
    }
}
