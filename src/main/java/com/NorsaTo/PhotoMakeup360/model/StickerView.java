package com.NorsaTo.PhotoMakeup360.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ImageView;

/**
 * A bitmap drawn through a public matrix: one finger moves it, two fingers scale and rotate it
 * around its centre. In edit mode a frame is drawn around it. It is the free-collage photo, and
 * the base of the stickers and text bubbles, which also get corner handles (withHandles): the
 * top-left one deletes, the bottom-right one scales and rotates. The view usually fills its
 * parent; touches outside the bitmap are not taken, so views below still get them.
 */
public class StickerView extends ImageView {
    private static final int NONE = 0, DRAG = 1, ZOOM = 2, HANDLE = 3;

    public Matrix matrix = new Matrix();
    protected Bitmap bitmap;
    protected boolean withHandles;
    private boolean isInEdit;
    private boolean placed;
    private float minScale = 0.1f, maxScale = 10f;
    private OperationListener operationListener;

    private int mode = NONE;
    private boolean moved;
    private final Matrix savedMatrix = new Matrix();
    private final PointF start = new PointF();
    private float startDist, startAngle;
    private final int touchSlop;
    private final float handleRadius;
    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public interface OperationListener {
        void onEdit(StickerView stickerView);

        void onTop(StickerView stickerView);
    }

