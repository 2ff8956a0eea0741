/*
 * Builds a free-form photo collage: it picks a layout definition, scales its frames to the
 * laid-out container, loads each image in the background into a movable StickerView and tracks
 * which photo or text bubble is in edit mode. The text color, typeface and add-text controls live
 * in the CollageTabFragment found by tag, which must already be attached when onViewCreated runs.
 * A background picked in either BackgroundAdapter flows through setBgCallback into bgRes, which is
 * applied at once and again on every rebuild. The launch methods share the editClicked guard,
 * which onResume clears, and hand selectedFrame over through the static
 * BaseActivity.selectedFrame. The changeImage overloads then replace that frame's image.
 */
package com.NorsaTo.PhotoMakeup360.ui;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.NorsaTo.PhotoMakeup360.R;
import com.NorsaTo.PhotoMakeup360.accessory.BubbleTextView1;
import com.NorsaTo.PhotoMakeup360.adapter.BackgroundAdapter;
import com.NorsaTo.PhotoMakeup360.adapter.TextColorAdapter;
import com.NorsaTo.PhotoMakeup360.adapter.TextAdapter;
import com.NorsaTo.PhotoMakeup360.baseclass.BaseActivity;
import com.NorsaTo.PhotoMakeup360.model.FreeFrame;
import com.NorsaTo.PhotoMakeup360.model.LayoutDefMain;
import com.NorsaTo.PhotoMakeup360.model.LayoutDefinition;
import com.NorsaTo.PhotoMakeup360.model.SaveSerializableFile;
import com.NorsaTo.PhotoMakeup360.model.StickerView;
import com.NorsaTo.PhotoMakeup360.utility.ICallBack;

import java.util.ArrayList;

public class PhotoFreeCollageFrag extends BaseCollageFragment {

