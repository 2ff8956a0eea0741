/*
 * Builds a four-column sticker grid in code, with no layout file, and ends the host Activity with
 * RESULT_OK when a sticker is tapped. The caller reads the tapped index from onActivityResult as
 * the "position" extra. getBundle only stores the action string under "action"; nothing in this
 * class reads it back.
 */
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

import com.NorsaTo.PhotoMakeup360.adapter.RecyclerViewAdapter;

import java.util.Arrays;

/**
 * The sticker picker: a grid of the 40 stickers of BaseCollageFragment.mThumbIds (the order
 * ProEdit and the collages index); a tap returns its index as "position".
 */
public class StickerLayout extends Fragment {
    public static Bundle getBundle(String action) {
        Bundle b = new Bundle();
        b.putString("action", action);
        return b;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        RecyclerView grid = new RecyclerView(getActivity());
        // With four columns, a sticker's index gives its place: index 9 is row 9 / 4 = 2 and
        // column 9 % 4 = 1, counting from 0.
        grid.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        // The adapter's positions are the indices of mThumbIds, so the returned position can be
        // used on that array as it is.
        RecyclerViewAdapter adapter = new RecyclerViewAdapter(getActivity(), Arrays.asList(new BaseCollageFragment().mThumbIds));
        adapter.setOnItemClickListener(new RecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerViewAdapter.ItemHolder item, int position) {
                Intent data = new Intent();
                data.putExtra("position", position);
                // The result is set before finish so that it is delivered with the closing
                // Activity.
                getActivity().setResult(Activity.RESULT_OK, data);
                getActivity().finish();
            }
        });
        grid.setAdapter(adapter);
        return grid;
    }
}
