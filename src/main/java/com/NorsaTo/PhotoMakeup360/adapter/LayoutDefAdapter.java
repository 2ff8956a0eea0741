/*
 * Lists collage layout definitions as previews and tracks the selection through each definition's
 * isSelected flag. On a tap it clears every flag, marks the tapped definition, stores it in the
 * fragment's selectedDefinitionInAdapter field, rebinds the rows so the highlight moves, and then
 * calls the callback. The list is public and held by reference, so the fragment and the adapter
 * read the same flags.
 */
package com.NorsaTo.PhotoMakeup360.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.NorsaTo.PhotoMakeup360.R;
import com.NorsaTo.PhotoMakeup360.model.LayoutDefinition;
import com.NorsaTo.PhotoMakeup360.ui.BaseCollageFragment;
import com.NorsaTo.PhotoMakeup360.utility.ICallBack;

import java.util.ArrayList;

/**
 * Previews of the collage layouts. The selected one (isSelected) gets a white background; a tap
 * moves the selection and hands the layout to the callback.
 */
public class LayoutDefAdapter extends RecyclerView.Adapter<LayoutDefAdapter.ViewHolder> {
    public ArrayList<LayoutDefinition> layoutDefinitions;
    private Context mContext;
    private BaseCollageFragment fragment;
    private ICallBack callBack;
    // longer side of a preview, 64dp
    private int previewSize;

    public LayoutDefAdapter(Context context, ArrayList<LayoutDefinition> layoutDefinitions, BaseCollageFragment fragment, ICallBack callBack) {
        mContext = context;
        this.layoutDefinitions = layoutDefinitions;
        this.fragment = fragment;
        this.callBack = callBack;
        // At density 2.0 this is 128 pixels.
        previewSize = (int) (64 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View row = LayoutInflater.from(mContext).inflate(R.layout.layout_def_item, viewGroup, false);
        return new ViewHolder(row);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int position) {
        final LayoutDefinition layoutDefinition = layoutDefinitions.get(position);
        layoutDefinition.setImage(viewHolder.image, mContext, previewSize);
        // setImage changed the preview's layout params
        viewHolder.image.requestLayout();
        // Both branches set a background, because a recycled row may still carry the white
        // highlight from another definition.
        if (layoutDefinition.isSelected) {
            viewHolder.itemView.setBackgroundResource(R.color.white);
        } else {
            viewHolder.itemView.setBackgroundResource(0);
        }
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing every flag first leaves exactly one definition selected after a tap,
                // even if several were marked before.
                for (int i = 0; i < layoutDefinitions.size(); i++) {
                    layoutDefinitions.get(i).isSelected = false;
                }
                layoutDefinition.isSelected = true;
                fragment.selectedDefinitionInAdapter = layoutDefinition;
                // This rebinds every visible row, repainting both the old and the new highlight.
                // The callback runs afterwards, so it sees the updated flags and fragment field.
                notifyDataSetChanged();
                callBack.onComplete(layoutDefinition);
            }
        });
    }

    @Override
    public int getItemCount() {
        return layoutDefinitions.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;

        public ViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.imgLayoutDef);
        }
    }
}