    /**
     * Layouts for the current image count, loaded in onCreate; element 0 is the default when no
     * layout was chosen before.
     */
    private ArrayList<LayoutDefinition> freeLayoutDefinitions;
    /**
     * Set only in a sticker's onEdit callback; it is the target of both changeImage overloads and
     * of every launch.
     */
    private FreeFrame selectedFrame;
    /**
     * Blocks a second launch until onResume runs again, so fast repeated taps open one screen.
     */
    private boolean editClicked;
    /**
     * The last launch action; changeImage(Bitmap) marks the frame edited only when this equals
     * ACTION_EDIT, then clears it.
     */
    private String action;
    private CollageTabFragment collageTabFragment;
    /**
     * Images are fetched at three times frame size and scaled back by 1/3 in the matrix; for
     * example, a 100x80 frame at scale 2 requests 600x480 pixels.
     */
    private final float extraScale = 3;
    /**
     * Ratio of the laid-out container size to the layout definition's own units, recomputed on
     * each rebuild in setLayoutDef.
     */
    private float scaleX = 1, scaleY = 1;
    /**
     * Portrait and square background lists, created lazily in setBgList and then reused.
     */
    private BackgroundAdapter bgAdapter, bgSquareAdapter;
    private int bgRes;
    /**
     * Stores the picked resource as well as applying it, because setLayoutDef resets frameLayout's
     * background to bgRes on every rebuild.
     */
    private ICallBack setBgCallback = new ICallBack() {
        @Override
        public void onComplete(Object object) {
            bgRes = (int) object;
            frameLayout.setBackgroundResource(bgRes);
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((SubActivity)getActivity()).connectioncheck();
        LayoutDefMain layoutDefMain = SaveSerializableFile.getInstance().getFrameList(getActivity() , imagesPaths.size());
        freeLayoutDefinitions = layoutDefMain.freeLayouts;
        // Default background until the user picks one.
        bgRes =  R.mipmap.bg1s;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ((BaseActivity) getActivity()).showMenuDone(true);
        View view = inflater.inflate(R.layout.frag_photo_collage, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // rvFrames is copied from the tab fragment before super.onViewCreated runs.
        collageTabFragment = (CollageTabFragment) getActivity().getSupportFragmentManager().findFragmentByTag(CollageTabFragment.class.getName());
        rvFrames = collageTabFragment.rvFrames;
        super.onViewCreated(view, savedInstanceState);

        collageTabFragment.onClick(collageTabFragment.txtStyles);
        // A remembered layout is forced, because setLayoutDef skips a definition equal to
        // oldSelectedLayoutDefinition unless forceBuild is true.
        if (oldSelectedLayoutDefinition == null) {
            setLayoutDef(freeLayoutDefinitions.get(0), false);
        } else {
            setLayoutDef(oldSelectedLayoutDefinition, true);
        }


        LinearLayoutManager colorLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        collageTabFragment.colorrecycle.setLayoutManager(colorLayoutManager);
        final TextColorAdapter colorAdapter = new TextColorAdapter(getActivity(), collageTabFragment.listcolor);
        colorAdapter.setOperationListener(new TextColorAdapter.OperationListener() {

            @Override
            public void onClick(TextColorAdapter adapter, int position) {

                // Stored even with no active bubble, so the next bubble created by the add-text
                // listener below takes this color.
                collageTabFragment.colorPosition = position;

                if (mBubbleViews.size() > 0 && mCurrentEditTextView != null) {

                    mCurrentEditTextView.setColor(ContextCompat.getColor(getActivity(), collageTabFragment.color[collageTabFragment.colorPosition]));

                }

            }
        });

        collageTabFragment.colorrecycle.setAdapter(colorAdapter);

        LinearLayoutManager fontLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        collageTabFragment.textstyle.setLayoutManager(fontLayoutManager);
        final TextAdapter textAdapter = new TextAdapter(getActivity(), collageTabFragment.typefaces);
        textAdapter.setOperationListener(new TextAdapter.OperationListener() {

            @Override
            public void onClick(TextAdapter adapter, int position) {
                // Kept like the color position, so new bubbles use the last typeface chosen.
                typefaceposition = position;
                if (mBubbleViews.size() > 0 && mCurrentEditTextView != null) {

                    mCurrentEditTextView.setTypeface(collageTabFragment.typefaces.get(typefaceposition));

                }
            }
        });

        collageTabFragment.textstyle.setAdapter(textAdapter);

        // The add-text action creates a bubble with the current color and typeface selections.
        collageTabFragment.setOperationListener(new CollageTabFragment.OperationListener() {
            @Override
            public void onClick() {
                addBubble(getActivity(), ContextCompat.getColor(getActivity(), collageTabFragment.color[collageTabFragment.colorPosition]), collageTabFragment.typefaces.get(typefaceposition));
            }
        });
    }

    @Override
    protected void setLayoutDef(LayoutDefinition layoutDefinition, boolean forceBuild) {
        // Choosing the current layout again does nothing unless forced.
        if (layoutDefinition != oldSelectedLayoutDefinition || forceBuild) {
            progressBar.setVisibility(View.VISIBLE);
            // Old bitmaps are freed before the frame views are removed and rebuilt.
            destroyBitmaps();
            oldSelectedLayoutDefinition = layoutDefinition;
            frameLayout.removeAllViews();
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            frameLayout.setBackgroundResource(bgRes);
            RelativeLayout.LayoutParams params = setLayoutParams(layoutDefinition);

            frameLayoutChild = new FrameLayout(getActivity());
            frameLayoutChild.setLayoutParams(layoutParams);
            frameLayout.addView(frameLayoutChild);
            // Converts layout units to pixels; for example, a container 900 wide for a definition
            // 300 wide gives scaleX 3.
            scaleX = params.width / layoutDefinition.width;
            scaleY = params.height / layoutDefinition.height;
            for (int i = 0; i < layoutDefinition.frames.size(); i++) {
                FreeFrame frame = (FreeFrame) layoutDefinition.frames.get(i);
                String path;
                // With fewer images than frames, the extra frames reuse the first image: 2 images
                // and 4 frames give frames 2 and 3 image 0.
                if (imagesPaths.size() - 1 < i) {
                    path = imagesPaths.get(0);
                } else {
                    path = imagesPaths.get(i);
                }
                // Only the last frame is flagged, so only its load callback hides the progress
                // bar.
                addImageView(frame, path, frameLayoutChild, i == layoutDefinition.frames.size() - 1);
            }

            // A tap on the empty collage area clears every selection and brings back the main
            // bottom bar.
            frameLayoutChild.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PhotoFreeCollageFrag.this.setCurrentEditText(null);
                    PhotoFreeCollageFrag.this.setCurrentEditPhoto(null);
                    collageTabFragment.showView(collageTabFragment.contBottomBar);
                }
            });
        }
    }

    /**
     * Clears edit mode on the photo, sticker and text items before marking the given bubble;
     * passing null deselects all of them.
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
     * Unlike setCurrentEditText, this leaves mCurrentSticker's edit state untouched.
     */
    protected void setCurrentEditPhoto(StickerView photoView) {

        if (mCurrentPhotoView != null)
            mCurrentPhotoView.setInEdit(false);

        if (mCurrentEditTextView != null)
            mCurrentEditTextView.setInEdit(false);

        mCurrentPhotoView = photoView;

        if (mCurrentPhotoView != null)
            mCurrentPhotoView.setInEdit(true);
    }

    private void addImageView(final FreeFrame frame, String imagePath, final FrameLayout parentLayout, final boolean isLast) {
        final FrameLayout.LayoutParams layoutParams =
                new FrameLayout.LayoutParams((int) (frame.width * scaleX), (int) (frame.height * scaleY));

        final StickerView stickerView = new StickerView(getActivity());

        // Limits how far the user can scale a photo sticker.
        stickerView.setMaxScale(1.0f);
        stickerView.setMinScale(0.04f);
        frame.setDetails(imagePath, stickerView);

        stickerView.setOperationListener(new StickerView.OperationListener() {
            // Makes this sticker the only edited item and records its frame as the target of later
            // edits.
            @Override
            public void onEdit(StickerView stickerView) {
                if (mCurrentPhotoView != null)
                    mCurrentPhotoView.setInEdit(false);
                if (mCurrentEditTextView != null)
                    mCurrentEditTextView.setInEdit(false);
                mCurrentPhotoView = stickerView;
                mCurrentPhotoView.setInEdit(true);
                selectedFrame = frame;
            }

            @Override
            public void onTop(StickerView stickerView) {
                // Toggles the bars: when the image edit bar is fully shown, the main bar returns;
                // otherwise the image edit bar is shown.
                if (collageTabFragment.bottomBarEditImage.getTranslationY() == 0 && collageTabFragment.bottomBarEditImage.getVisibility() == View.VISIBLE) {
                    collageTabFragment.showView(collageTabFragment.contBottomBar);
                } else {
                    collageTabFragment.showView(collageTabFragment.bottomBarEditImage);
                }
            }
        });


        // Request size is the scaled frame size times extraScale, truncated to int.
        frame.reqWidth = (int) (extraScale * (frame.width * scaleX));
        frame.reqHeight = (int) (extraScale * (frame.height * scaleY));
        frame.asyncTask = imageUtility
                .fetchBitmapInBackground(new ICallBack() {
                    @Override
                    public void onComplete(Object object) {
                        // We remove loading progress for last image
                        if (object != null && getActivity() != null) {
                            // A null bitmap or a detached fragment skips the whole block, so that
                            // sticker is never added.
                            frame.bitmap = (Bitmap) object;
                            setImageParams(frame);
                            stickerView.setAdjustViewBounds(true);
                            // The matrix first scales around the image center, then moves it to
                            // the frame, and only then rotates.
                            PointF center = stickerView.midPointToStartPoint();
                            // Undoes extraScale so the bitmap is drawn at frame size.
                            stickerView.matrix.postScale(1 / extraScale, 1 / extraScale, center.x, center.y);
                            // The offset centers the full-size bitmap on the frame, so scaling by
                            // 1/3 about the center leaves it sitting over the frame.
                            PointF pointF = getCenteredPosition(frame, scaleX, scaleY);
                            stickerView.matrix.postTranslate(pointF.x, pointF.y);
                            // The center is read again because the translation moved it, and
                            // rotation must turn around the new position.
                            center = stickerView.midPointToStartPoint();
                            stickerView.matrix.postRotate(frame.rotation, center.x, center.y);
                            stickerView.setInEdit(false);
                            // Stickers are added in the order their loads finish, which sets their
                            // stacking order, not frame order.
                            parentLayout.addView(stickerView);
                            if (isLast) {
                                progressBar.setVisibility(View.GONE);
                            }
                        }
                    }
                }, frame.imagePath, frame.reqWidth, frame.reqHeight);
    }

    /**
     * Worked example: frame x 10, scaleX 2 gives 20; a 600-wide bitmap over a 200-wide scaled
     * frame shifts by (600-200)/2, giving posX -180.
     */
    public PointF getCenteredPosition(FreeFrame frame, float scaleX, float scaleY) {
        float posX = frame.x * scaleX;
        float posY = frame.y * scaleY;
        float bitmapWidth = frame.bitmap.getWidth();
        float bitmapHeight = frame.bitmap.getHeight();
        posX -= (bitmapWidth - (frame.width * scaleX)) / 2f;
        posY -= (bitmapHeight - (frame.height * scaleY)) / 2f;
        return new PointF(posX, posY);
    }

    /**
     * A live bitmap is reused; a null or recycled one is reloaded from imagePath at the stored
     * request size, as happens after changeImage(paths).
     */
    private void setImageParams(FreeFrame frame) {
        FrameLayout.LayoutParams imageLayoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        frame.imageView.setLayoutParams(imageLayoutParams);
        if (frame.bitmap != null && !frame.bitmap.isRecycled()) {
            frame.imageView.setImageBitmap(frame.bitmap);
        } else {
            frame.bitmap = imageUtility.getExactSizeBitmap(frame.imagePath, frame.reqWidth, frame.reqHeight);
            frame.imageView.setImageBitmap(frame.bitmap);
        }
    }

    /**
     * Layouts taller than wide get the portrait list; all others, and the case with no layout yet,
     * get the square list.
     */
    public void setBgList() {
        if (bgAdapter == null) {
            bgAdapter = new BackgroundAdapter(getActivity(), false, setBgCallback);
        }
        if (bgSquareAdapter == null) {
            bgSquareAdapter = new BackgroundAdapter(getActivity(), true, setBgCallback);
        }

        if (oldSelectedLayoutDefinition != null && oldSelectedLayoutDefinition.width < oldSelectedLayoutDefinition.height) {
            // The adapter is set only when it differs, so reopening the list keeps its state.
            if (rvFrames.getAdapter() != bgAdapter) {
                rvFrames.setAdapter(bgAdapter);
            }

        } else {
            if (rvFrames.getAdapter() != bgSquareAdapter) {
                rvFrames.setAdapter(bgSquareAdapter);
            }

        }

    }

    /**
     * Only paths.get(0) is used; it replaces the first imagesPaths entry equal to the old path at
     * the same index, so duplicate entries keep the old path.
     */
    public void changeImage(ArrayList<String> paths) {
        // The old bitmap is recycled and dropped so setImageParams reloads from the new path.
        if (selectedFrame.bitmap != null && !selectedFrame.bitmap.isRecycled()) {
            selectedFrame.bitmap.recycle();
            selectedFrame.bitmap = null;
            selectedFrame.isEdited = false;
        }
        for (int i = 0; i < imagesPaths.size(); i++) {
            if (imagesPaths.get(i).equals(selectedFrame.imagePath)) {
                imagesPaths.remove(i);
                imagesPaths.add(i, paths.get(0));
                break;
            }
        }
        selectedFrame.imagePath = paths.get(0);
        setImageParams(selectedFrame);
    }

    /**
     * The bitmap is taken as given; whether it counts as edited depends on the stored action.
     */
    public void changeImage(Bitmap bitmap) {
        selectedFrame.bitmap = bitmap;
        if (action != null && action.equals(PhotoEditFrag.ACTION_EDIT)) {
            selectedFrame.isEdited = true;
            action = null;
        }
        setImageParams(selectedFrame);

    }

    @Override
    public void onDoneClick() {
        // Nothing is left in edit mode when the base class handles done.
        setCurrentEditText(null);
        setCurrentEditPhoto(null);
        super.onDoneClick();
    }

    public void setLayoutDefList() {
        // Shows the free layouts in the shared layout list.
        setLayoutDefList(freeLayoutDefinitions);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-enables the launch methods once the user is back on this screen.
        editClicked = false;
    }

    /**
     * Stores the action so the returned bitmap can be marked edited in changeImage(Bitmap).
     */
    public void goToEdit(String action) {
        if (!editClicked) {
            editClicked = true;
            this.action = action;
            BaseActivity.selectedFrame = selectedFrame;
            ((BaseActivity) getActivity()).launchSubActivityForResult(PhotoEditFrag.class.getName(), PhotoEditFrag.getBundle(action), SubActivity.PHOTO_EDIT);
        }
    }

    /**
     * Uses the same request code as goToEdit, so both return to the same result handling.
     */
    public void goToFilter(String action) {
        if (!editClicked) {
            editClicked = true;
            this.action = action;
            BaseActivity.selectedFrame = selectedFrame;
            ((BaseActivity) getActivity()).launchSubActivityForResult(PhotoFilterFrag.class.getName(), PhotoFilterFrag.getBundle(action), SubActivity.PHOTO_EDIT);
        }
    }

    /**
     * Launches no screen, so it leaves editClicked, which onResume would clear, as it is.
     */
    @Override
    public void addTextView(String action) {
        if (!editClicked) {
            // Only the action and selected frame are recorded; editClicked stays unchanged.
            this.action = action;
            BaseActivity.selectedFrame = selectedFrame;
        }
    }

    /**
     * Takes no action argument; the bundle uses whatever action the last call stored.
     */
    public void goToSticker() {
        if (!editClicked) {
            editClicked = true;
            BaseActivity.selectedFrame = selectedFrame;
            ((BaseActivity) getActivity()).launchSubActivityForResult(StickerLayout.class.getName(), StickerLayout.getBundle(action), SubActivity.STICKER_SELECT);
        }
    }

    /**
     * Launches the scene screen with no arguments, relying on BaseActivity.selectedFrame alone.
     */
    public void goToScene(String action) {
        if (!editClicked) {
            editClicked = true;
            this.action = action;
            BaseActivity.selectedFrame = selectedFrame;
            ((BaseActivity) getActivity()).launchSubActivityForResult(Edit.class.getName(), null, SubActivity.PHOTO_EDIT);
        }
    }
}
