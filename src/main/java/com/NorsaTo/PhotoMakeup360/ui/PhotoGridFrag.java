/*
 * Builds and edits a photo grid collage. A layout definition is chosen from those matching the
 * number of images. Each of its frames becomes a positioned, scaled image view, filled from the
 * image paths. Tapping a frame selects it and marks it with a red rounded border. The margin,
 * corner radius and background settings are applied to every frame of the current layout. The
 * edit, filter, sticker and scene screens get the selected frame through
 * BaseActivity.selectedFrame, and editClicked blocks a second launch until onResume clears it.
 */
package com.NorsaTo.PhotoMakeup360.ui;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.NorsaTo.PhotoMakeup360.R;
import com.NorsaTo.PhotoMakeup360.accessory.BubbleTextView1;
import com.NorsaTo.PhotoMakeup360.adapter.BackgroundAdapter;
import com.NorsaTo.PhotoMakeup360.adapter.TextColorAdapter;
import com.NorsaTo.PhotoMakeup360.adapter.TextAdapter;
import com.NorsaTo.PhotoMakeup360.baseclass.BaseActivity;
import com.NorsaTo.PhotoMakeup360.model.Frame;
import com.NorsaTo.PhotoMakeup360.model.LayoutDefMain;
import com.NorsaTo.PhotoMakeup360.model.LayoutDefinition;
import com.NorsaTo.PhotoMakeup360.model.SaveSerializableFile;
import com.NorsaTo.PhotoMakeup360.utility.ICallBack;
import com.NorsaTo.PhotoMakeup360.view.AnimateFirstDisplayListener;
import com.NorsaTo.PhotoMakeup360.view.TouchImageView;
import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

public class PhotoGridFrag extends BaseCollageFragment {

    /**
     * Requested decode sizes are three times the frame's on-screen size, so a 200 px frame at
     * scale 1 asks for 600 px.
     */
    private final float extraScale = 3f;
    private BackgroundAdapter bgAdapter, bgSquareAdapter;
    private float scale = 1;
    /**
     * selectedFrame is the frame whose image was last tapped, or null when none is selected.
     */
    private Frame selectedFrame, oldSelectedFrame;
    /**
     * margin and radius are in pixels and start at 5 and 0. bgRes is a resource id that may name a
     * color or a drawable.
     */
    private int margin = 5, radius = 0, bgRes;
    private CollageTabFragment collageTabFragment;
    /**
     * Set when a sub-screen is launched and cleared in onResume, so repeated taps before the
     * screen opens launch it only once.
     */
    private boolean  editClicked;
    /**
     * Holds the action passed to the last launch. changeImage(Bitmap) reads it to tell an edit
     * result apart from other results.
     */
    private String action;
    private ImageLoadingListener animateFirstListener;
    private ImageLoader imageLoader;
    private PopupWindow popupMessage;
    private ArrayList<LayoutDefinition> gridLayoutDefinitions;

    /**
     * Receives a background resource id from either background adapter. The radius is re-applied
     * because pre-Lollipop frame overlays are drawn in the background color.
     */
    private ICallBack setBgCallback = new ICallBack() {
        @Override
        public void onComplete(Object object) {
            bgRes = (int) object;
            frameLayout.setBackgroundResource(bgRes);
            setRadius(radius);
        }
    };

