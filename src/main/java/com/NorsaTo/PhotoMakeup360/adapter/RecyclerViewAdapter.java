/*
 * Binds a list of drawable resource ids to thumbnail rows and forwards taps to an optional
 * OnItemClickListener, passing the holder and its position. The click handler reads the listener
 * field when the tap happens, so the listener can be set after rows are bound. Nothing is reported
 * while no listener is set.
 */
package com.NorsaTo.PhotoMakeup360.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.NorsaTo.PhotoMakeup360.R;

import java.util.List;

/**
 * A row of drawable thumbnails (ProEdit's frames, StickerLayout's stickers); a tap reports the
 * position.
 */
public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ItemHolder> {
    private Context context;
    private List<Integer> thumbs;
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(ItemHolder item, int position);
    }

    public RecyclerViewAdapter(Context context, List<Integer> thumbs) {
        this.context = context;
        this.thumbs = thumbs;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View row = LayoutInflater.from(context).inflate(R.layout.thumb_item, parent, false);
        return new ItemHolder(row);
    }

    @Override
    public void onBindViewHolder(final ItemHolder holder, int position) {
        // Each entry of thumbs is passed straight to setImageResource, so it must be a drawable
        // resource id.
        holder.image.setImageResource(thumbs.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // The position is read when the tap happens rather than captured at bind time,
                    // so it stays correct after items are inserted or moved. It can be NO_POSITION
                    // (-1) while the adapter is updating.
                    onItemClickListener.onItemClick(holder, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return thumbs.size();
    }

    public static class ItemHolder extends RecyclerView.ViewHolder {
        ImageView image;

        public ItemHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.thumb);
        }
    }
}
