package com.NorsaTo.PhotoMakeup360.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.NorsaTo.PhotoMakeup360.R;

/**
 * Beauty's waist/hip marker: an overlay filling the same frame as the photo, shown scaled down
 * about its centre. One finger moves it, two fingers pinch-scale it. Beauty reads the visible box
 * from getX/getY/getScaleX and writes it, in bitmap pixels, into x, y, w, h.
 */
public class WaistView extends FrameLayout {
    // the photo the overlay lies on (set by Beauty)
    public ImageView imageView;
    // the marked box in bitmap pixels (set by Beauty)
    public int x, y, w, h;

    protected ImageView shapeView;
    private float downX, downY;
    private float startDistance, startScale;
    private boolean scaling;

    public WaistView(Context context, AttributeSet attrs) {
        super(context, attrs);
        shapeView = new ImageView(context);
        shapeView.setScaleType(ImageView.ScaleType.FIT_XY);
        shapeView.setImageResource(R.drawable.waist);
        addView(shapeView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setImageResource(int resId) {
        shapeView.setImageResource(resId);
    }

    /**
     * Scales the overlay about its centre and puts that centre offsetX px right of the image
     * centre (the overlay fills the image's frame, so no translation means centred).
     */
    public void setScale(float scale, float offsetX) {
        setScaleX(scale);
        setScaleY(scale);
        setTranslationX(offsetX);
        setTranslationY(0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scaling = false;
                downX = event.getRawX() - getTranslationX();
                downY = event.getRawY() - getTranslationY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // a second finger switches to scaling until all fingers are up
                scaling = true;
                startDistance = distance(event);
                startScale = getScaleX();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!scaling) {
                    setTranslationX(event.getRawX() - downX);
                    setTranslationY(event.getRawY() - downY);
                } else if (event.getPointerCount() > 1 && startDistance > 0) {
                    float scale = startScale * distance(event) / startDistance;
                    setScaleX(scale);
                    setScaleY(scale);
                }
                break;
        }
        return true;
    }

    /**
     * Distance of the first two fingers in the parent's pixels (event points are in the view's
     * own, scaled, coordinates).
     */
    private float distance(MotionEvent event) {
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(dx * dx + dy * dy) * getScaleX();
    }
}
