/*
 * Connects the shared sticker view to a listener that also receives deletes. Touch-down selection
 * becomes onEdit, a tap becomes onTop, and the delete handle becomes onDeleteClick. Each call is
 * skipped when no listener is set.
 */
package com.NorsaTo.PhotoMakeup360.accessory;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.NorsaTo.PhotoMakeup360.model.StickerView;

/**
 * A sticker over the photo: the touch handling of model.StickerView with the corner handles
 * (delete, scale/rotate) shown in edit mode.
 */
public class StickerView1 extends StickerView {
    private OperationListener operationListener;

    public interface OperationListener {
        void onDeleteClick();

        void onEdit(StickerView1 stickerView);

        void onTop(StickerView1 stickerView);
    }

    public StickerView1(Context context) {
        super(context);
        withHandles = true;
    }

    @Override
    public void setImageResource(int resId) {
        // Decoding to a bitmap and passing it to setImageBitmap fills the base view's bitmap
        // field; with only ImageView's own setter, the base view would draw nothing and refuse
        // touches.
        setImageBitmap(BitmapFactory.decodeResource(getResources(), resId));
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    @Override
    protected void onSelected() {
        if (operationListener != null) operationListener.onEdit(this);
    }

    @Override
    protected void onTapped() {
        if (operationListener != null) operationListener.onTop(this);
    }

    @Override
    protected void onDeleteHandle() {
        if (operationListener != null) operationListener.onDeleteClick();
    }
}
