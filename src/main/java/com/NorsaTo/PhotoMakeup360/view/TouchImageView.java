/*
 * One Matrix holds the image transform. fitImage resets it whenever the drawable or the view size
 * changes, and the pinch listener and drag code post changes to it. After each change keepInside
 * corrects the translation, then setImageMatrix publishes the result. fitImage also sets minScale
 * and maxScale, which bound the pinch. Drag state spans events: last is the previous point, start
 * the press point, and moved records whether the slop was crossed.
 */
package com.NorsaTo.PhotoMakeup360.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Outline;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewConfiguration;
import android.widget.ImageView;

/**
 * Grid-collage photo. The image starts centre-cropped to the view; one finger drags it, two fingers
 * zoom it (from the crop scale up to maxZoom times), and it always keeps covering the view.
 * A tap without movement performs a click. Its rounded outline (clipToOutline, the grid's corner
 * radius) also clips drawing into a software canvas, such as the saved collage's bitmap.
 */
public class TouchImageView extends ImageView {

    private static final float maxZoom = 4f;
    private Matrix matrix = new Matrix();
    private float minScale = 1f, maxScale = maxZoom;
    private PointF last = new PointF(), start = new PointF();
    private boolean dragging, moved;
    private int touchSlop;
    private ScaleGestureDetector scaleDetector;

    public TouchImageView(Context context) {
        super(context);
        setScaleType(ScaleType.MATRIX);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // MSCALE_X equals the uniform scale because only equal x/y scales and translations
                // are ever posted to the matrix.
                float current = currentScale();
                float target = Math.max(minScale, Math.min(maxScale, current * detector.getScaleFactor()));
                // Posting target/current makes the result land exactly on the clamped target; e.g.
                // at current 2, maxScale 4 and a gesture factor 3, the wanted 6 becomes 4 and the
                // posted factor is 2.
                float factor = target / current;
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                keepInside();
                setImageMatrix(matrix);
                return true;
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // Refitting here means a new picture always starts at the crop scale, and any earlier zoom
        // or pan is dropped.
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The view size is zero before layout, so fitImage returns early until then; this call
        // fits a drawable that was set earlier.
        fitImage();
    }

    /**
     * Centre-crops the drawable into the view and resets the zoom limits.
     */
    private void fitImage() {
        Drawable drawable = getDrawable();
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0
                || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float dw = drawable.getIntrinsicWidth();
        float dh = drawable.getIntrinsicHeight();
        // Taking the larger ratio makes the image cover both axes: a 1000 x 500 picture in a 200 x
        // 200 view gets max(0.2, 0.4) = 0.4, becomes 400 x 200, and the translate (-100, 0)
        // centres the overflow.
        minScale = Math.max(getWidth() / dw, getHeight() / dh);
        maxScale = minScale * maxZoom;
        matrix.setScale(minScale, minScale);
        matrix.postTranslate((getWidth() - dw * minScale) / 2f, (getHeight() - dh * minScale) / 2f);
        setImageMatrix(matrix);
    }

    @Override
    public void draw(Canvas canvas) {
        // only hardware drawing applies clipToOutline by itself
        if (getClipToOutline() && !canvas.isHardwareAccelerated() && getOutlineProvider() != null) {
            Outline outline = new Outline();
            Rect rect = new Rect();
            getOutlineProvider().getOutline(this, outline);
            // getRect is false for outlines that are not a rectangle or rounded rectangle; drawing
            // then falls through unclipped.
            if (outline.getRect(rect)) {
                Path path = new Path();
                path.addRoundRect(new RectF(rect), outline.getRadius(), outline.getRadius(), Path.Direction.CW);
                // Saving and restoring limits the clip to this view's drawing, so later drawing on
                // the same canvas is not clipped.
                int save = canvas.save();
                canvas.clipPath(path);
                super.draw(canvas);
                canvas.restoreToCount(save);
                return;
            }
        }
        super.draw(canvas);
    }

    private float currentScale() {
        float[] values = new float[9];
        matrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /**
     * Moves the image back so that it covers the view (or is centred on an axis where it is smaller).
     */
    private void keepInside() {
        Drawable drawable = getDrawable();
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        matrix.mapRect(rect);
        float dx = 0, dy = 0;
        // Each axis is handled on its own: an image no larger than the view is centred, otherwise
        // the edge that left a gap is pulled back. Example: in a 200-wide view an image spanning
        // 30..430 has left > 0, so dx = -30 and it spans 0..400.
        if (rect.width() <= getWidth()) {
            dx = (getWidth() - rect.width()) / 2f - rect.left;
        } else if (rect.left > 0) {
            dx = -rect.left;
        } else if (rect.right < getWidth()) {
            dx = getWidth() - rect.right;
        }
        if (rect.height() <= getHeight()) {
            dy = (getHeight() - rect.height()) / 2f - rect.top;
        } else if (rect.top > 0) {
            dy = -rect.top;
        } else if (rect.bottom < getHeight()) {
            dy = getHeight() - rect.bottom;
        }
        matrix.postTranslate(dx, dy);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event first so it can track the second finger; drag steps are
        // skipped while it reports a scale in progress.
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                last.set(event.getX(), event.getY());
                start.set(event.getX(), event.getY());
                dragging = true;
                moved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragging && !scaleDetector.isInProgress()) {
                    // Until the finger is farther than touchSlop from the press point, moves
                    // neither pan nor cancel the tap. Because last is updated on every move, the
                    // first pan covers only the step since the previous event, not the whole slop
                    // distance.
                    if (!moved && Math.hypot(event.getX() - start.x, event.getY() - start.y) > touchSlop) {
                        moved = true;
                    }
                    if (moved) {
                        matrix.postTranslate(event.getX() - last.x, event.getY() - last.y);
                        keepInside();
                        setImageMatrix(matrix);
                    }
                    last.set(event.getX(), event.getY());
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // a pinch is never a tap; dragging waits for the next first finger
                moved = true;
                dragging = false;
                break;
            case MotionEvent.ACTION_UP:
                // moved is still false only when no move crossed the slop and no second finger
                // came down, so a drag or pinch never clicks.
                if (!moved) {
                    performClick();
                }
                dragging = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        // Returning true for every event, DOWN included, keeps the rest of the gesture coming to
        // this view.
        return true;
    }
}