    public StickerView(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        float density = getResources().getDisplayMetrics().density;
        handleRadius = 12 * density;
        linePaint.setStrokeWidth(2 * density);
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    public void setMaxScale(float maxScale) {
        this.maxScale = maxScale;
    }

    public void setMinScale(float minScale) {
        this.minScale = minScale;
    }

    public void setInEdit(boolean isInEdit) {
        this.isInEdit = isInEdit;
        invalidate();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        bitmap = bm;
        invalidate();
    }

    /**
     * The bitmap's centre in view coordinates.
     */
    public PointF midPointToStartPoint() {
        float[] p = {bitmap.getWidth() / 2f, bitmap.getHeight() / 2f};
        matrix.mapPoints(p);
        return new PointF(p[0], p[1]);
    }

    // Touch hooks: the subclasses call their own listeners.
    protected void onSelected() {
        if (operationListener != null) operationListener.onEdit(this);
    }

    protected void onTapped() {
        if (operationListener != null) operationListener.onTop(this);
    }

    protected void onDeleteHandle() {
    }

    // Drawn over the bitmap, under the edit frame (the bubble's text).
    protected void drawContent(Canvas canvas) {
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Stickers and bubbles start centred, shrunk to fit when bigger than the view.
        if (withHandles && !placed && bitmap != null && w > 0 && h > 0) {
            placed = true;
            float s = Math.min(1f, Math.min(w / (float) bitmap.getWidth(), h / (float) bitmap.getHeight()));
            matrix.postScale(s, s);
            matrix.postTranslate((w - bitmap.getWidth() * s) / 2f, (h - bitmap.getHeight() * s) / 2f);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) return;
        canvas.drawBitmap(bitmap, matrix, bitmapPaint);
        drawContent(canvas);
        if (!isInEdit) return;
        float[] c = corners();
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(Color.WHITE);
        for (int i = 0; i < 8; i += 2) {
            canvas.drawLine(c[i], c[i + 1], c[(i + 2) % 8], c[(i + 3) % 8], linePaint);
        }
        if (withHandles) {
            // delete: red disc with a white cross
            linePaint.setStyle(Paint.Style.FILL);
            linePaint.setColor(Color.RED);
            canvas.drawCircle(c[0], c[1], handleRadius, linePaint);
            linePaint.setColor(Color.WHITE);
            float d = handleRadius / 2;
            canvas.drawLine(c[0] - d, c[1] - d, c[0] + d, c[1] + d, linePaint);
            canvas.drawLine(c[0] - d, c[1] + d, c[0] + d, c[1] - d, linePaint);
            // scale and rotate: blue disc with a white ring
            linePaint.setColor(Color.BLUE);
            canvas.drawCircle(c[4], c[5], handleRadius, linePaint);
            linePaint.setStyle(Paint.Style.STROKE);
            linePaint.setColor(Color.WHITE);
            canvas.drawCircle(c[4], c[5], d, linePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                float x = event.getX(), y = event.getY();
                float[] c = corners();
                if (withHandles && isInEdit && near(x, y, c[0], c[1])) {
                    onDeleteHandle();
                    return true;
                }
                savedMatrix.set(matrix);
                start.set(x, y);
                moved = false;
                if (withHandles && isInEdit && near(x, y, c[4], c[5])) {
                    mode = HANDLE;
                    PointF mid = midPointToStartPoint();
                    startDist = distance(mid.x, mid.y, x, y);
                    startAngle = angle(mid.x, mid.y, x, y);
                } else if (isInBitmap(x, y)) {
                    mode = DRAG;
                    onSelected();
                } else {
                    return false;
                }
                return true;
            }
            case MotionEvent.ACTION_POINTER_DOWN:
                if (mode == DRAG && event.getPointerCount() == 2) {
                    savedMatrix.set(matrix);
                    startDist = distance(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                    startAngle = angle(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                    mode = ZOOM;
                    moved = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    float dx = event.getX() - start.x, dy = event.getY() - start.y;
                    if (!moved && Math.hypot(dx, dy) < touchSlop) break;
                    moved = true;
                    matrix.set(savedMatrix);
                    matrix.postTranslate(dx, dy);
                } else if (mode == ZOOM && event.getPointerCount() >= 2) {
                    scaleAndRotate(distance(event.getX(0), event.getY(0), event.getX(1), event.getY(1)),
                            angle(event.getX(0), event.getY(0), event.getX(1), event.getY(1)));
                } else if (mode == HANDLE) {
                    moved = true;
                    // the centre stays put while scaling and rotating around it
                    PointF mid = midPointToStartPoint();
                    scaleAndRotate(distance(mid.x, mid.y, event.getX(), event.getY()),
                            angle(mid.x, mid.y, event.getX(), event.getY()));
                }
                invalidate();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // the gesture ends with the second finger; a new touch starts the next one
                if (mode == ZOOM) mode = NONE;
                break;
            case MotionEvent.ACTION_UP:
                if (mode == DRAG && !moved) onTapped();
                mode = NONE;
                break;
            case MotionEvent.ACTION_CANCEL:
                mode = NONE;
                break;
        }
        return true;
    }

    // From savedMatrix: scale by dist / startDist (kept within min and max scale) and rotate by
    // the angle change, both around the bitmap's centre.
    private void scaleAndRotate(float dist, float angle) {
        matrix.set(savedMatrix);
        PointF mid = midPointToStartPoint();
        float[] v = new float[9];
        savedMatrix.getValues(v);
        float current = (float) Math.hypot(v[Matrix.MSCALE_X], v[Matrix.MSKEW_Y]);
        float scale = Math.max(minScale / current, Math.min(maxScale / current, dist / startDist));
        matrix.postScale(scale, scale, mid.x, mid.y);
        matrix.postRotate(angle - startAngle, mid.x, mid.y);
    }

    // The bitmap's corners in view coordinates: top-left, top-right, bottom-right, bottom-left.
    private float[] corners() {
        float w = bitmap.getWidth(), h = bitmap.getHeight();
        float[] c = {0, 0, w, 0, w, h, 0, h};
        matrix.mapPoints(c);
        return c;
    }

    private boolean isInBitmap(float x, float y) {
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] p = {x, y};
        inverse.mapPoints(p);
        return p[0] >= 0 && p[1] >= 0 && p[0] <= bitmap.getWidth() && p[1] <= bitmap.getHeight();
    }

    private boolean near(float x, float y, float hx, float hy) {
        return distance(x, y, hx, hy) <= handleRadius * 1.5f;
    }

    private static float distance(float x1, float y1, float x2, float y2) {
        return (float) Math.hypot(x2 - x1, y2 - y1);
    }

    private static float angle(float x1, float y1, float x2, float y2) {
        return (float) Math.toDegrees(Math.atan2(y2 - y1, x2 - x1));
    }
}
