package com.NorsaTo.PhotoMakeup360.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.NorsaTo.PhotoMakeup360.R;
import com.NorsaTo.PhotoMakeup360.adapter.RecyclerViewAdapter;

import java.util.Arrays;

/**
 * The sticker picker: a grid of the 40 stickers; a tap returns its index as "position".
 */
public class StickerLayout extends Fragment {
    // Same order as BaseCollageFragment.mThumbIds and ProEdit.mThumbIds.
    private final Integer[] mThumbIds = {
            R.drawable.big1, R.drawable.big2, R.drawable.big3, R.drawable.big4, R.drawable.big5,
            R.drawable.big6, R.drawable.big7, R.drawable.big8, R.drawable.big9, R.drawable.big10,
            R.drawable.big11, R.drawable.big12, R.drawable.big13, R.drawable.big14, R.drawable.big15,
            R.drawable.big16, R.drawable.big17, R.drawable.big18, R.drawable.big19, R.drawable.big20,
            R.drawable.big21, R.drawable.big22, R.drawable.big23, R.drawable.big24, R.drawable.big25,
            R.drawable.big26, R.drawable.big27, R.drawable.big28, R.drawable.big29, R.drawable.big30,
            R.drawable.big31, R.drawable.big32, R.drawable.big33, R.drawable.big34, R.drawable.big35,
            R.drawable.big36, R.drawable.big37, R.drawable.big38, R.drawable.big39, R.drawable.big40};

    public static Bundle getBundle(String action) {
        Bundle b = new Bundle();
        b.putString("action", action);
        return b;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        RecyclerView grid = new RecyclerView(getActivity());
        grid.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        RecyclerViewAdapter adapter = new RecyclerViewAdapter(getActivity(), Arrays.asList(mThumbIds));
        adapter.setOnItemClickListener(new RecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerViewAdapter.ItemHolder item, int position) {
                Intent data = new Intent();
                data.putExtra("position", position);
                getActivity().setResult(Activity.RESULT_OK, data);
                getActivity().finish();
            }
        });
        grid.setAdapter(adapter);
        return grid;
    }
}
