/*
 * Base fragment for collage screens: it keeps a frame container where sticker and bubble-text
 * views are layered, a horizontal list of layout definitions, and the step that turns the finished
 * frame into a bitmap. onCreate reads the chosen image paths from the arguments and makes the
 * overlay lists; onViewCreated sets up the list's layout manager and the two text-input dialogs.
 * Adding a sticker or bubble puts the view in frameLayout and in its list, then makes it the one
 * view in edit mode through the mCurrent fields they share. onDoneClick takes all overlays out of
 * edit mode, draws frameLayout to a bitmap, and either returns it to the calling activity or saves
 * it and opens the share screen.
 */
package com.NorsaTo.PhotoMakeup360.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.NorsaTo.PhotoMakeup360.R;
import com.NorsaTo.PhotoMakeup360.accessory.BubbleInputDialog;
import com.NorsaTo.PhotoMakeup360.accessory.BubbleInputDialog1;
import com.NorsaTo.PhotoMakeup360.accessory.BubbleTextView;
import com.NorsaTo.PhotoMakeup360.accessory.BubbleTextView1;
import com.NorsaTo.PhotoMakeup360.accessory.StickerView1;
import com.NorsaTo.PhotoMakeup360.adapter.LayoutDefAdapter;
import com.NorsaTo.PhotoMakeup360.baseclass.BaseActivity;
import com.NorsaTo.PhotoMakeup360.model.Frame;
import com.NorsaTo.PhotoMakeup360.model.LayoutDefinition;
import com.NorsaTo.PhotoMakeup360.model.StickerView;
import com.NorsaTo.PhotoMakeup360.model.TextProperties;
import com.NorsaTo.PhotoMakeup360.utility.AppUtilityMethods;
import com.NorsaTo.PhotoMakeup360.utility.ICallBack;
import com.NorsaTo.PhotoMakeup360.utility.ImageUtility;

import java.util.ArrayList;

/**
 * setLayoutDef has an empty body here, so a layout picked in the list changes nothing unless a
 * subclass overrides it.
 */