    @Override
    public void onDestroyView() {
        hidePopup();
        super.onDestroyView();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((SubActivity) getActivity()).connectioncheck();
        // The layout definitions are looked up by how many images were picked, so every grid
        // offered fits that count.
        LayoutDefMain layoutDefMain = SaveSerializableFile.getInstance().getFrameList(getActivity(), imagesPaths.size());
        gridLayoutDefinitions = layoutDefMain.gridLayouts;
        bgRes = R.color.white;
        animateFirstListener = new AnimateFirstDisplayListener();
        imageLoader = ImageLoader.getInstance();


    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ((BaseActivity) getActivity()).showMenuDone(true);
        View view = inflater.inflate(R.layout.frag_photo_collage, container, false);
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // rvFrames comes from the tab fragment and is assigned before the base class's
        // onViewCreated runs.
        collageTabFragment = (CollageTabFragment) getActivity().getSupportFragmentManager().findFragmentByTag(CollageTabFragment.class.getName());
        rvFrames = collageTabFragment.rvFrames;
        super.onViewCreated(view, savedInstanceState);
        collageTabFragment.onClick(collageTabFragment.txtStyles);
        // The first time, the first grid layout is used. When the view is rebuilt, the earlier
        // layout is re-applied with forceApply, because the same definition would otherwise be
        // skipped and its new views never created.
        if (oldSelectedLayoutDefinition == null) {
            setLayoutDef(gridLayoutDefinitions.get(0), false);
        } else {
            setLayoutDef(oldSelectedLayoutDefinition, true);
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        collageTabFragment.colorrecycle.setLayoutManager(layoutManager);
        TextColorAdapter colorAdapter = new TextColorAdapter(getActivity(), collageTabFragment.listcolor);
        colorAdapter.setOperationListener(new TextColorAdapter.OperationListener() {
            @Override
            public void onClick(TextColorAdapter adapter, int position) {
                // The chosen color is stored on the tab fragment even when no text bubble exists,
                // so the next bubble added uses it.
                collageTabFragment.colorPosition = position;
                if (mCurrentEditTextView != null && mBubbleViews.size() > 0)
                    mCurrentEditTextView.setColor(ContextCompat.getColor(getActivity(), collageTabFragment.color[collageTabFragment.colorPosition]));

            }
        });
        collageTabFragment.colorrecycle.setAdapter(colorAdapter);
        LinearLayoutManager fontLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        collageTabFragment.textstyle.setLayoutManager(fontLayoutManager);
        TextAdapter fontAdapter = new TextAdapter(getActivity(), collageTabFragment.typefaces);
        fontAdapter.setOperationListener(new TextAdapter.OperationListener() {
            @Override
            public void onClick(TextAdapter adapter, int position) {

                // The font index is kept in the same way, and the add-text listener below reads
                // it.
                typefaceposition = position;
                if (mCurrentEditTextView != null && mBubbleViews.size() > 0)
                    mCurrentEditTextView.setTypeface(collageTabFragment.typefaces.get(typefaceposition));

            }
        });


        collageTabFragment.textstyle.setAdapter(fontAdapter);
        collageTabFragment.setOperationListener(new CollageTabFragment.OperationListener() {
            @Override
            public void onClick() {
                // A new text bubble takes the currently chosen color and typeface.
                addBubble(getActivity(), ContextCompat.getColor(getActivity(), collageTabFragment.color[collageTabFragment.colorPosition]), collageTabFragment.typefaces.get(typefaceposition));
            }
        });


    }


    protected void hidePopup() {

    }

    @Override
    protected void setLayoutDef(LayoutDefinition selectedLayoutDefinition, boolean forceApply) {

        // reset
        if (selectedLayoutDefinition != oldSelectedLayoutDefinition || forceApply) {


            // Cached frame bitmaps are released before the old views are removed and the new
            // frames are loaded.
            destroyBitmaps();

            // close the expanded layout
            hidePopup();

            // reset
            oldSelectedLayoutDefinition = selectedLayoutDefinition;

            // remove the previous views
            frameLayout.removeAllViews();

            // use layout params to calculate layout dimensions and scale related to our layout definition param
            RelativeLayout.LayoutParams params = setLayoutParams(selectedLayoutDefinition);

            // instantiate frame layout for using foreground feature as an overlay if any
            frameLayoutChild = new FrameLayout(getActivity());
            ViewGroup.LayoutParams params1 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            frameLayoutChild.setLayoutParams(params1);
            Drawable drawable = selectedLayoutDefinition.getForegroundDrawable(getResources());
            if (drawable != null) {
                frameLayoutChild.setForeground(drawable);
            }
            frameLayout.addView(frameLayoutChild);

            // set editor background color
            frameLayout.setBackgroundResource(bgRes);

            // scaling
            float scaleX = params.width / selectedLayoutDefinition.width;
            // scaleY applies only to heights and y positions. scale keeps scaleX, and
            // setImageParams uses it to work out request sizes.
            float scaleY = params.height / selectedLayoutDefinition.height;
            scale = scaleX;
            // add each image view holder with its frame properties to editor
            for (int i = 0; i < selectedLayoutDefinition.frames.size(); i++) {


                Frame frame = selectedLayoutDefinition.frames.get(i);
                String path;
                // When there are fewer images than frames, the extra frames reuse the first path.
                // With 2 images and 4 frames, frames 2 and 3 both show imagesPaths[0].
                if ((imagesPaths.size() - 1) < i) {
                    path = imagesPaths.get(0);
                } else {
                    path = imagesPaths.get(i);
                }
                addImageView(frame, scaleX, scaleY, path, frameLayoutChild);
            }

            // click listener
            frameLayoutChild.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCurrentEditText(null);
                    hidePopup();
                    closeEditViewAndDeselectSelectedImage();
                }
            });

