/*
 * Draws a text string over a bubble bitmap and routes the base sticker's touch hooks to this
 * class's own OperationListener: touch-down selection goes to onEdit, a tap goes to onTop then
 * onClick, and the delete handle goes to onDeleteClick. The base view draws the bitmap and then
 * calls drawContent, so the text is always painted after the bitmap. The text, colour and typeface
 * setters only store the value and invalidate, and the next draw picks them up.
 */
package com.NorsaTo.PhotoMakeup360.accessory;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.NorsaTo.PhotoMakeup360.model.StickerView;

/**
 * A speech bubble with text in it, moved, scaled, rotated and deleted like a sticker
 * (model.StickerView). A tap opens its text for editing (onClick).
 */
public class BubbleTextView1 extends StickerView {
    private OperationListener operationListener;
    private final TextPaint textPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    private String text = "Tap to edit";

    public interface OperationListener {
        void onDeleteClick();

        void onEdit(BubbleTextView1 bubbleTextView);

        void onClick(BubbleTextView1 bubbleTextView);

        void onTop(BubbleTextView1 bubbleTextView);
    }

    // id is not used.
    public BubbleTextView1(Context context, int color, long id, Typeface typeface) {
        super(context);
        withHandles = true;
        textPaint.setColor(color);
        textPaint.setTypeface(typeface);
    }

    /**
     * This goes through setImageBitmap so that the base view's bitmap field is set; that field
     * drives drawing, hit tests and the initial centring.
     */
    public void setImageResource1(Bitmap bitmap) {
        setImageBitmap(bitmap);
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    public String getText() {
        return text;
    }

    public void setColor(int color) {
        textPaint.setColor(color);
        invalidate();
    }

    public void setTypeface(Typeface typeface) {
        textPaint.setTypeface(typeface);
        invalidate();
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    // The text, wrapped to 70% of the bubble's width and centred in it, moves with the bubble.
    @Override
    protected void drawContent(Canvas canvas) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        // Text size follows the bitmap's own width rather than its on-screen size: a
        // 400-pixel-wide bitmap gives 50-pixel text before the matrix scales it.
        textPaint.setTextSize(w / 8f);
        // A new StaticLayout is built on every draw, so changes to the text or paint need no
        // cached layout to be reset.
        StaticLayout layout = new StaticLayout(text, textPaint, (int) (w * 0.7f),
                Layout.Alignment.ALIGN_CENTER, 1f, 0f, false);
        canvas.save();
        canvas.concat(matrix);
        // Vertically, a 300-pixel-high bitmap with a 100-pixel-high layout starts the text at 100.
        // A layout taller than the bitmap gets a negative offset and spills past the top.
        canvas.translate(w * 0.15f, (h - layout.getHeight()) / 2f);
        layout.draw(canvas);
        canvas.restore();
    }

    @Override
    protected void onSelected() {
        if (operationListener != null) operationListener.onEdit(this);
    }

    @Override
    protected void onTapped() {
        // Both calls are skipped when no listener is set. onTop runs first, so the bubble can be
        // brought forward before the click is handled.
        if (operationListener != null) {
            operationListener.onTop(this);
            operationListener.onClick(this);
        }
    }

    @Override
    protected void onDeleteHandle() {
        if (operationListener != null) operationListener.onDeleteClick();
    }
}
