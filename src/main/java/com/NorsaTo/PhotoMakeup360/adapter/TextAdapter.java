/*
 * Lists typefaces in a RecyclerView, each row showing sample text in its own typeface, with one
 * row highlighted white as the current choice. A tap on another row moves the highlight and
 * reports the position to an optional listener. A tap on the row that is already selected does
 * nothing.
 */
package com.NorsaTo.PhotoMakeup360.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.NorsaTo.PhotoMakeup360.R;

import java.util.List;

public class TextAdapter extends RecyclerView.Adapter<TextAdapter.ViewHolder>{
    OperationListener operationListener;
    Context mContext;
    List<Typeface> typefaces;

    /**
     * Index into typefaces of the highlighted row; starts at 0, so the first row is highlighted
     * before any tap.
     */
    int selectedposition = 0;


    public TextAdapter(Context context, List<Typeface> typefaces) {
        mContext = context;
        this.typefaces = typefaces;
    }

    public interface OperationListener {
        void onClick(TextAdapter adapter, int position);
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View row = LayoutInflater.from(mContext).inflate(R.layout.items1, viewGroup, false);
        return new ViewHolder(row);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder,final int position) {
        viewHolder.sample.setTypeface(typefaces.get(position));

        if (selectedposition == position) {
            viewHolder.relative.setBackgroundResource(R.color.white);
        } else {
            // Resource 0 clears the background, needed because a recycled holder may still carry a
            // highlight from an earlier row.
            viewHolder.relative.setBackgroundResource(0);
        }
        // The listener is reattached on every bind so it captures the position of this bind.
        viewHolder.row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedposition != position) {
                    int prevSelectedPos = selectedposition;
                    selectedposition = position;
                    // Example: with row 2 selected, tapping row 5 sets selectedposition to 5,
                    // rebinds row 2 so its background clears, and paints row 5 directly without a
                    // rebind.
                    notifyItemChanged(prevSelectedPos);
                    viewHolder.relative.setBackgroundResource(R.color.white);
                    // With no listener set, the highlight still moves but nobody is told.
                    if (operationListener != null) {
                        operationListener.onClick(TextAdapter.this, position);
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
            return typefaces.size();
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView sample;
        View row;
        RelativeLayout relative;


        public ViewHolder(View itemView) {
            super(itemView);
            row = itemView;
            // Both views come from the items1 layout, where item_name is a TextView.
            relative = (RelativeLayout) itemView.findViewById(R.id.back);
            sample = (TextView) itemView.findViewById(R.id.item_name);
        }
    }
}
