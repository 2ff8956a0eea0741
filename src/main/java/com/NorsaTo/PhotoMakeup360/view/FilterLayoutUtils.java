/*
 * Builds a horizontal strip of filter entries. init finds the list inside the filter container,
 * gives it a horizontal LinearLayoutManager and a FilterAdapter. The adapter makes one row per
 * filter type index, from 0 to FILTER_COUNT - 1. It binds each row's thumbnail, name and name
 * background colour by that index through FilterTypeHelper. A tap hands the row's adapter position
 * to the shared MagicImageDisplay as the filter type, so a list position and its filter type are
 * always the same number.
 */
package com.NorsaTo.PhotoMakeup360.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.NorsaTo.PhotoMakeup360.R;
import com.NorsaTo.PhotoMakeup360.utility.FilterTypeHelper;
import com.seu.magicfilter.display.MagicImageDisplay;

/**
 * Fills the filter strip (rvFrames inside contFilter) with the filter types of FilterTypeHelper;
 * a tap sets that filter on the display.
 */
public class FilterLayoutUtils {

    // FilterTypeHelper knows the types 0 to 41.
    private static final int FILTER_COUNT = 42;

    private Context mContext;
    private MagicImageDisplay mMagicDisplay;

    public FilterLayoutUtils(Context context, MagicImageDisplay magicDisplay) {
        mContext = context;
        mMagicDisplay = magicDisplay;
    }

    /**
     * The second argument is not used.
     */
    public void init(View root, int mode) {
        // The list is looked up inside contFilter, so root must contain that container with an
        // rvFrames child; otherwise the chained findViewById call runs on null and throws.
        RecyclerView rvFilters = (RecyclerView) root.findViewById(R.id.contFilter).findViewById(R.id.rvFrames);
        rvFilters.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        rvFilters.setAdapter(new FilterAdapter());
    }

    private class FilterAdapter extends RecyclerView.Adapter<FilterHolder> {

        @Override
        public FilterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(mContext).inflate(R.layout.filter_item, parent, false);
            return new FilterHolder(v);
        }

        @Override
        public void onBindViewHolder(final FilterHolder holder, int position) {
            holder.thumb.setImageResource(FilterTypeHelper.FilterType2Thumb(position));
            holder.name.setText(FilterTypeHelper.FilterType2Name(position));
            holder.name.setBackgroundColor(ContextCompat.getColor(mContext, FilterTypeHelper.FilterType2Color(position)));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at tap time rather than taken from the bind parameter,
                    // because a recycled holder can be rebound to another row and the captured
                    // value would then be stale.
                    mMagicDisplay.setFilter(holder.getAdapterPosition());
                }
            });
        }

        @Override
        public int getItemCount() {
            // Every index below this count is bound and passed to FilterTypeHelper, so the count
            // must not exceed the types it maps.
            return FILTER_COUNT;
        }
    }

    private static class FilterHolder extends RecyclerView.ViewHolder {
        ImageView thumb;
        TextView name;

        FilterHolder(View itemView) {
            super(itemView);
            thumb = (ImageView) itemView.findViewById(R.id.filter_thumb);
            name = (TextView) itemView.findViewById(R.id.filter_name);
        }
    }
}
