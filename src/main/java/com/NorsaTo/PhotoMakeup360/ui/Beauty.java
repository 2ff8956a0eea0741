/*
 * Runs a photo reshaping screen. It loads one image at up to 1500 by 1500 pixels, fits it to the
 * screen, and lets a bottom bar pick one of four modes (height, waist, hip, breast) or open the
 * beauty and filter screens. In each mode, showHeightView places markers, btnStart converts their
 * positions from view pixels to bitmap pixels, and showSeekBarView shows the seek bar. Releasing
 * the seek bar restarts loader 0, which builds previewBitmap from the committed bitmap and those
 * positions. applyChanges either commits the preview into bitmap or, from the main view, saves the
 * image and opens ShareImage; bottomBarSelectedPosition, bitmap and previewBitmap are shared by
 * all these steps.
 */
package com.NorsaTo.PhotoMakeup360.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.Loader;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.NorsaTo.PhotoMakeup360.R;
import com.NorsaTo.PhotoMakeup360.asyncTask.CreateFiltersPreviewAsync;
import com.NorsaTo.PhotoMakeup360.baseclass.BaseActivity;
import com.NorsaTo.PhotoMakeup360.model.Frame;
import com.NorsaTo.PhotoMakeup360.utility.AppUtilityMethods;
import com.NorsaTo.PhotoMakeup360.utility.ImageUtility;
import com.NorsaTo.PhotoMakeup360.view.MultiTouchListener;
import com.NorsaTo.PhotoMakeup360.view.OvalView;
import com.NorsaTo.PhotoMakeup360.view.WaistView;
import com.roughike.bottombar.BottomBar;
import com.roughike.bottombar.OnTabReselectListener;
import com.roughike.bottombar.OnTabSelectListener;

public class Beauty extends Fragment {
    /**
     * Passed through the getBundle calls in selectedTab to the beauty and filter screens that it
     * launches.
     */
    public static final String ACTION_BEAUTY="ACTION_BEAUTY";
    public static final String ACTION_FILTER="ACTION_FILTER";

    /**
     * This and breastView1 always appear together in mode 3, and onClick fills their x, y, w and h
     * fields in bitmap pixels.
     */
    @BindView(R.id.ovalView2)
    OvalView breastView2;
    /**
     * Serves both waist mode (1) and hip mode (2); only the image resource set in showHeightView
     * differs between them.
     */
    @BindView(R.id.waistView)
    WaistView waistView;
    /**
     * Stores the value under "url". onCreate reads it when there is no "selected_images" list,
     * whose first element is used otherwise.
     */
    public static Bundle getBundle(String url) {
        Bundle bundle=new Bundle();
        bundle.putString("url",url);
        return bundle;
    }