public class BaseCollageFragment extends Fragment {
    @Nullable
    @BindView(R.id.rvFrames)
    protected RecyclerView rvFrames;
    @Nullable
    @BindView(R.id.frame)
    protected FrameLayout frameLayout;
    @Nullable
    @BindView(R.id.progressBar)
    protected ProgressBar progressBar;
    /**
     * Drawable ids picked by addStickerView through its index; the 40 entries give valid indices 0
     * to 39.
     */
    public Integer[] mThumbIds = {
            //sticker
            R.drawable.big1, R.drawable.big2, R.drawable.big3, R.drawable.big4,R.drawable.big5,
            R.drawable.big6,R.drawable.big7, R.drawable.big8,R.drawable.big9,R.drawable.big10,
            R.drawable.big11, R.drawable.big12, R.drawable.big13, R.drawable.big14,R.drawable.big15,
            R.drawable.big16, R.drawable.big17,R.drawable.big18, R.drawable.big19,R.drawable.big20,
            R.drawable.big21,R.drawable.big22, R.drawable.big23, R.drawable.big24,R.drawable.big25,
            R.drawable.big26, R.drawable.big27, R.drawable.big28, R.drawable.big29,R.drawable.big30,
            R.drawable.big31, R.drawable.big32,R.drawable.big33, R.drawable.big34,R.drawable.big35,
            R.drawable.big36, R.drawable.big37, R.drawable.big38, R.drawable.big39,R.drawable.big40};
    public LayoutDefinition selectedDefinitionInAdapter;
    /**
     * Picks the branch in onDoneClick: true hands the bitmap to the calling activity, false saves
     * it to storage and opens the share screen.
     */
    public boolean returnResult = false;
    /**
     * Stays null when the arguments are missing or lack the "selected_images" key.
     */
    protected ArrayList<String> imagesPaths;
    /**
     * Bubble views in the order they were added; delete removes one, and onTop moves one to the
     * end.
     */
    protected ArrayList<View> mBubbleViews;
    protected FrameLayout frameLayoutChild;
    protected ArrayList<View> mStickerViews;
    /**
     * Must be non-null before onDoneClick, which passes it to setLayoutParams; onDestroy frees its
     * items through destroyBitmaps.
     */
    protected LayoutDefinition oldSelectedLayoutDefinition;
    protected AppUtilityMethods appUtilityMethods;
    protected ImageUtility imageUtility;
    protected DisplayMetrics metrics;
    protected BubbleInputDialog mBubbleInputDialog;
    protected BubbleInputDialog1 mBubbleInputDialog1;
    /**
     * At most one of these three views is meant to be in edit mode; the setCurrentEdit and onEdit
     * methods turn the others off.
     */
    protected StickerView mCurrentPhotoView;
    protected StickerView1 mCurrentSticker;
    protected BubbleTextView1 mCurrentEditTextView;
    private LayoutDefAdapter defAdapter;
    int typefaceposition = 0;
    private TextView selectedTextView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment made without arguments has a null bundle, so it is checked before the key.
        if (getArguments() != null) {
            if (getArguments().containsKey("selected_images")) {
                imagesPaths = getArguments().getStringArrayList("selected_images");
            }
        }
        // The singletons are fetched here so they are ready when onViewCreated and the click
        // handlers use them.
        appUtilityMethods = AppUtilityMethods.getInstance();
        imageUtility = ImageUtility.getInstance();
        mStickerViews = new ArrayList<>();
        mBubbleViews = new ArrayList<>();
    }

    /**
     * The cast needs the host activity to be a BaseActivity; the done menu is hidden before the
     * view is torn down.
     */
    @Override
    public void onDestroyView() {
        ((BaseActivity) getActivity()).showMenuDone(false);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Item bitmaps of the last applied layout are freed before the fragment itself is
        // destroyed.
        destroyBitmaps();
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        ((BaseActivity) getActivity()).getSupportActionBar().setTitle(R.string.app_name);
        super.onViewCreated(view, savedInstanceState);
        // The display metrics are fetched again each time the view is created.
        metrics = appUtilityMethods.getDisplayMetrics(getActivity());
        if (rvFrames != null) {
            rvFrames.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        }
        // Each dialog's callback writes the entered text back into whichever view the dialog was
        // bound to before it was shown.
        mBubbleInputDialog = new BubbleInputDialog(getActivity());
        mBubbleInputDialog.setCompleteCallBack(new BubbleInputDialog.CompleteCallBack() {
            @Override
            public void onComplete(View bubbleTextView, String text) {
                ((BubbleTextView) bubbleTextView).setText(text);
            }
        });
        mBubbleInputDialog1 = new BubbleInputDialog1(getActivity());
        mBubbleInputDialog1.setCompleteCallBack(new BubbleInputDialog1.CompleteCallBack() {
            @Override
            public void onComplete(View bubbleTextView1, String text) {
                ((BubbleTextView1) bubbleTextView1).setText(text);
            }
        });
    }

    /**
     * Selects the first layout by default.
     */
    protected void setLayoutDefList(ArrayList<LayoutDefinition> layoutDefinitions) {
        setLayoutDefList(layoutDefinitions, 0);
    }

    protected void setLayoutDefList(ArrayList<LayoutDefinition> layoutDefinitions, int selectedPosition) {
        // The adapter is rebuilt only when none exists or a different list object is passed; this
        // checks identity, not equals, so the same list passed again keeps the old adapter and its
        // selectedPosition is ignored.
        if (defAdapter == null || layoutDefinitions != defAdapter.layoutDefinitions) {
            // Only an in-range position is marked, and other flags are not cleared; for example,
            // with 3 items, position 3 or -1 marks nothing.
            if (selectedPosition >= 0 && layoutDefinitions.size() > selectedPosition) {
                layoutDefinitions.get(selectedPosition).isSelected = true;
            }
            defAdapter = new LayoutDefAdapter(getActivity(), layoutDefinitions, this, new ICallBack() {
                @Override
                public void onComplete(Object object) {
                    // Choices made in the list are applied with forceApply set to false.
                    setLayoutDef(((LayoutDefinition) object), false);
                }
            });
        }
        // The adapter is set only when it changed, so the list is not reset on each call.
        if (rvFrames.getAdapter() != defAdapter) {
            rvFrames.setAdapter(defAdapter);
        }
    }

    protected void setLayoutDef(LayoutDefinition layoutDef, boolean forceApply) {

    }

    /**
     * Only the last applied layout definition is freed; with none applied this does nothing.
     */
    protected void destroyBitmaps() {
        if (oldSelectedLayoutDefinition != null) {
            oldSelectedLayoutDefinition.destroyItems();
        }
    }

    /**
     * The frame takes its size from the definition's getWidthHeight and its margins from
     * setMargin; the same params object that is set on frameLayout is returned.
     */
    protected RelativeLayout.LayoutParams setLayoutParams(LayoutDefinition selectedLayoutDefinition) {
        Point point = selectedLayoutDefinition.getWidthHeight(getActivity());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(point.x, point.y);
        selectedLayoutDefinition.setMargin(getActivity(), params);

        frameLayout.setLayoutParams(params);
        return params;
    }

    /**
     * The overlays leave edit mode first, so they are drawn out of edit mode when frameLayout is
     * captured.
     */
    public void onDoneClick() {
        if (mCurrentSticker != null) {
            // The current sticker is turned off only while the sticker list holds at least one
            // view; bubbles follow the same rule.
            if (mStickerViews.size() > 0) {
                mCurrentSticker.setInEdit(false);
            }
        }
        if (mCurrentEditTextView != null) {
            if (mBubbleViews.size() > 0) {
                mCurrentEditTextView.setInEdit(false);
            }
        }
        Bitmap bitmap = imageUtility.loadBitmapFromView(frameLayout);
        // After the capture, frameLayout is sized again from oldSelectedLayoutDefinition.
        setLayoutParams(oldSelectedLayoutDefinition);
        // When the capture returns null, nothing more happens and the fragment stays on screen.
        if (bitmap != null) {
            // In result mode the bitmap goes back to the calling activity through the static
            // BaseActivity.selectedFrame, not through the intent, which stays empty. The bitmap
            // held there before is recycled first, unless it is already recycled; with no frame
            // there, a new one carries the bitmap.
            if (returnResult) {
                if (BaseActivity.selectedFrame != null
                        && BaseActivity.selectedFrame.bitmap != null
                        && !BaseActivity.selectedFrame.bitmap.isRecycled()) {
                    BaseActivity.selectedFrame.bitmap.recycle();
                }
                if (BaseActivity.selectedFrame == null) {
                    BaseActivity.selectedFrame = new Frame();
                }
                BaseActivity.selectedFrame.bitmap = bitmap;
                Intent data = new Intent();
                getActivity().setResult(Activity.RESULT_OK, data);
                getActivity().supportFinishAfterTransition();
            } else {
                // The share screen opens only when saving returns a path, which it receives in its
                // arguments under the key "path".
                String path = imageUtility.saveBitmap(getActivity(), bitmap);
                imageUtility.updateGallery(getActivity(), path);
                if (path != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("path", path);
                    ((BaseActivity) getActivity()).replaceFragment(ShareImage.class.getName(), getTag(), bundle);
                }
            }
        }

    }

    /**
     * Creates a bubble with the given color and typeface; its background is decoded from a mipmap
     * and scaled to 300 by 300 pixels, whatever the screen density.
     */
    public void addBubble(Context context, int color, Typeface tf) {
        final BubbleTextView1 bubbleTextView1 = new BubbleTextView1(getActivity(),color, 0L, tf);
        Bitmap image = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getActivity().getResources(),
                R.mipmap.bubble_7_rb), 300, 300, true);
        bubbleTextView1.setImageResource1(image);
        bubbleTextView1.setOperationListener(new BubbleTextView1.OperationListener() {
            @Override
            public void onDeleteClick() {
                // Delete drops the bubble from both the list and the frame.
                mBubbleViews.remove(bubbleTextView1);
                frameLayout.removeView(bubbleTextView1);
            }

            @Override
            public void onEdit(BubbleTextView1 bubbleTextView) {
                if (mCurrentPhotoView != null) {
                    mCurrentPhotoView.setInEdit(false);
                }
                if (mCurrentSticker != null) {
                    mCurrentSticker.setInEdit(false);
                }
                if (mCurrentEditTextView != null) {
                    mCurrentEditTextView.setInEdit(false);
                }
                mCurrentEditTextView = bubbleTextView;
                mCurrentEditTextView.setInEdit(true);
            }

            @Override
            public void onClick(BubbleTextView1 bubbleTextView1) {
                // The dialog is bound to the tapped bubble, so its callback from onViewCreated
                // sets that bubble's text.
                mBubbleInputDialog1.setBubbleTextView(bubbleTextView1);
                mBubbleInputDialog1.show();
            }

            @Override
            public void onTop(BubbleTextView1 bubbleTextView1) {
                // This only moves the view to the end of mBubbleViews. The child order inside
                // frameLayout is not changed here. A view that is already last is left as it is.
                int position = mBubbleViews.indexOf(bubbleTextView1);
                if (position == mBubbleViews.size() - 1) {
                    return;
                }
                View bubble = mBubbleViews.remove(position);
                mBubbleViews.add(mBubbleViews.size(), bubble);
            }
        });
        // The bubble fills the whole frame; it is added on top of the earlier children.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        frameLayout.addView(bubbleTextView1, lp);
        mBubbleViews.add(bubbleTextView1);
        // Resolves to the BubbleTextView1 overload, which also turns off mCurrentPhotoView.
        setCurrentEdit(bubbleTextView1);

    }
    /**
     * This keeps at most one of mCurrentPhotoView, mCurrentSticker and mCurrentEditTextView in edit mode
     * at a time.
     */
    protected void setCurrentEdit(BubbleTextView1 bubbleTextView) {
        if (mCurrentPhotoView != null) {
            mCurrentPhotoView.setInEdit(false);
        }
        if (mCurrentSticker != null) {
            mCurrentSticker.setInEdit(false);
        }
        if (mCurrentEditTextView != null) {
            mCurrentEditTextView.setInEdit(false);
        }
        mCurrentEditTextView = bubbleTextView;
        mCurrentEditTextView.setInEdit(true);
    }

    public void addTextView(final String textToAdd) {

    }

    public void changeText(TextProperties textProperties) {
        // The selected TextView must carry its TextProperties as its tag. The stored properties
        // are updated in place before the view itself changes. With no TextView selected there is
        // nothing to change.
        if (selectedTextView == null) {
            return;
        }
        // A view without a TextProperties tag makes this cast fail or return null.
        TextProperties textPropertiesInTextView = (TextProperties) selectedTextView.getTag();
        textPropertiesInTextView.setProperties(textProperties);
        selectedTextView.setText(textProperties.text);
        selectedTextView.setTextColor(textProperties.color);
        // The font is loaded from assets under "fonts/" plus the font name on each call; a name of
        // "x.ttf" gives "fonts/x.ttf".
        Typeface typefaceCustom = Typeface.createFromAsset(getActivity().getAssets(), "fonts/" + textProperties.fontName);
        selectedTextView.setTypeface(typefaceCustom);
    }

    public void addStickerView(int stickerIndex) {
        // Each call adds a new sticker; earlier stickers stay in the frame and the list.
        final StickerView1 stickerView1 = new StickerView1(getActivity());
        // The value of stickerIndex must be within the mThumbIds range.
        stickerView1.setImageResource(mThumbIds[stickerIndex]);
        stickerView1.setOperationListener(new StickerView1.OperationListener() {
            @Override
            public void onDeleteClick() {
                mStickerViews.remove(stickerView1);
                frameLayout.removeView(stickerView1);
            }

            @Override
            public void onEdit(StickerView1 sticker) {
                // Unlike the bubble's onEdit, this leaves mCurrentPhotoView in whatever state it
                // has.
                if (mCurrentEditTextView != null) {
                    mCurrentEditTextView.setInEdit(false);
                }
                if (mCurrentSticker != null) {
                    mCurrentSticker.setInEdit(false);
                }
                mCurrentSticker = sticker;
                mCurrentSticker.setInEdit(true);
            }

            @Override
            public void onTop(StickerView1 stickerView1) {
                // Only the list order changes: with [A, B, C], onTop(A) gives [B, C, A], while
                // onTop(C) returns at once.
                int position = mStickerViews.indexOf(stickerView1);
                if (position == mStickerViews.size() - 1) {
                    return;
                }
                View sticker = mStickerViews.remove(position);
                mStickerViews.add(mStickerViews.size(), sticker);
            }
        });
        // The sticker is sized to fill the frame, like the bubbles.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        frameLayout.addView(stickerView1, lp);
        mStickerViews.add(stickerView1);
        // Resolves to the private StickerView1 overload, so the new sticker becomes
        // mCurrentSticker in edit mode.
        setCurrentEdit(stickerView1);
    }
    /**
     * Unlike the text variant, this leaves mCurrentPhotoView untouched.
     */
    private void setCurrentEdit(StickerView1 stickerView1) {
        if (mCurrentSticker != null) {
            mCurrentSticker.setInEdit(false);
        }
        if (mCurrentEditTextView != null) {
            mCurrentEditTextView.setInEdit(false);
        }
        mCurrentSticker = stickerView1;
        stickerView1.setInEdit(true);
    }
}
