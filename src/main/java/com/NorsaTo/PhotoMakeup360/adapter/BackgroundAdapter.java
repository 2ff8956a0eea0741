/*
 * Shows a fixed array of background thumbnails in a RecyclerView and reports the tapped resource
 * id through an ICallBack. Thumbnail pixel sizes are computed once from the screen density in the
 * constructor and applied to every holder. The first entry is a mipmap and the rest are colour
 * resources; both go through ImageView.setImageResource, so a colour id shows as a solid swatch.
 */
package com.NorsaTo.PhotoMakeup360.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.NorsaTo.PhotoMakeup360.R;
import com.NorsaTo.PhotoMakeup360.utility.ICallBack;

/**
 * Collage backgrounds: the image bg1s and plain colours. A tap hands the resource id (mipmap or
 * colour) to the callback, which passes it to setBackgroundResource. square chooses square
 * thumbnails; otherwise they are portrait, like the layout they are for.
 */
public class BackgroundAdapter extends RecyclerView.Adapter<BackgroundAdapter.ViewHolder> {
    /**
     * The adapter position is the index into this array, and getItemCount returns its length, so
     * adding an entry here is enough to show it.
     */
    private Integer[] backgrounds = {R.mipmap.bg1s, R.color.white, R.color.black, R.color.darkgray,
            R.color.a, R.color.b, R.color.c, R.color.d, R.color.e, R.color.f, R.color.g, R.color.h, R.color.i, R.color.j, R.color.k, R.color.l, R.color.m,
            R.color.n, R.color.o, R.color.p, R.color.q, R.color.r, R.color.s, R.color.t, R.color.u, R.color.v, R.color.w, R.color.x, R.color.y, R.color.z,
            R.color.a1, R.color.b1, R.color.c1, R.color.d1, R.color.e1, R.color.f1, R.color.g1, R.color.h1, R.color.i1, R.color.j1, R.color.k1, R.color.l1, R.color.m1,
            R.color.n1, R.color.o1, R.color.p1, R.color.q1, R.color.r1, R.color.s1, R.color.t1, R.color.u1, R.color.v1, R.color.w1, R.color.x1, R.color.y1, R.color.z1};
    private Context mContext;
    private ICallBack callBack;
    private int width, height;

    public BackgroundAdapter(Context context, boolean square, ICallBack callBack) {
        mContext = context;
        this.callBack = callBack;
        float density = context.getResources().getDisplayMetrics().density;
        // On a screen with density 3.0 the height is 192 pixels, and the width is 126 pixels, or
        // 192 when square.
        height = (int) (64 * density);
        width = square ? height : (int) (42 * density);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View row = LayoutInflater.from(mContext).inflate(R.layout.background_item, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(row);
        // The size is set on the inflated layout params once per holder; every row shares it and a
        // recycled holder keeps it.
        viewHolder.image.getLayoutParams().width = width;
        viewHolder.image.getLayoutParams().height = height;
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        // res is final so the listener captures this row's id; rebinding a recycled holder
        // replaces the listener with one for its new row.
        final int res = backgrounds[position];
        viewHolder.image.setImageResource(res);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.onComplete(res);
            }
        });
    }

    @Override
    public int getItemCount() {
        return backgrounds.length;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;

        public ViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.imgBackground);
        }
    }
}
