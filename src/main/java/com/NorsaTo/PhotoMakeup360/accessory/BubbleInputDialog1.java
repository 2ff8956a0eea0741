/*
 * Builds a small dialog in code, a text field above an OK button, for editing one bubble's text.
 * The caller sets the callback and the bubble before showing it. The click handler reads both
 * fields only when OK is pressed, so either can be replaced between showings. The dialog itself
 * never changes the bubble; the callback does.
 */
package com.NorsaTo.PhotoMakeup360.accessory;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Edits a bubble's text: OK hands the bubble and the text to the callback, then closes.
 */
public class BubbleInputDialog1 extends Dialog {
    private final EditText editText;
    private BubbleTextView1 bubbleTextView;
    private CompleteCallBack completeCallBack;

    public interface CompleteCallBack {
        void onComplete(View bubbleTextView, String text);
    }

    public BubbleInputDialog1(Context context) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        editText = new EditText(context);
        Button ok = new Button(context);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (completeCallBack != null) {
                    // If setBubbleTextView was never called, the callback receives null as the
                    // view.
                    completeCallBack.onComplete(bubbleTextView, editText.getText().toString());
                }
                // Dismissal runs whether or not a callback is set, so OK always closes the dialog.
                dismiss();
            }
        });
        layout.addView(editText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        layout.addView(ok);
        setContentView(layout);
    }

    public void setCompleteCallBack(CompleteCallBack completeCallBack) {
        this.completeCallBack = completeCallBack;
    }

    // The field starts with the bubble's current text.
    public void setBubbleTextView(BubbleTextView1 bubbleTextView) {
        this.bubbleTextView = bubbleTextView;
        editText.setText(bubbleTextView.getText());
    }
}