    /**
     * Set in onCreate and read in onViewCreated only when there is no usable bitmap yet.
     */
    private String url;
    /**
     * Only ever raised, in onViewCreated, to bitmap height divided by 15. A 1500 pixel tall bitmap
     * gives 100, while a 240 pixel tall one gives 16 and the value stays at 20. Used as the height
     * tab's seek bar max and in createFiltersBitmapsPreview's scaling.
     */
    private int seekbarMaxValue=20;
    /**
     * Set by onClick in height mode, in bitmap pixels: hip is measured from the top, and ankle is
     * the distance up from the bottom edge.
     */
    float hip,ankle;
    private ImageUtility imageUtility;
    private AppUtilityMethods appUtilityMethods;
    /**
     * bitmap is the committed image; previewBitmap is the latest loader result and is shown in
     * place of bitmap while the seek bar is visible.
     */
    private Bitmap bitmap,previewBitmap;
    @BindView(R.id.seekBar)
    SeekBar seekBar;
    @BindView(R.id.btnStart)
    Button btnStart;
    @BindView(R.id.frameLayout)
    FrameLayout frameLayout;
    @BindView(R.id.imageView)
    ImageView imageView;
    @BindView(R.id.viewAnkle)
    View viewAnkle;
    @BindView(R.id.viewHip)
    View viewHip;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.bottomBar)
    BottomBar bottomBar;
    /**
     * 0 to 3 are the height, waist, hip and breast modes; 4 and 5 mark that the beauty or filter
     * screen was launched.
     */
    private int bottomBarSelectedPosition;

    /**
     * Makes the first onTabSelected call after each onViewCreated do nothing.
     */
    private boolean isInitialSelection;
    @BindView(R.id.ovalView1)
    OvalView breastView1;
    @BindView(R.id.imgCompare)View imgCompare;
    /**
     * Set by applyChanges for every position except 0, and consumed by the next onTabSelected
     * call, which then opens no mode.
     */
    private boolean skipNextTabSelection;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((SubActivity)getActivity()).connectioncheck();
        if (getArguments() != null && getArguments().containsKey("selected_images")) {
            url = getArguments().getStringArrayList("selected_images").get(0);
        } else if (getArguments() != null) {
            url = getArguments().getString("url");
        }
        appUtilityMethods=AppUtilityMethods.getInstance();
        imageUtility=ImageUtility.getInstance();
    }

    /**
     * Configures the host activity's action bar and inflates frag_main. ButterKnife.bind must run
     * here, before onViewCreated touches any bound view.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ((BaseActivity)getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((BaseActivity)getActivity()).showDoneItem(true);
        ((BaseActivity)getActivity()).showSettingsItem(false);
        ((BaseActivity)getActivity()).getSupportActionBar().setTitle(getResources().getString(R.string.beauty));
        View rootView=inflater.inflate(R.layout.frag_main,container,false);
        ButterKnife.bind(this,rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Replaces the committed bitmap but leaves the frame size and previewBitmap as they are; a
     * null or recycled bitmap is stored but not shown.
     */
    public void changeImage(Bitmap selectedBitmap){
        this.bitmap=selectedBitmap;
        if(bitmap!=null && !bitmap.isRecycled()) {
            imageView.setImageBitmap(bitmap);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isInitialSelection=true;
        // Loading must come before setWidthHeightOfImageAndFrame, which sizes the views from this
        // bitmap's aspect ratio. A view rebuilt on return from the share screen keeps the edited
        // bitmap.
        if (bitmap == null || bitmap.isRecycled())
            bitmap = imageUtility.getExactSizeBitmap(url,1500,1500,false);
        setWidthHeightOfImageAndFrame();

        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        // Each overlay view gets the same ImageView so it can refer to the displayed image.
        waistView.imageView = imageView;
        breastView1.imageView = imageView;
        breastView2.imageView = imageView;

        //For height View
        placeAnkleMarkerAfterLayout(imageView);
        //For Waist View
        setInitialScaleAfterLayout(waistView);
        //For breast View
        setInitialScaleAfterLayout(breastView1);
        // The layout listeners registered above run only after the first layout pass, when the
        // views have real sizes.
        setInitialScaleAfterLayout(breastView2);
        // Lets the height seek bar offer finer steps on tall images; see the field for worked
        // numbers.
        if (seekbarMaxValue<bitmap.getHeight()/15f)
            seekbarMaxValue=(int)(bitmap.getHeight()/15f);
        seekBar.setOnSeekBarChangeListener(seekBarChangeListener);
        viewHip.setOnTouchListener(new MultiTouchListener(imageView));
        viewAnkle.setOnTouchListener(new MultiTouchListener(imageView));

        // The first call is swallowed by isInitialSelection and the call after a save by
        // skipNextTabSelection; any other call opens the chosen mode.
        bottomBar.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelected(@IdRes int tabId) {
                if (isInitialSelection){
                    isInitialSelection=false;
                }else if (skipNextTabSelection){
                    skipNextTabSelection=false;
                } else {
                    selectedTab( tabId);
                }
            }
        });
        // Reselecting always calls selectedTab, bypassing both flags, so tapping the current tab
        // reopens its mode.
        bottomBar.setOnTabReselectListener(new OnTabReselectListener() {
            @Override
            public void onTabReSelected(@IdRes int tabId) {
                selectedTab( tabId);
            }
        });
        showMainView();
        // Overrides the GONE set by showMainView. INVISIBLE still takes part in layout, so the
        // ankle marker has a height when placeAnkleMarkerAfterLayout's listener reads it.
        viewAnkle.setVisibility(View.INVISIBLE);
        // While the compare view is held, the committed image is shown; on release the preview
        // returns. Returning true is needed to receive ACTION_UP after ACTION_DOWN.
        imgCompare.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction()== MotionEvent.ACTION_DOWN){
                    if(bitmap!=null && !bitmap.isRecycled()) {
                        imageView.setImageBitmap(bitmap);
                    }
                }else if (motionEvent.getAction()== MotionEvent.ACTION_UP){
                    if(previewBitmap!=null && !previewBitmap.isRecycled()) {
                        imageView.setImageBitmap(previewBitmap);
                    }
                }
                return  true;
            }
        });
    }

    /**
     * Gives the frame and the image view the same computed size, which onClick relies on when it
     * scales positions by a single ratio.
     */
    private void setWidthHeightOfImageAndFrame(){
        Point point=getWidthHeight(getActivity());
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) frameLayout.getLayoutParams();
        params.width = point.x;
        params.height = point.y;
        frameLayout.setLayoutParams(params);

        FrameLayout.LayoutParams params1 = (FrameLayout.LayoutParams) imageView.getLayoutParams();
        params1.width = point.x;
        params1.height = point.y;
        imageView.setLayoutParams(params1);
    }


    /**
     * Only onStopTrackingTouch acts, so one preview is built per release rather than one per
     * progress step.
     */
    private SeekBar.OnSeekBarChangeListener seekBarChangeListener=new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Positions 4 and 5 launch other screens, so only the four reshaping modes build
            // previews.
            if (bottomBarSelectedPosition == 0 || bottomBarSelectedPosition == 1 || bottomBarSelectedPosition == 2 || bottomBarSelectedPosition == 3) {
                createFiltersBitmapsPreview(seekBar.getProgress());
            }
        }
    };

    /**
     * Sets the mode, the seek bar range and the thumb for the chosen tab. For tabs 4 and 5 it
     * instead launches another screen with the current bitmap.
     */
    private void selectedTab(int tabId){
        if (tabId == R.id.tab_height) {
            bottomBarSelectedPosition=0;
            seekBar.setMax(seekbarMaxValue);
            seekBar.setThumb(ContextCompat.getDrawable(getActivity(),R.mipmap.height_thumb));
            showHeightView();
        } else if (tabId == R.id.tab_waist) {
            bottomBarSelectedPosition=1;
            seekBar.setMax(15);
            seekBar.setThumb(ContextCompat.getDrawable(getActivity(),R.mipmap.waist_thumb));
            showHeightView();
        } else if (tabId == R.id.tab_hip) {
            bottomBarSelectedPosition=2;
            seekBar.setMax(15);
            seekBar.setThumb(ContextCompat.getDrawable(getActivity(),R.mipmap.hip_thumb));
            showHeightView();
        } else if (tabId == R.id.tab_breast) {
            bottomBarSelectedPosition=3;
            seekBar.setMax(5);
            seekBar.setThumb(ContextCompat.getDrawable(getActivity(),R.mipmap.breast_thumb));
            showHeightView();
        }else if (tabId == R.id.tab_beauty) {
            bottomBarSelectedPosition=4;
            // The current bitmap is handed over through the static selectedFrame before the other
            // screen starts.
            Frame frame=new Frame();
            frame.setDetails(bitmap,bitmap.getHeight(),bitmap.getWidth());
            BaseActivity.selectedFrame =frame;
            ((BaseActivity)getActivity()).launchSubActivityForResult(BeautyFragment.class.getName(), BeautyFragment.getBundle(ACTION_BEAUTY,1,false),SubActivity.PHOTO_BEAUTY);
        }else if (tabId == R.id.tab_filter) {
            bottomBarSelectedPosition=5;
            Frame frame=new Frame();
            frame.setDetails(bitmap,bitmap.getHeight(),bitmap.getWidth());
            BaseActivity.selectedFrame =frame;
            ((BaseActivity)getActivity()).launchSubActivityForResult(PhotoFilterFrag.class.getName(), PhotoFilterFrag.getBundle(ACTION_FILTER),SubActivity.PHOTO_EDIT);
        }
    }

    /**
     * Fits the bitmap's aspect ratio to the screen width, then caps the height. For example, a
     * 1080x1920 screen with a 168 pixel action bar, a 150 pixel ad and a 1000x1500 bitmap gives a
     * height of 1620, capped at 1920-504-150=1266, with a width of 1266*0.667=844.
     */
    public Point getWidthHeight(Context context) {
        DisplayMetrics displaymetrics = appUtilityMethods.getDisplayMetrics(context);
        int actionBarHeight = appUtilityMethods.getActionBarHeight(context);
        float imgHeight = bitmap.getHeight();
        float imgWidth = bitmap.getWidth();
        float ratio = imgWidth / imgHeight;
        float layoutHeight = displaymetrics.widthPixels / ratio;
        float layoutWidth = displaymetrics.widthPixels;
        if (layoutHeight > displaymetrics.heightPixels - actionBarHeight * 3- BaseActivity.adViewHeight) {
            layoutHeight = displaymetrics.heightPixels - actionBarHeight * 3- BaseActivity.adViewHeight;
            layoutWidth = layoutHeight * ratio;
        }
        return new Point((int)layoutWidth, (int)layoutHeight);
    }

    /**
     * Registers a one-shot layout listener that moves the ankle marker so its bottom edge meets
     * the image view's bottom edge.
     */
    private void placeAnkleMarkerAfterLayout(final View view) {

        if (view != null) {
            ViewTreeObserver viewTreeObserver = view.getViewTreeObserver();
            if (viewTreeObserver.isAlive()) {
                viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // removeOnGlobalLayoutListener exists from API 16; older devices need the
                        // older method name. Removing the listener keeps this from running on
                        // every later layout.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                            view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        else view.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                        viewAnkle.setTranslationY(view.getHeight()-viewAnkle.getHeight());
                    }
                });
            }
        }
    }


    /**
     * Sets each overlay's starting scale once, after layout, when imageView.getWidth() is known.
     * The second argument is 0 for the waist view and minus or plus a quarter of the image width
     * for the two breast views, for example -270 and 270 when the image is 1080 wide.
     */
    private void setInitialScaleAfterLayout(final View view) {

        if (view != null) {
            ViewTreeObserver viewTreeObserver = view.getViewTreeObserver();
            if (viewTreeObserver.isAlive()) {
                viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                            view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        else view.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                        if (view == waistView)
                            waistView.setScale(.5f, 0f);
                        else if (view == breastView1){
                            breastView1.setScale(.2f, -(float)imageView.getWidth()/4);
                        }
                        else if (view == breastView2){
                            breastView2.setScale(.2f, (float)imageView.getWidth()/4);
                        }

                    }
                });
            }
        }
    }

    /**
     * restartLoader with id 0 replaces any earlier preview load, and forceLoad starts it. The
     * progress bar shows and the seek bar is disabled until the load finishes or is reset.
     */
    private void createFiltersBitmapsPreview(final int progress){
        ((BaseActivity)getActivity()).getSupportLoaderManager().restartLoader(0, new Bundle(), new LoaderManager.LoaderCallbacks<Bitmap>() {
            @Override
            public Loader<Bitmap> onCreateLoader(int id, Bundle args) {
                progressBar.setVisibility(View.VISIBLE);
                seekBar.setEnabled(false);
                CreateFiltersPreviewAsync async;
                if (bottomBarSelectedPosition==0) {
                    // Maps progress back onto bitmap height divided by 15. With a 240 pixel tall
                    // bitmap, the ratio is 16/20=0.8, so progress 20 becomes 16; with a 1500 pixel
                    // tall one it is 1, so progress equals the value passed.
                    float heightRatio=bitmap.getHeight()/15f/seekbarMaxValue;
                    async = new CreateFiltersPreviewAsync(getActivity(),bottomBarSelectedPosition,bitmap,previewBitmap,(int)(progress*heightRatio), (int)hip, (int) ankle);
                } else if (bottomBarSelectedPosition == 1) {
                    // Waist and hip both read the rectangle that onClick stored on waistView, so
                    // btnStart must have been pressed in this mode first.
                    async = new CreateFiltersPreviewAsync(getActivity(),bottomBarSelectedPosition,bitmap,previewBitmap,progress, waistView.x, waistView.y, waistView.w, waistView.h);
                } else if (bottomBarSelectedPosition == 2) {
                    async = new CreateFiltersPreviewAsync(getActivity(),bottomBarSelectedPosition,bitmap,previewBitmap,progress, waistView.x, waistView.y, waistView.w, waistView.h);
                } else {
                    async = new CreateFiltersPreviewAsync(getActivity(),bottomBarSelectedPosition,bitmap,previewBitmap,progress, breastView1.x, breastView1.y, breastView1.w, breastView1.h, breastView2.x, breastView2.y, breastView2.w, breastView2.h);
                }
                return async;
            }

            @Override
            public void onLoadFinished(Loader<Bitmap> loader, Bitmap data) {
                // The activity check covers results that arrive after the fragment has been
                // detached. Destroying loader 0 means the next restartLoader builds a new loader
                // with fresh arguments.
                if (getActivity()!=null) {
                    progressBar.setVisibility(View.GONE);
                    seekBar.setEnabled(true);
                    if (data!=null && !data.isRecycled()) {
                        previewBitmap = data;
                        imageView.setImageBitmap(previewBitmap);
                    }
                    ((BaseActivity) getActivity()).getSupportLoaderManager().destroyLoader(0);
                }
            }

            @Override
            public void onLoaderReset(Loader<Bitmap> loader) {
                if (getActivity()!=null) {
                    progressBar.setVisibility(View.GONE);
                    seekBar.setEnabled(true);
                    ((BaseActivity) getActivity()).getSupportLoaderManager().destroyLoader(0);
                }
            }
        }).forceLoad();
    }

    /**
     * Converts the visible markers into bitmap coordinates for the current mode, then switches to
     * the seek bar view.
     */
    @OnClick({R.id.btnStart})
    void onClick(View view){
        switch (view.getId()) {
            case R.id.btnStart:
                if (bottomBarSelectedPosition == 0) {
                    // Taking min and max makes the result independent of which marker is higher.
                    // With an image view 1266 tall, a 1500 pixel bitmap, zero padding and marker
                    // offsets of 300 and 1000, hip becomes 355 and ankle becomes 1500-1185=315.
                    float padding = viewHip.getPaddingBottom();
                    hip = Math.min(viewHip.getTranslationY(), viewAnkle.getTranslationY()) + padding;
                    ankle = Math.max(viewHip.getTranslationY(), viewAnkle.getTranslationY()) + padding;

                    float imgHeight = imageView.getHeight();
                    float bitmapHeight=bitmap.getHeight();
                    float ratio=bitmapHeight / imgHeight;

                    hip*= ratio;
                    ankle*= ratio;
                    ankle = bitmapHeight - ankle;
                } else if (bottomBarSelectedPosition == 1 || bottomBarSelectedPosition == 2) {
                    // The overlay scales about its center, so the visible rectangle is inset by
                    // half the lost size. With a width of 400 at scale 0.5, w is 200, the inset is
                    // 100, and a getX of 50 gives imgX 150. The frame's height ratio is also used
                    // for x because the frame and image keep the bitmap's aspect ratio.
                    float w=waistView.getWidth()*waistView.getScaleX();
                    float h=waistView.getHeight()*waistView.getScaleY();
                    float x=(waistView.getWidth()-w)/2;
                    float y=(waistView.getHeight()-h)/2;

                    float imgX=waistView.getX()+x;
                    float imgY=waistView.getY()+y;

                    float imgHeight = frameLayout.getHeight();
                    float bitmapHeight=bitmap.getHeight();
                    float ratio=bitmapHeight / imgHeight;
                    waistView.w=(int)(w*ratio);
                    waistView.h=(int)(h*ratio);
                    waistView.x=(int)(imgX*ratio);
                    waistView.y=(int)(imgY*ratio);
                } else if (bottomBarSelectedPosition == 3) {
                    // Each breast overlay is converted separately because each has its own scale
                    // and position.
                    float w=breastView1.getWidth()*breastView1.getScaleX();
                    float h=breastView1.getHeight()*breastView1.getScaleY();
                    float x=(breastView1.getWidth()-w)/2;
                    float y=(breastView1.getHeight()-h)/2;

                    float imgX=breastView1.getX()+x;
                    float imgY=breastView1.getY()+y;
                    float imgHeight = frameLayout.getHeight();
                    float bitmapHeight=bitmap.getHeight();
                    float ratio=bitmapHeight / imgHeight;
                    breastView1.w=(int)(w*ratio);
                    breastView1.h=(int)(h*ratio);
                    breastView1.x=(int)(imgX*ratio);
                    breastView1.y=(int)(imgY*ratio);

                    w=breastView2.getWidth()*breastView2.getScaleX();
                    h=breastView2.getHeight()*breastView2.getScaleY();
                    x=(breastView2.getWidth()-w)/2;
                    y=(breastView2.getHeight()-h)/2;
                    imgX=breastView2.getX()+x;
                    imgY=breastView2.getY()+y;
                    imgHeight = frameLayout.getHeight();
                    bitmapHeight=bitmap.getHeight();
                    ratio=bitmapHeight / imgHeight;
                    breastView2.w=(int)(w*ratio);
                    breastView2.h=(int)(h*ratio);
                    breastView2.x=(int)(imgX*ratio);
                    breastView2.y=(int)(imgY*ratio);
                }
                showSeekBarView();
                break;
        }
    }

    /**
     * Steps back one level: from the seek bar to the marker view, from the marker view to the main
     * view, and only from the main view does it close the activity.
     */
    public void onBackPressed(){
        if (seekBar.getVisibility() == View.VISIBLE){
            showHeightView();
        }else if (btnStart.getVisibility() == View.VISIBLE){
            showMainView();
        }else{
            getActivity().supportFinishAfterTransition();
        }
    }


    /**
     * Main state: only the bottom bar and the image are visible, and the done menu item is shown.
     */
    private void showMainView(){
        ((BaseActivity)getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((BaseActivity)getActivity()).showMenuDone(true);
        updateActionBarText(getString(R.string.app_name));
        bottomBar.setVisibility(View.VISIBLE);
        btnStart.setVisibility(View.GONE);
        viewHip.setVisibility(View.GONE);
        viewAnkle.setVisibility(View.GONE);
        seekBar.setVisibility(View.GONE);
        waistView.setVisibility(View.GONE);
        breastView1.setVisibility(View.GONE);
        breastView2.setVisibility(View.GONE);
        imgCompare.setVisibility(View.GONE);
    }

    /**
     * Marker state for the current mode. It shows the committed image, recycles a distinct
     * previewBitmap and resets progress to 0, so each marker pass starts from the last committed
     * result.
     */
    private void showHeightView(){
        ((BaseActivity)getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((BaseActivity)getActivity()).showMenuDone(false);
        bottomBar.setVisibility(View.GONE);
        imageView.setImageBitmap(bitmap);
        // The identity check keeps this from recycling the bitmap that was just set on the image
        // view.
        if(previewBitmap!=null && !previewBitmap.isRecycled() && previewBitmap!=bitmap){
            previewBitmap.recycle();
        }
        seekBar.setProgress(0);
        btnStart.setVisibility(View.VISIBLE);
        if (bottomBarSelectedPosition == 0) {
            updateActionBarText(getString(R.string.height));
            viewHip.setVisibility(View.VISIBLE);
            viewAnkle.setVisibility(View.VISIBLE);
            waistView.setVisibility(View.GONE);
            breastView1.setVisibility(View.GONE);
            breastView2.setVisibility(View.GONE);
        } else if (bottomBarSelectedPosition == 1) {
            updateActionBarText(getString(R.string.waist));
            viewHip.setVisibility(View.GONE);
            viewAnkle.setVisibility(View.GONE);
            waistView.setVisibility(View.VISIBLE);
            waistView.setImageResource(R.drawable.waist);
            breastView1.setVisibility(View.GONE);
            breastView2.setVisibility(View.GONE);

        } else if (bottomBarSelectedPosition == 2) {
            updateActionBarText(getString(R.string.hip));
            viewHip.setVisibility(View.GONE);
            viewAnkle.setVisibility(View.GONE);
            waistView.setVisibility(View.VISIBLE);
            waistView.setImageResource(R.drawable.hip);
            breastView1.setVisibility(View.GONE);
            breastView2.setVisibility(View.GONE);

        } else if (bottomBarSelectedPosition == 3) {
            updateActionBarText(getString(R.string.breast));
            viewHip.setVisibility(View.GONE);
            viewAnkle.setVisibility(View.GONE);
            waistView.setVisibility(View.GONE);
            breastView1.setVisibility(View.VISIBLE);
            breastView2.setVisibility(View.VISIBLE);
        }
        seekBar.setVisibility(View.GONE);
        imgCompare.setVisibility(View.GONE);
    }

    /**
     * Hides all markers and the start button, and shows the seek bar together with the compare
     * control.
     */
    private void showSeekBarView(){
        ((BaseActivity)getActivity()).showMenuDone(true);
        btnStart.setVisibility(View.GONE);
        viewHip.setVisibility(View.GONE);
        viewAnkle.setVisibility(View.GONE);
        waistView.setVisibility(View.GONE);
        breastView1.setVisibility(View.GONE);
        breastView2.setVisibility(View.GONE);
        seekBar.setVisibility(View.VISIBLE);
        imgCompare.setVisibility(View.VISIBLE);
    }

    /**
     * From the main view, it saves bitmap, registers it with the gallery and replaces this
     * fragment with ShareImage; if saving gives no path, nothing changes. From any other view, it
     * commits a usable preview into bitmap and returns to the main view.
     */
    public void applyChanges(){
        if (bottomBar.getVisibility() == View.VISIBLE) {
            String path=imageUtility.saveBitmap(getActivity(),bitmap);
            if (path!=null) {
                imageUtility.updateGallery(getActivity(), path);
                if(bottomBarSelectedPosition != 0)
                    skipNextTabSelection=true;
                Bundle bundle = new Bundle();
                bundle.putString("path", path);
                ((BaseActivity)getActivity()).replaceFragment(ShareImage.class.getName(), getTag(), bundle);
            }
        }else {
            if(previewBitmap!=null && !previewBitmap.isRecycled()){
                // Limits the committed result to 1500 by 1500, like the image loaded in
                // onViewCreated.
                previewBitmap = imageUtility.getExactSizeBitmap(previewBitmap,1500,1500,false);
                // The old base image is recycled only when it is a different object from the new
                // preview.
                if(previewBitmap!=bitmap){
                    bitmap.recycle();
                }
                // A mutable copy is kept, so showHeightView recycling previewBitmap later cannot recycle
                // the base image. The frame is resized because the dimensions may have changed.
                bitmap=previewBitmap.copy(previewBitmap.getConfig(), true);
                setWidthHeightOfImageAndFrame();
            }
            showMainView();
        }
    }

    private void updateActionBarText(String text){
        ((BaseActivity)getActivity()).updateActionBarText(text);
    }
}