            // set margin and radius if already set
            setMargin(margin);
            setRadius(radius);
        }
    }

    /**
     * Edit mode is turned off on the current photo, sticker and text view, then turned on only for
     * the given bubble. Passing null leaves nothing in edit mode.
     */
    protected void setCurrentEditText(BubbleTextView1 bubbleTextView) {
        if (mCurrentPhotoView != null)
            mCurrentPhotoView.setInEdit(false);
        if (mCurrentSticker != null)
            mCurrentSticker.setInEdit(false);
        if (mCurrentEditTextView != null)
            mCurrentEditTextView.setInEdit(false);

        mCurrentEditTextView = bubbleTextView;

        if (mCurrentEditTextView != null)
            mCurrentEditTextView.setInEdit(true);
    }

    /**
     * Nests three views: frameContainer holds the scaled position and size, frameLayoutForMargin
     * fills it and carries the margins and selection foreground, and the TouchImageView fills
     * that. setMargin, setRadius and showForeground rely on the image view's parent being the
     * margin layout. A frame 300 wide at scaleX 2 becomes 600 px wide.
     */
    private void addImageView(final Frame frame, final float scaleX, final float scaleY, String imagePath, FrameLayout frameLayoutChild) {

        // frame dimensions with scaling
        final FrameLayout.LayoutParams paramsFrame = new FrameLayout.LayoutParams((int) (frame.width.floatValue() * scaleX), (int) (frame.height.floatValue() * scaleY));

        // frame container
        final FrameLayout frameContainer = new FrameLayout(getActivity());

        // image view for image
        final ImageView imageView = new TouchImageView(getActivity());

        // Image path and image view reference is added
        frame.setDetails(imagePath, imageView);

        // image layout
        final FrameLayout.LayoutParams paramsImage = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        imageView.setLayoutParams(paramsImage);

        // frame dimensions and position with scaling. frame parent will contain the frame on x and y where as frame will only hold width and height
        frameContainer.setX(frame.x * scaleX);
        frameContainer.setY(frame.y * scaleY);
        frameContainer.setLayoutParams(paramsFrame);

        // we need a frame inside frame for apply rounded corners shape and for margins
        final FrameLayout frameLayoutForMargin = new FrameLayout(getActivity());
        frameLayoutForMargin.setLayoutParams(paramsImage);
        frameLayoutForMargin.addView(imageView);
        frameContainer.addView(frameLayoutForMargin);
        frameLayoutChild.addView(frameContainer);
        // set the image after the views are ready, this will ensure height & width grater than 0
        setImageParams(frame);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCurrentEditText(null);
                // Tapping the frame that is already selected toggles the selection off. Tapping
                // another frame moves the selection and shows the image edit bar.
                if (frame == selectedFrame) {
                    closeEditViewAndDeselectSelectedImage();
                } else {
                    collageTabFragment.showView(collageTabFragment.bottomBarEditImage);
                    deselectFrame();
                    selectedFrame = frame;
                    // On Lollipop and later, a red-stroked rounded rectangle goes on the margin
                    // layout. Earlier versions get a drawn shape overlay with a red border.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        // set frame foreground to rounded rect. Frame must have same dimensions as imageview
                        final Drawable drawable = createShapeDrawable(radius);
                        frameLayoutForMargin.setForeground(drawable);
                    } else {
                        showForeground(radius, selectedFrame, true);
                    }
                }
            }
        });
    }

    /**
     * Portrait layouts (width less than height) use the non-square background list. Every other
     * case, including no layout yet, uses the square list. The adapter is set only when it differs
     * from the current one, so the list is not reset needlessly.
     */
    public void setBgList() {
        if (bgAdapter == null)
            bgAdapter = new BackgroundAdapter(getActivity(), false, setBgCallback);
        if (bgSquareAdapter == null)
            bgSquareAdapter = new BackgroundAdapter(getActivity(), true, setBgCallback);

        if (oldSelectedLayoutDefinition!=null && oldSelectedLayoutDefinition.width < oldSelectedLayoutDefinition.height) {
            if (rvFrames.getAdapter() != bgAdapter)
                rvFrames.setAdapter(bgAdapter);
        } else {
            if (rvFrames.getAdapter() != bgSquareAdapter)
                rvFrames.setAdapter(bgSquareAdapter);
        }
    }

    /**
     * A cached bitmap that has not been recycled is shown directly. Otherwise the request size is
     * the frame size times scale times 3. For a frame 200 wide at scale 1.5, reqWidth is 900.
     */
    private void setImageParams(final Frame frame) {
        // set image and start async image task
        if (frame.bitmap != null && !frame.bitmap.isRecycled()) {
            frame.imageView.setImageBitmap(frame.bitmap);
        } else {
            frame.reqWidth = (int) (frame.width * scale * extraScale);
            frame.reqHeight = (int) (frame.height * scale * extraScale);

            int max = Math.max(frame.reqWidth, frame.reqHeight);
            // image loading using Universal Image Loader
            if (frame.imagePath.startsWith("http")) {
                imageLoader.displayImage(frame.imagePath, frame.imageView, animateFirstListener);
            }//image loading using Glide
            else {
                Glide.with(getActivity())
                        .load(frame.imagePath)
                        .placeholder(R.color.black)
                        .override(frame.reqWidth, frame.reqHeight)
                        .into(frame.imageView);
                // A fetch still running for the frame's previous image is cancelled, so its
                // result cannot replace this one.
                if (frame.asyncTask != null) {
                    frame.asyncTask.cancel(true);
                }
                frame.asyncTask = imageUtility.fetchBitmapInBackground(new ICallBack() {
                    @Override
                    public void onComplete(Object value) {
                        // The fetched bitmap is dropped if it is null or the fragment is no longer
                        // attached.
                        if (value != null && getActivity() != null) {
                            frame.bitmap = ((Bitmap) value);
                        }
                    }
                }, frame.imagePath, frame.reqWidth, frame.reqHeight);
            }
        }
    }

    // replace the image of the selected frame with the first of the given paths
    public void changeImage(ArrayList<String> imagePaths) {
        if (selectedFrame.bitmap != null && !selectedFrame.bitmap.isRecycled()) {
            selectedFrame.bitmap.recycle();
            selectedFrame.bitmap = null;
            selectedFrame.isEdited = false;
        }
        for (int i = 0; i < imagesPaths.size(); i++) {
            if (imagesPaths.get(i).equals(selectedFrame.imagePath)) {
                imagesPaths.remove(i);
                imagesPaths.add(i, imagePaths.get(0));
                break;
            }
        }
        selectedFrame.imagePath = imagePaths.get(0);
        setImageParams(selectedFrame);
    }

    // set the given bitmap to the selected frame
    public void changeImage(Bitmap bitmap) {
        // isEdited is set only for results that follow an ACTION_EDIT launch, and action is then
        // cleared so later results are not flagged.
        selectedFrame.bitmap = bitmap;
        if (action != null && action.equals(PhotoEditFrag.ACTION_EDIT)) {
            selectedFrame.isEdited = true;
            action = null;
        }
        setImageParams(selectedFrame);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returning from a launched screen allows the next launch.
        editClicked = false;
    }

    public void goToEdit(String action) {
        if (!editClicked) {
            editClicked = true;
            this.action = action;
            // The launched screen reads the frame from this static field.
            BaseActivity.selectedFrame = selectedFrame;
            ((BaseActivity) getActivity()).launchSubActivityForResult(
                    PhotoEditFrag.class.getName(),
                    PhotoEditFrag.getBundle(action),
                    SubActivity.PHOTO_EDIT
            );
        }
    }

    /**
     * The filter screen is launched with the same PHOTO_EDIT request code as the edit screen.
     */
    public void goToFilter(String action) {
        if (!editClicked) {
            editClicked = true;
            this.action = action;
            BaseActivity.selectedFrame = selectedFrame;
            ((BaseActivity) getActivity()).launchSubActivityForResult(
                    PhotoFilterFrag.class.getName(),
                    PhotoFilterFrag.getBundle(action),
                    SubActivity.PHOTO_EDIT
            );
        }
    }

    public void setLayoutDefList() {
        setLayoutDefList(gridLayoutDefinitions);
    }

    @Override
    public void onDoneClick() {
        setCurrentEditText(null);
        closeEditViewAndDeselectSelectedImage();
        // done is clicked
        super.onDoneClick();
    }

    /**
     * Replaces the layout params of every frame's margin layout with a full-size layout inset by
     * the margin on all four sides. A margin of 5 leaves 10 px between two adjacent frames. Needs
     * a current layout definition.
     */
    public void setMargin(int progress) {
        margin = progress;
        for (int i = 0; i < oldSelectedLayoutDefinition.frames.size(); i++) {
            View imageParent = (View) oldSelectedLayoutDefinition.frames.get(i).imageView.getParent();
            FrameLayout.LayoutParams paramsFrame = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            paramsFrame.setMargins(margin, margin, margin, margin);
            imageParent.setLayoutParams(paramsFrame);
        }
    }

    /**
     * On Lollipop and later, each image gets a rounded background and is clipped to its outline,
     * so the image corners follow the radius. The selected frame also gets the red-stroked
     * foreground.
     */
    public void setRadius(int progress) {
        radius = progress;
        for (int i = 0; i < oldSelectedLayoutDefinition.frames.size(); i++) {
            Frame frame = oldSelectedLayoutDefinition.frames.get(i);
            View imageView = oldSelectedLayoutDefinition.frames.get(i).imageView;
            final FrameLayout frameLayoutForMargin = (FrameLayout) imageView.getParent();
            // if api level is greater then use drawable
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                final Drawable drawable = createShapeDrawable(progress);
                imageView.setBackground(drawable);
                imageView.setClipToOutline(true);
                if (frame == selectedFrame) {
                    frameLayoutForMargin.setForeground(drawable);
                }
            } else {
                // otherwise use a foreground shape, with the red border on the selected frame
                showForeground(progress, frame, frame == selectedFrame);
            }
        }
    }

    /**
     * bgRes may be a color or a drawable. ContextCompat.getColor throws for a non-color resource,
     * and the catch then builds the shape from the drawable instead. The selected frame gets a
     * 5-px red border. Other frames get a 0.01-px border in the background color, or a transparent
     * one.
     */
    private void showForeground(int progress, Frame frame, boolean showWithBorder) {
        final FrameLayout frameLayoutForMargin = (FrameLayout) frame.imageView.getParent();
        Drawable drawable;
        // show foreground with red border for the selected frame, useful for apis level < 21
        if (showWithBorder) {
            try {
                int color = ContextCompat.getColor(getActivity(), bgRes);
                drawable = imageUtility.getShapeDrawableForColor(getResources(), progress, color, Color.RED, 5f, (int) frame.width.floatValue(), (int) frame.height.floatValue());
            } catch (Exception ex) {
                drawable = imageUtility.getShapeDrawableForDrawables(getResources(), progress, bgRes, Color.RED, 5f, (int) frame.width.floatValue(), (int) frame.height.floatValue());
            }
        }

        //  otherwise use a foreground without visible border for deselected frames
        else {
            try {
                int color = ContextCompat.getColor(getActivity(), bgRes);
                drawable = imageUtility.getShapeDrawableForColor(getResources(), progress, color, color, 0.01f, (int) frame.width.floatValue(), (int) frame.height.floatValue());
            } catch (Exception ex) {
                drawable = imageUtility.getShapeDrawableForDrawables(getResources(), progress, bgRes, Color.TRANSPARENT, 0.01f, (int) frame.width.floatValue(), (int) frame.height.floatValue());
            }
        }
        if (drawable != null) {
            frameLayoutForMargin.setForeground(drawable);
        }
    }

    /**
     * Returns a transparent rectangle with the given corner radius and a 5-px red stroke, used to
     * mark the selected frame.
     */
    private Drawable createShapeDrawable(int progress) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(Color.TRANSPARENT);
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setCornerRadius(progress);
        gradientDrawable.setStroke(5, Color.RED);
        return gradientDrawable;
    }

    /**
     * Removes the selection marker from the previously selected frame, if any, and always leaves
     * selectedFrame null.
     */
    public void deselectFrame() {
        // if there is a previously selected frame, lets deselect it to indicate that it is not selected anymore
        if (selectedFrame != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                final FrameLayout frameLayoutForMargin = (FrameLayout) selectedFrame.imageView.getParent();
                // set a null foreground to selected frame
                frameLayoutForMargin.setForeground(null);
            } else {
                showForeground(radius, selectedFrame, false);
            }
        }
        selectedFrame = null;
    }

    /**
     * Clears the frame selection, restores the main bottom bar, and takes the current sticker and
     * text bubble out of edit mode when any exist.
     */
    private void closeEditViewAndDeselectSelectedImage() {
        deselectFrame();
        collageTabFragment.showView(collageTabFragment.contBottomBar);
        if(mStickerViews!=null && mStickerViews.size()>0) {
            mCurrentSticker.setInEdit(false);
        }
        if(mCurrentEditTextView!=null && mBubbleViews.size()>0) {
            mCurrentEditTextView.setInEdit(false);
        }
    }

    /**
     * Launches no screen, so it leaves editClicked, which onResume would clear, as it is.
     */
    @Override
    public void addTextView(String action) {

        // Records the action and selected frame only when no launch is pending.
        if (!editClicked) {
            this.action = action;
            BaseActivity.selectedFrame = selectedFrame;
        }
    }

    /**
     * Passes the action stored by the previous launch, since this method takes none, and uses the
     * STICKER_SELECT request code.
     */
    public void goToSticker() {
        if (!editClicked) {
            editClicked = true;
            BaseActivity.selectedFrame = selectedFrame;
            ((BaseActivity) getActivity()).launchSubActivityForResult(
                    StickerLayout.class.getName(),
                    StickerLayout.getBundle(action),
                    SubActivity.STICKER_SELECT
            );
        }
    }

    /**
     * Opens the Edit screen with no argument bundle.
     */
    public void goToScene(String action) {
        if (!editClicked) {
            editClicked = true;
            this.action = action;
            BaseActivity.selectedFrame = selectedFrame;
            ((BaseActivity) getActivity()).launchSubActivityForResult(
                    Edit.class.getName(),
                    null,
                    SubActivity.PHOTO_EDIT
            );
        }
    }
}
