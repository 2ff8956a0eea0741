/*
 * Shows one photo and lets the user change it through panels that swap places in the same view:
 * scene adjustments (brightness, contrast, saturation, color overlay, vignette) computed by a
 * background SceneTask, frame overlays, stickers and text bubbles, while filter, edit and sticker
 * choice open other screens. frame.bitmap is the committed photo, temp is the base that each
 * preview is built from and temp1 holds the latest preview or flattened result. onDoneClick
 * commits the open panel into frame.bitmap (or saves and shares when none is open) and backoperate
 * discards it. onCreate must fill the lists, path, frame and typefaces before onViewCreated reads
 * them, and bindSceneViews must bind the seek bars before anything sets them.
 */
package com.NorsaTo.PhotoMakeup360.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.NorsaTo.PhotoMakeup360.R;
import com.NorsaTo.PhotoMakeup360.accessory.BubbleInputDialog1;
import com.NorsaTo.PhotoMakeup360.accessory.BubbleTextView1;
import com.NorsaTo.PhotoMakeup360.accessory.StickerView1;
import com.NorsaTo.PhotoMakeup360.adapter.TextColorAdapter;
import com.NorsaTo.PhotoMakeup360.adapter.RecyclerViewAdapter;
import com.NorsaTo.PhotoMakeup360.adapter.TextAdapter;
import com.NorsaTo.PhotoMakeup360.baseclass.BaseActivity;
import com.NorsaTo.PhotoMakeup360.model.Frame;
import com.NorsaTo.PhotoMakeup360.model.StickerCategory;
import com.NorsaTo.PhotoMakeup360.utility.AppUtilityMethods;
import com.NorsaTo.PhotoMakeup360.utility.ImageUtility;
import com.zomato.photofilters.geometry.Point;
import com.zomato.photofilters.imageprocessors.ImageProcessor;
import com.zomato.photofilters.imageprocessors.subfilters.VignetteSubfilter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Acts as the click listener for every panel and scene button and as the listener for taps on the
 * frame thumbnail strip, so both onClick and onItemClick run here on the UI thread.
 */
public class ProEdit extends Fragment implements View.OnClickListener, RecyclerViewAdapter.OnItemClickListener {
    /**
     * These two strings are stored in action and passed in the bundles of the filter and edit
     * screens; gotoSticker passes whatever action holds at that moment.
     */
    public static final String ACTION_FILTER = "ACTION_FILTER";
    public static final String ACTION_EDIT = "ACTION_EDIT";
    public static int on=0;
    private String action;
    View view;
    /**
     * Screen size in pixels, read once in onCreate; it bounds the decoded photo through
     * frame.reqWidth and reqHeight and is the limit that resize scales to.
     */
    int screenHeight,screenWidth;
    RelativeLayout mainlayout,textlayout,stickertext;
    LinearLayout filter,edit,stickers,colorButton;
    Frame frame;
    List<Integer> frameThumbList;
    ImageUtility imageUtility;
    /**
     * temp is re-pointed at frame.bitmap before every preview, and temp1 receives each preview
     * (scene task output, frame overlay, flattened layers); onDoneClick copies temp1 into
     * frame.bitmap.
     */
    Bitmap temp,temp1;
    ImageView mainimageview,back,correct;
    ProgressBar progressBar;
    /**
     * Latest scene task; onDoneClick waits on it before committing, and onDestroy cancels it.
     */
    private SceneTask async;
    /**
     * Selects which setting the next seek bar release changes; the values match the cases in
     * SceneTask.doInBackground.
     */
    int sceneMode;
    SeekBar seekbar1,seekbar2,seekbar3,seekbarScene;
    /**
     * Sticker drawables indexed by the number passed to addStickerView, so that number must lie
     * from 0 to 39 for these 40 entries.
     */
    public Integer[] mThumbIds={
            R.drawable.big1,
            R.drawable.big2,
            R.drawable.big3,
            R.drawable.big4,
            R.drawable.big5,
            R.drawable.big6,
            R.drawable.big7,
            R.drawable.big8,
            R.drawable.big9,
            R.drawable.big10,
            R.drawable.big11,
            R.drawable.big12,
            R.drawable.big13,
            R.drawable.big14,
            R.drawable.big15,
            R.drawable.big16,
            R.drawable.big17,
            R.drawable.big18,
            R.drawable.big19,
            R.drawable.big20,
            R.drawable.big21,
            R.drawable.big22,
            R.drawable.big23,
            R.drawable.big24,
            R.drawable.big25,
            R.drawable.big26,
            R.drawable.big27,
            R.drawable.big28,
            R.drawable.big29,
            R.drawable.big30,
            R.drawable.big31,
            R.drawable.big32,
            R.drawable.big33,
            R.drawable.big34,
            R.drawable.big35,
            R.drawable.big36,
            R.drawable.big37,
            R.drawable.big38,
            R.drawable.big39,
            R.drawable.big40,
    };

    LinearLayout scene, text, frameButton;
    /**
     * Each of the four arrays is filled in onCreate with the two end points (0,0) and (255,255).
     */
    Point[] ponts,ponts1,ponts2,ponts3;
    RecyclerView colorrecycle,textstyle;
    LinearLayout saturation,contrast,vignette,brightness,
            scenelayout,seeklay,bottomlayout,textcolor;
    List<Integer> listcolor;
    /**
     * seekbarvalur has six slots: 0 brightness, 1 contrast, 2 saturation, 3 overlay strength, 5
     * vignette; slot 4 is only reset to 0 here. rgbarray holds the three color bar values from 0
     * to 10, and rgb, red, green and blue are four-slot lists with slots 2 and 3 set to 255.
     */
    ArrayList<Integer> seekbarvalur,rgb,rgbarray,blue,green,red;
    /**
     * 52 color resource ids; listcolor wraps this same array, so a position from the color adapter
     * indexes it directly.
     */
    Integer[] color = {
            R.color.a,R.color.b,R.color.c,R.color.d,R.color.e,R.color.f,R.color.g,
            R.color.h,R.color.i,R.color.j,R.color.k,R.color.l,R.color.m,R.color.n,
            R.color.o,R.color.p,R.color.q,R.color.r,R.color.s,R.color.t,R.color.u,
            R.color.v,R.color.w,R.color.x,R.color.y,R.color.z,R.color.a1,R.color.b1,
            R.color.c1,R.color.d1,R.color.e1,R.color.f1,R.color.g1,R.color.h1,R.color.i1,
            R.color.j1,R.color.k1,R.color.l1,R.color.m1,R.color.n1,R.color.o1,R.color.p1,
            R.color.q1,R.color.r1,R.color.s1,R.color.t1,R.color.u1,R.color.v1,R.color.w1,
            R.color.x1,R.color.y1,R.color.z1,
    };
    /**
     * Current color and typeface choices; addBubble uses them for each new bubble and the adapters
     * apply them to the bubble being edited.
     */
    int colorPosition = 0,typefaceposition=0;
    boolean acheck = true;
    /**
     * Which bar was released last: 0 the main bar, 1 to 3 the color bars; each listener sets it
     * before building a SceneTask.
     */
    int changedBar = 0;
    static {
        // Loaded once when the class is initialised, before any SceneTask can call the image
        // processor's native routines.
        System.loadLibrary("NativeImageProcessor");
    }

    private ArrayList<StickerCategory> layoutDefinitionCategories;
    private RecyclerViewAdapter myRecyclerViewAdapter;
    protected LinearLayout stickerPanel;

    /**
     * Wrapped into frameThumbList in onCreate; that list backs the frame strip's adapter, and a
     * tapped position picks the large frame at the same index in frameImageIds.
     */
    Integer[] frameThumbIds = {R.drawable.frame_low1,R.drawable.frame_low2,
            R.drawable.frame_low3,R.drawable.frame_low4,R.drawable.frame_low5,R.drawable.frame_low6,R.drawable.frame_low7,R.drawable.frame_low8,
            R.drawable.frame_low9,R.drawable.frame_low10,
    };
    Integer[] frameImageIds = {R.drawable.frame_big1,R.drawable.frame_big2,
            R.drawable.frame_big3,R.drawable.frame_big4,R.drawable.frame_big5,R.drawable.frame_big6,R.drawable.frame_big7,R.drawable.frame_big8,
            R.drawable.frame_big9,R.drawable.frame_big10,
    };
    /**
     * Fixed-size list view over typefaceArray built in setType; indexed by typefaceposition.
     */
    public List<Typeface> typefaces;

    RecyclerView frameList;
    /**
     * First entry of the "selected_images" argument; stays null when that argument is absent, and
     * onViewCreated decodes the photo from it.
     */
    String path;
    TextView selectsticker;


    /**
     * Needs the host activity to be a BaseActivity, since it casts it to show the done item, hide
     * settings and set the action bar title.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.pro_edit, container, false);
        ((BaseActivity) getActivity()).showMenuDone(true);
        ((BaseActivity) getActivity()).showSettingsItem(false);
        ((BaseActivity) getActivity()).getSupportActionBar().setTitle(R.string.edit);
        ((BaseActivity) getActivity()).getSupportActionBar().show();
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run first: it binds seekbarScene and the color bars, which the code below sets.
        bindSceneViews(view);
        // The dialog's callback writes the entered text into the bubble it was shown for, which
        // addBubble's onClick hands it before showing it.
        mBubbleInputDialog1 = new BubbleInputDialog1(getActivity());
        mBubbleInputDialog1.setCompleteCallBack(new BubbleInputDialog1.CompleteCallBack() {
            @Override
            public void onComplete(View bubbleTextView, String text) {
                ((BubbleTextView1) bubbleTextView).setText(text);
            }
        });
        mainlayout = (RelativeLayout) view.findViewById(R.id.mainlayout);
        textlayout = (RelativeLayout) view.findViewById(R.id.textlayout);
        colorrecycle = (RecyclerView) view.findViewById(R.id.colorrecycle);
        textstyle = (RecyclerView) view.findViewById(R.id.textstyle);
        bottomlayout = (LinearLayout) view.findViewById(R.id.bottomlayout);
        seeklay = (LinearLayout) view.findViewById(R.id.seeklay);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        mainimageview = (ImageView) view.findViewById(R.id.mainimageview);
        stickertext = (RelativeLayout) view.findViewById(R.id.stickertext);
        stickerPanel = (LinearLayout) view.findViewById(R.id.rvFramesCont);
        textcolor = (LinearLayout) view.findViewById(R.id.textcolor);
        selectsticker = (TextView) view.findViewById(R.id.selectsticker);

        scene = (LinearLayout) view.findViewById(R.id.scene);
        filter = (LinearLayout) view.findViewById(R.id.filter);
        text = (LinearLayout) view.findViewById(R.id.text);
        edit = (LinearLayout) view.findViewById(R.id.edit);
        stickers = (LinearLayout) view.findViewById(R.id.stickers);
        frameButton = (LinearLayout) view.findViewById(R.id.frame);
        frameList = (RecyclerView) view.findViewById(R.id.framelayout);
        // The frame strip scrolls horizontally over frameThumbList from onCreate, and taps come
        // back to onItemClick.
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(getActivity(),LinearLayoutManager.HORIZONTAL,false);
        myRecyclerViewAdapter=new RecyclerViewAdapter(getActivity(),frameThumbList);
        myRecyclerViewAdapter.setOnItemClickListener(this);
        frameList.setAdapter(myRecyclerViewAdapter);
        frameList.setLayoutManager(linearLayoutManager);

        scene.setOnClickListener(this);
        filter.setOnClickListener(this);
        text.setOnClickListener(this);
        edit.setOnClickListener(this);
        stickers.setOnClickListener(this);
        selectsticker.setOnClickListener(this);
        frameButton.setOnClickListener(this);

        // The photo at path is decoded with its orientation handled from its EXIF data and bounded
        // by reqWidth and reqHeight, which onCreate set to the screen size; it becomes both the
        // committed bitmap and temp.
        frame.setDetails(path, mainimageview);
        temp = frame.bitmap=ImageUtility.getInstance().checkExifAndManageRotation(path, frame.reqWidth, frame.reqHeight);
        // The three stacked views get the same size so the sticker layer lines up with the image
        // and the flattening in onDoneClick captures both at one scale.
        android.graphics.Point point = getWidthHeight(getActivity(),frame.bitmap.getWidth(),frame.bitmap.getHeight());
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mainlayout.getLayoutParams();
        params.height = point.y;
        params.width = point.x;
        RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) mainimageview.getLayoutParams();
        params1.height = point.y;
        params1.width = point.x;
        RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) stickertext.getLayoutParams();
        params2.height = point.y;
        params2.width = point.x;
        mainlayout.setLayoutParams(params);
        mainimageview.setLayoutParams(params1);
        stickertext.setLayoutParams(params2);
        mainimageview.setImageBitmap(frame.bitmap);

        // Starts in brightness mode with the same 150 maximum as the brightness button, so a drag
        // before any scene button is chosen changes brightness.
        sceneMode=1;
        seekbarScene.setMax(150);
        seekbarScene.setProgress(seekbarvalur.get(0));

        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        colorrecycle.setLayoutManager(linearLayoutManager2);
        TextColorAdapter colorAdapter = new TextColorAdapter(getActivity(), listcolor);
        // The chosen position is kept even when no bubble exists yet, so the next addBubble uses
        // it; with bubbles present it recolors the current one.
        colorAdapter.setOperationListener(new TextColorAdapter.OperationListener() {
            @Override
            public void onClick(TextColorAdapter adapter, int position) {
                colorPosition = position;
                if (mBubbleViews.size() > 0) {
                    mCurrentEditTextView.setColor(ContextCompat.getColor(getActivity(), color[colorPosition]));
                }
            }
        });
        colorrecycle.setAdapter(colorAdapter);

        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        textstyle.setLayoutManager(linearLayoutManager1);
        TextAdapter textAdapter = new TextAdapter(getActivity(), typefaces);
        textAdapter.setOperationListener(new TextAdapter.OperationListener() {
            @Override
            public void onClick(TextAdapter adapter, int position) {
                // Same rule as the color list: the choice is stored for later bubbles and applied
                // to the current bubble when one exists.
                typefaceposition = position;
                if (mBubbleViews.size() > 0) {
                    mCurrentEditTextView.setTypeface(typefaces.get(typefaceposition));
                }
            }
        });
        textstyle.setAdapter(textAdapter);
    }


    /**
     * Fits the image ratio to the screen width, then caps the height at the screen height minus
     * three action bar heights and BaseActivity.adViewHeight, shrinking the width to keep the
     * ratio. Example: a 3000 x 4000 image on a 1080 x 1920 screen, action bar 168, adViewHeight
     * 150: ratio 0.75, height 1080 / 0.75 = 1440, cap 1920 - 504 - 150 = 1266, so the result is
     * 949 x 1266.
     */
    public android.graphics.Point getWidthHeight(Context context, float w, float h) {
        AppUtilityMethods appUtilityMethods = AppUtilityMethods.getInstance();

        android.graphics.Point size = new android.graphics.Point();
        DisplayMetrics displayMetrics = appUtilityMethods.getDisplayMetrics(context);
        int actionBarHeight = appUtilityMethods.getActionBarHeight(context);

        float bImageRatio = (w / h);

        float imageHeight = (displayMetrics.widthPixels / bImageRatio);
        float imageWidth = displayMetrics.widthPixels;

        if (imageHeight > displayMetrics.heightPixels - actionBarHeight * 3 - BaseActivity.adViewHeight) {
            imageHeight = displayMetrics.heightPixels - actionBarHeight * 3 - BaseActivity.adViewHeight;
            imageWidth = imageHeight * bImageRatio;
        }
        size.y = (int) imageHeight;
        size.x = (int) imageWidth;
        return size;
    }
    /**
     * Needs the host activity to be a SubActivity because of the cast on the next line.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((SubActivity) getActivity()).connectioncheck();
        DisplayMetrics displayMetrics = AppUtilityMethods.getInstance().getDisplayMetrics(getActivity());
        screenHeight = displayMetrics.heightPixels;
        screenWidth = displayMetrics.widthPixels;
        // Arrays.asList gives a fixed-size list backed by frameThumbIds.
        frameThumbList = Arrays.asList(frameThumbIds);
        imageUtility = ImageUtility.getInstance();
        if (getArguments() != null && getArguments().containsKey("selected_images")) {
            ArrayList<String> args = getArguments().getStringArrayList("selected_images");
            path = args.get(0);
        }
        // The frame starts at screen size; reqWidth and reqHeight bound the decode done in
        // onViewCreated.
        frame=new Frame(0, 0, screenWidth, screenHeight, false, 0);
        frame.reqWidth=screenWidth;
        frame.reqHeight=screenHeight;
        // Default scene values: contrast and saturation start at 1, every other slot at 0;
        // backoperate and onDoneClick restore the same defaults.
        seekbarvalur=new ArrayList<>(Collections.nCopies(6, 0));
        seekbarvalur.set(1,1);
        seekbarvalur.set(2, 1);
        rgbarray = new ArrayList<>(Collections.nCopies(3, 0));
        rgb = new ArrayList<>(Collections.nCopies(4, 0));
        red = new ArrayList<>(Collections.nCopies(4, 0));
        green = new ArrayList<>(Collections.nCopies(4, 0));
        blue = new ArrayList<>(Collections.nCopies(4, 0));
        rgb.set(2, 255);
        rgb.set(3, 255);
        red.set(2, 255);
        red.set(3, 255);
        green.set(2, 255);
        green.set(3, 255);
        blue.set(2, 255);
        blue.set(3, 255);
        ponts= new Point[2];
        ponts[0] = new Point(0, 0);
        ponts[1] = new Point(255, 255);
        ponts1= new Point[2];
        ponts1[0] = new Point(0, 0);
        ponts1[1] = new Point(255, 255);
        ponts2= new Point[2];
        ponts2[0] = new Point(0, 0);
        ponts2[1] = new Point(255, 255);
        ponts3= new Point[2];
        ponts3[0] = new Point(0, 0);
        ponts3[1] = new Point(255, 255);
        listcolor = Arrays.asList(color);
        // Runs here so typefaces exists before onViewCreated passes it to the text style adapter
        // and before addBubble reads it.
        setType();

        // Created here so both lists exist before any panel adds a bubble or sticker.
        mBubbleViews = new ArrayList<>();
        mStickerViews = new ArrayList<>();
    }

    private BubbleInputDialog1 mBubbleInputDialog1;
    private ArrayList<View> mBubbleViews;
    private BubbleTextView1 mCurrentEditTextView;
    private ArrayList<View> mStickerViews;
    private StickerView1 mCurrentSticker;
    /**
     * All 14 slots are filled by setType from font files in the app's assets.
     */
    Typeface[] typefaceArray = new Typeface[14];
    private void setType() {
        typefaceArray[0] = Typeface.createFromAsset(getActivity().getAssets(), "fonts/ALBURA.ttf");
        typefaceArray[1] = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Blackout-2am.ttf");
        typefaceArray[2] = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Brainflower.ttf");
        typefaceArray[3] = Typeface.createFromAsset(getActivity().getAssets(), "fonts/CHI-TOWN.TTF");
        typefaceArray[4] = Typeface.createFromAsset(getActivity().getAssets(), "fonts/COLLEGES.ttf");
        typefaceArray[5] = Typeface.createFromAsset(getActivity().getAssets(), "fonts/CookieMonster.ttf");
        typefaceArray[6] = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Diner-Regular.ttf");
        typefaceArray[7] = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Dubtronic-Inline.otf");
        typefaceArray[8] = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Feathergraphy.ttf");
        typefaceArray[9] = Typeface.createFromAsset(getActivity().getAssets(), "fonts/GrandHotel-Regular.otf");
        typefaceArray[10] = Typeface.createFromAsset(getActivity().getAssets(), "fonts/JennaSue.ttf");
        typefaceArray[11] = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Kabel.otf");
        typefaceArray[12] = Typeface.createFromAsset(getActivity().getAssets(), "fonts/KOMIKAX_.ttf");
        typefaceArray[13] = Typeface.createFromAsset(getActivity().getAssets(), "fonts/georgia_0.ttf");
        typefaces = Arrays.asList(typefaceArray);
    }
    /**
     * Blocks a second filter or edit launch while one is open; onResume clears it when this screen
     * comes back.
     */
    boolean editClicked;
    @Override
    public void onResume() {
        super.onResume();
        editClicked = false;
    }

    /**
     * sticker indexes mThumbIds. The new view fills stickertext, is appended to mStickerViews and
     * becomes the only view in edit mode through setCurrentEdit.
     */
    public void addStickerView(int sticker) {
        final StickerView1 stickerView = new StickerView1(getActivity());
        stickerView.setImageResource(mThumbIds[sticker]);
        stickerView.setOperationListener(new StickerView1.OperationListener() {
            @Override
            public void onDeleteClick() {
                // The sticker leaves both the list and the layer, so it is not drawn when
                // onDoneClick flattens mainlayout.
                mStickerViews.remove(stickerView);
                stickertext.removeView(stickerView);
            }

            @Override
            public void onEdit(StickerView1 stickerView) {
                // Turns edit mode off on the current bubble and sticker before the touched sticker
                // takes it, so at most one view shows its edit controls.
                if (mCurrentEditTextView != null) {
                    mCurrentEditTextView.setInEdit(false);
                }
                mCurrentSticker.setInEdit(false);
                mCurrentSticker = stickerView;
                mCurrentSticker.setInEdit(true);
            }

            @Override
            public void onTop(StickerView1 stickerView) {
                // Moves the sticker to the end of mStickerViews. Example: list [A, B, C] and
                // onTop(A): position 0 is not 2, A is removed giving [B, C], then added at index 2
                // giving [B, C, A]. The child order in stickertext is left as it is.
                int position = mStickerViews.indexOf(stickerView);
                if (position == mStickerViews.size() - 1) {
                    return;
                }
                StickerView1 stickerTemp = (StickerView1) mStickerViews.remove(position);
                mStickerViews.add(mStickerViews.size(), stickerTemp);
            }
        });
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        stickertext.addView(stickerView, lp);
        mStickerViews.add(stickerView);
        setCurrentEdit(stickerView);
    }

    /**
     * Keeps at most one view in edit mode across stickers and bubbles before marking the new
     * sticker as current.
     */
    private void setCurrentEdit(StickerView1 stickerView) {
        if (mCurrentSticker != null) {
            mCurrentSticker.setInEdit(false);
        }
        if (mCurrentEditTextView != null) {
            mCurrentEditTextView.setInEdit(false);
        }
        mCurrentSticker = stickerView;
        stickerView.setInEdit(true);
    }


    private void addSticker(int sticker) {
        addStickerView(sticker);
    }

    /**
     * Gives all four bars a 255 maximum and loads them from the first four entries of arr, so arr
     * needs at least four entries.
     */
    private void setvalue(ArrayList<Integer> arr) {
        seekbarScene.setMax(255);
        seekbarScene.setProgress(arr.get(0));
        seekbar1.setMax(255);
        seekbar1.setProgress(arr.get(1));
        seekbar2.setMax(255);
        seekbar2.setProgress(arr.get(2));
        seekbar3.setMax(255);
        seekbar3.setProgress(arr.get(3));
    }

    /**
     * Closes only the first visible panel in the order seek bar, scene, frames, stickers, text.
     * Opening the scene panel also shows seeklay, so the first back press there hides just the bar
     * and a second one discards the scene. With nothing open the activity finishes.
     */
    public void backoperate() {
        if (seeklay.getVisibility() == View.VISIBLE) {
                seeklay.setVisibility(View.GONE);
        } else if (scenelayout.getVisibility() == View.VISIBLE) {
            // Discarding the scene restores the onCreate defaults and shows the committed photo
            // again instead of the preview.
            seekbarvalur.set(0, 0);
            seekbarvalur.set(1, 1);
            seekbarvalur.set(2, 1);
            seekbarvalur.set(3, 0);
            seekbarvalur.set(4, 0);
            seekbarvalur.set(5, 0);
            rgbarray.set(0, 0);
            rgbarray.set(1, 0);
            rgbarray.set(2, 0);
            mainimageview.setImageBitmap(frame.bitmap);
            scenelayout.setVisibility(View.GONE);
            bottomlayout.setVisibility(View.VISIBLE);
        } else if (frameList.getVisibility() == View.VISIBLE) {
            mainimageview.setImageBitmap(frame.bitmap);
            frameList.setVisibility(View.GONE);
            bottomlayout.setVisibility(View.VISIBLE);
        } else if (stickerPanel.getVisibility() == View.VISIBLE){
            // Uncommitted stickers are dropped from the layer, so they never reach the photo.
            stickertext.removeAllViews();
            mainimageview.setImageBitmap(frame.bitmap);
            stickerPanel.setVisibility(View.GONE);
            bottomlayout.setVisibility(View.VISIBLE);
        } else if (textcolor.getVisibility() == View.VISIBLE) {
            // Uncommitted bubbles are dropped from the text layer in the same way.
            textlayout.removeAllViews();
            mainimageview.setImageBitmap(frame.bitmap);
            textcolor.setVisibility(View.GONE);
            bottomlayout.setVisibility(View.VISIBLE);
        } else {
            getActivity().supportFinishAfterTransition();
        }
    }

    /**
     * The result has bmp1's size and config; bmp2 is stretched to exactly that size, ignoring its
     * own ratio, and drawn on top so bmp1 shows through bmp2's transparent pixels. Example: a 1080
     * x 1440 photo and an 800 x 800 frame give a 1080 x 1440 result with the frame stretched to
     * fit.
     */
    private Bitmap overlay(Bitmap bmp1, Bitmap bmp2) {
        Bitmap bmOverlay = Bitmap.createBitmap(bmp1.getWidth(), bmp1.getHeight(), bmp1.getConfig());
        Bitmap bitmap_2= Bitmap.createScaledBitmap(bmp2,bmp1.getWidth(),bmp1.getHeight(),true);
        Canvas canvas = new Canvas(bmOverlay);
        canvas.drawBitmap(bmp1, new Matrix(), null);
        canvas.drawBitmap(bitmap_2, new Matrix(), null);
        return bmOverlay;
    }

    /**
     * Each scene button sets sceneMode, which decides how the next seek bar release is processed,
     * and loads that setting's range and stored value. Brightness runs 0 to 150, contrast and
     * saturation 0 to 10, overlay and vignette 0 to 255.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.brightness:
                sceneMode=1;
                hideColorBars();
                seeklay.setVisibility(View.VISIBLE);
                seekbarScene.setMax(150);
                seekbarScene.setProgress(seekbarvalur.get(0));
                break;
            case R.id.contrast:
                sceneMode=2;
                hideColorBars();
                seeklay.setVisibility(View.VISIBLE);
                seekbarScene.setMax(10);
                seekbarScene.setProgress(seekbarvalur.get(1));
                break;
            case R.id.saturation:
                sceneMode=3;
                hideColorBars();
                seeklay.setVisibility(View.VISIBLE);
                seekbarScene.setMax(10);
                seekbarScene.setProgress(seekbarvalur.get(2));
                break;
            case R.id.portrait:
                sceneMode=4;
                showColorBars();
                seeklay.setVisibility(View.VISIBLE);
                seekbarScene.setMax(255);
                seekbarScene.setProgress(seekbarvalur.get(3));
                seekbar1.setMax(10);
                seekbar1.setProgress(rgbarray.get(0));
                seekbar2.setMax(10);
                seekbar2.setProgress(rgbarray.get(1));
                seekbar3.setMax(10);
                seekbar3.setProgress(rgbarray.get(2));
                break;
            case R.id.vignette:
                // Vignette uses sceneMode 6, which the background task handles in its final else.
                sceneMode=6;
                hideColorBars();
                seeklay.setVisibility(View.VISIBLE);
                seekbarScene.setMax(255);
                seekbarScene.setProgress(seekbarvalur.get(5));
                break;
                case R.id.frame:
                    // Done with nothing chosen commits the photo as it is, not an older preview.
                    temp1 = frame.bitmap;
                    scenelayout.setVisibility(View.GONE);
                    frameList.setVisibility(View.VISIBLE);
                    bottomlayout.setVisibility(View.INVISIBLE);
                    seeklay.setVisibility(View.GONE);
                    stickerPanel.setVisibility(View.GONE);
                    textcolor.setVisibility(View.GONE);
                break;
            // Each tap on the text button adds a new bubble at once with the current color and
            // typeface.
            case R.id.text:
                scenelayout.setVisibility(View.GONE);
                frameList.setVisibility(View.GONE);
                bottomlayout.setVisibility(View.INVISIBLE);
                seeklay.setVisibility(View.GONE);
                stickerPanel.setVisibility(View.GONE);
                textcolor.setVisibility(View.VISIBLE);
                addBubble();
                break;

            // Opens the sticker chooser again without changing which panel is visible.
            case R.id.selectsticker:
                gotoSticker(SubActivity.STICKER_SELECT);
                break;
            // temp1 starts as the photo itself, so Done before any bar is released commits the
            // photo unchanged; the bar that appears still belongs to the last chosen sceneMode.
            case R.id.scene:
                temp1 = frame.bitmap;
                scenelayout.setVisibility(View.VISIBLE);
                frameList.setVisibility(View.GONE);
                bottomlayout.setVisibility(View.INVISIBLE);
                seeklay.setVisibility(View.VISIBLE);
                stickerPanel.setVisibility(View.GONE);
                textcolor.setVisibility(View.GONE);
                break;

            // Both this and the edit case go through the editClicked guard, so a repeated tap does
            // not launch the screen twice.
            case R.id.filter:
                goToFilter(ACTION_FILTER);
                break;

            case R.id.edit:
                goToEdit(ACTION_EDIT);
                break;

            // Shows the sticker panel and opens the sticker chooser straight away.
            case R.id.stickers:
                scenelayout.setVisibility(View.GONE);
                frameList.setVisibility(View.GONE);
                bottomlayout.setVisibility(View.INVISIBLE);
                seeklay.setVisibility(View.GONE);
                stickerPanel.setVisibility(View.VISIBLE);
                textcolor.setVisibility(View.GONE);
                gotoSticker(SubActivity.STICKER_SELECT);
                break;

            default:
                break;
        }
    }

    /**
     * Passes the current action, which is null until goToFilter or goToEdit sets it and is cleared
     * again by changeImage.
     */
    private void gotoSticker(int stickerSelect) {
        ((BaseActivity) getActivity()).launchSubActivityForResult(StickerLayout.class.getName(),
                StickerLayout.getBundle(action), stickerSelect);
    }

    /**
     * Launches no screen, so it leaves editClicked, which blocks a second launch until onResume
     * clears it on return, as it is.
     */
    public void addTextView() {
        // Still shares the current frame through the static BaseActivity.selectedFrame when no
        // launch is pending.
        if (!editClicked) {
            BaseActivity.selectedFrame = frame;
        }
    }


    /**
     * Sets editClicked before launching so repeated taps are ignored, and stores the frame in the
     * static BaseActivity.selectedFrame. The filter and edit screens share the PHOTO_EDIT request
     * code.
     */
    public void goToFilter(String action) {
        if (!editClicked) {
            editClicked = true;
            this.action = action;
            BaseActivity.selectedFrame = frame;
            ((BaseActivity) getActivity()).launchSubActivityForResult(PhotoFilterFrag.class.getName(), PhotoFilterFrag.getBundle(action), SubActivity.PHOTO_EDIT);
        }
    }


    public void goToEdit(String action) {
        if (!editClicked) {
            editClicked = true;
            this.action = action;
            BaseActivity.selectedFrame = frame;
            ((BaseActivity) getActivity()).launchSubActivityForResult(PhotoEditFrag.class.getName(), PhotoEditFrag.getBundle(action), SubActivity.PHOTO_EDIT);
        }
    }

    /**
     * Must get the inflated root before any scene button or bar is used; the three color bars
     * start hidden and only showColorBars, in overlay mode, reveals them.
     */
    public void bindSceneViews(View v) {
        scenelayout = (LinearLayout) v.findViewById(R.id.scenelayout);
        brightness = (LinearLayout)v.findViewById(R.id.brightness);
        contrast = (LinearLayout) v.findViewById(R.id.contrast);
        saturation = (LinearLayout) v.findViewById(R.id.saturation);
        colorButton = (LinearLayout) v.findViewById(R.id.portrait);
        vignette = (LinearLayout) v.findViewById(R.id.vignette);
        seekbarScene = (SeekBar) v.findViewById(R.id.seekbarScene);
        seekbar1 = (SeekBar) v.findViewById(R.id.seekbar1);
        seekbar2 = (SeekBar) v.findViewById(R.id.seekbar2);
        seekbar3 = (SeekBar) v.findViewById(R.id.seekbar3);

        seekbar1.setVisibility(View.GONE);
        seekbar2.setVisibility(View.GONE);
        seekbar3.setVisibility(View.GONE);

        brightness.setOnClickListener(this);
        contrast.setOnClickListener(this);
        saturation.setOnClickListener(this);
        colorButton.setOnClickListener(this);
        vignette.setOnClickListener(this);

        seekbarScene.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress,  boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Each release rebuilds the preview from the committed photo, so scene settings
                // are reapplied from frame.bitmap instead of stacking on the previous preview.
                temp = frame.bitmap;
                changedBar=0;
                // contrast must not be zero
                if(sceneMode==2&&seekBar.getProgress()==0) {
                    seekBar.setProgress(1);
                }
                // A new task for every release; the lists go in by reference, so the task writes
                // the new value back into this fragment's seekbarvalur and rgbarray.
                async=new SceneTask(getActivity(), seekBar.getProgress(), sceneMode, changedBar, seekbarvalur, rgbarray);
                async.execute();
            }
        });

        seekbar1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress,  boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Same flow as the main bar, with changedBar 1 so the task replaces the first
                // overlay channel factor.
                temp = frame.bitmap;
                changedBar = 1;
                // The three color bars only take effect in color overlay mode (sceneMode 4); in
                // other modes the drag is ignored.
                if(sceneMode==4) {
                    async=new SceneTask(getActivity(), seekBar.getProgress(), sceneMode, changedBar, seekbarvalur, rgbarray);
                    async.execute();
                }
            }
        });

        seekbar2.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress,  boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }


            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // changedBar 2 makes the task replace the second overlay channel factor.
                temp = frame.bitmap;
                changedBar = 2;
                if(sceneMode==4) {
                    async=new SceneTask(getActivity(), seekBar.getProgress(), sceneMode, changedBar, seekbarvalur, rgbarray);
                    async.execute();
                }
            }
        });

        seekbar3.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress,  boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // changedBar 3 makes the task replace the third overlay channel factor.
                temp = frame.bitmap;
                changedBar = 3;
                if(sceneMode==4) {
                    async=new SceneTask(getActivity(), seekBar.getProgress(), sceneMode, changedBar, seekbarvalur, rgbarray);
                    async.execute();
                }
            }
        });
    }

    /**
     * The first visible panel wins, so the check order decides which edit is committed. Scene and
     * frame commit the preview in temp1 (the photo itself when nothing was previewed); stickers
     * and text are flattened by drawing mainlayout into a new bitmap. With no panel open the image
     * is saved and shared.
     */
    public void onDoneClick() {
            if (scenelayout.getVisibility() == View.VISIBLE) {
                // A scene task still running is waited for, so temp1 is its finished result.
                if (async != null) {
                    try {
                        async.get();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                frame.bitmap=temp1;
                frame.isEdited=true;
                // The committed photo holds the scene values now, so they start again from the
                // defaults, as in backoperate.
                Collections.fill(seekbarvalur, 0);
                seekbarvalur.set(1, 1);
                seekbarvalur.set(2, 1);
                Collections.fill(rgbarray, 0);
                mainimageview.setImageBitmap(frame.bitmap);
                scenelayout.setVisibility(View.GONE);
                seeklay.setVisibility(View.GONE);
                stickerPanel.setVisibility(View.GONE);
                bottomlayout.setVisibility(View.VISIBLE);
                frameList.setVisibility(View.GONE);
            }
            else if(frameList.getVisibility() == View.VISIBLE) {
                frame.bitmap=temp1;
                frame.isEdited=true;
                mainimageview.setImageBitmap(frame.bitmap);
                scenelayout.setVisibility(View.GONE);
                stickerPanel.setVisibility(View.GONE);
                seeklay.setVisibility(View.GONE);
                bottomlayout.setVisibility(View.VISIBLE);
                frameList.setVisibility(View.GONE);
            }
            else if (stickerPanel.getVisibility() == View.VISIBLE){
                if(mStickerViews.size()>0){
                    mCurrentSticker.setInEdit(false);
                }
                // Draws all of mainlayout, the photo with its sticker layer on top, into a new
                // bitmap at the layout's on-screen size, so the committed photo takes that size.
                temp1 = Bitmap.createBitmap(mainlayout.getWidth(), mainlayout.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(temp1);
                mainlayout.draw(canvas);
                // The stickers are now part of the pixels, so their views are removed.
                stickertext.removeAllViews();
                frame.bitmap=temp1;
                frame.isEdited=true;
                mainimageview.setImageBitmap(frame.bitmap);
                scenelayout.setVisibility(View.GONE);
                stickerPanel.setVisibility(View.GONE);
                seeklay.setVisibility(View.GONE);
                bottomlayout.setVisibility(View.VISIBLE);
                frameList.setVisibility(View.GONE);
            }
            else if (textcolor.getVisibility() == View.VISIBLE){
                if(mBubbleViews.size()>0) { mCurrentEditTextView.setInEdit(false); }
                temp1 = Bitmap.createBitmap(mainlayout.getWidth(), mainlayout.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(temp1);
                mainlayout.draw(canvas);
                // The bubbles are now part of the pixels, so their views are removed.
                textlayout.removeAllViews();
                frame.bitmap = temp1;
                frame.isEdited = true;
                mainimageview.setImageBitmap(frame.bitmap);
                scenelayout.setVisibility(View.GONE);
                stickerPanel.setVisibility(View.GONE);
                seeklay.setVisibility(View.GONE);
                bottomlayout.setVisibility(View.VISIBLE);
                frameList.setVisibility(View.GONE);
                textcolor.setVisibility(View.GONE);
            }else {
                // Edit controls are switched off first in case any sticker or bubble is still
                // marked as being edited.
                if (mStickerViews.size() > 0) { mCurrentSticker.setInEdit(false); }
                if (mCurrentEditTextView != null && mBubbleViews.size() > 0) { mCurrentEditTextView.setInEdit(false); }
                // Saves the committed photo and registers the returned path with the gallery; only
                // a non-null path opens the share screen, with the path under the key "path".
                String fp = imageUtility.saveBitmap(getActivity(), frame.bitmap);
                imageUtility.updateGallery(getActivity(), fp);
                if (fp != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("path", fp);
                    ((BaseActivity) getActivity()).launchSubActivity(ShareImage.class.getName(), bundle);
                }
            }
    }

    /**
     * Replaces the committed photo and both work bitmaps with the given bitmap, so the next
     * preview and commit start from it, and clears action.
     */
    public void changeImage(Bitmap bitmap) {
        temp1 = bitmap;
        temp = bitmap;
        frame.bitmap = bitmap;
        frame.isEdited = true;
        action = null;
        mainimageview.setImageBitmap(frame.bitmap);
    }

    @Override
    public void onItemClick(RecyclerViewAdapter.ItemHolder item, int position) {
        // position indexes frameImageIds, which lines up one to one with the thumbnails in frameThumbIds
        // (10 each). This only previews; onDoneClick commits temp1.
        temp = frame.bitmap;
        // The overlay is drawn on temp, just set to the committed photo, so choosing another frame
        // replaces the previous one instead of stacking on it.
        temp1 = overlay(temp, BitmapFactory.decodeResource(getResources(), frameImageIds[position]));
        mainimageview.setImageBitmap(temp1);
    }

    /**
     * Only overlay mode (sceneMode 4) shows the three color bars; every other scene button hides
     * them.
     */
    private void hideColorBars() {
        seekbar1.setVisibility(View.GONE);
        seekbar2.setVisibility(View.GONE);
        seekbar3.setVisibility(View.GONE);
    }

    private void showColorBars() {
        seekbar1.setVisibility(View.VISIBLE);
        seekbar2.setVisibility(View.VISIBLE);
        seekbar3.setVisibility(View.VISIBLE);
    }

    /**
     * Cancelling the task keeps it from updating views after the fragment is gone; the preview
     * bitmaps are recycled only if not already recycled. A worker that already runs is not stopped
     * by cancelling, so the bitmaps and lists it reads are then left to it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(async!=null){
            async.cancel(true);
            if(async.getStatus()==AsyncTask.Status.RUNNING) return;
        }
        if(temp!=null&&!temp.isRecycled()){
            temp.recycle();
            temp=null;
        }
        if(temp1!=null&&!temp1.isRecycled()){
            temp1.recycle();
            temp1=null;
        }
        // Each list is cleared and its field set to null only when the list is not empty.
        if (!rgbarray.isEmpty()) { rgbarray.clear(); rgbarray = null; }
        if (!rgb.isEmpty()) { rgb.clear(); rgb = null; }
        if (!green.isEmpty()) { green.clear(); green = null; }
        if (!red.isEmpty()) { red.clear(); red = null; }
        if (!blue.isEmpty()) { blue.clear(); blue = null; }
        if (!seekbarvalur.isEmpty()) { seekbarvalur.clear(); seekbarvalur = null; }
    }

    /**
     * Scales the bitmap, keeping its aspect ratio, to the screen width or, when the height is then
     * too big, to the screen height minus 300 px. Example: on a 1080 x 1920 screen a 2000 x 1000
     * bitmap becomes 1080 x 540.
     */
    public Bitmap resize(Bitmap bitmap) {
        float width = bitmap.getWidth();
        float height = bitmap.getHeight();
        float maxWidth = this.screenWidth;
        float maxHeight = this.screenHeight - 300;
        float ratioBitmap = width / height;
        float ratioMax = height / width;
        float finalWidth;
        float finalHeight;
        if (width > maxWidth) {
            finalWidth = maxWidth;
            finalHeight = finalWidth * ratioMax;
        } else if (height > maxHeight) {
            finalHeight = maxHeight;
            finalWidth = finalHeight * ratioBitmap;
        } else {
            finalWidth = maxWidth;
            finalHeight = finalWidth * ratioMax;
        }
        // Final cap for every branch: a height still over maxHeight is cut to it and the width
        // follows the ratio.
        if (finalHeight > maxHeight) {
            finalHeight = maxHeight;
            finalWidth = finalHeight * ratioBitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, (int) finalWidth, (int) finalHeight, false);
    }

    /**
     * The new bubble takes the current color and typeface; its background is decoded from
     * resources and scaled to 350 x 350 px before the view gets it.
     */
    public void addBubble() {
        final BubbleTextView1 bubbleTextView = new BubbleTextView1(getActivity(), ContextCompat.getColor(getActivity(), color[colorPosition]), 0L, typefaces.get(typefaceposition));
        Bitmap bp= BitmapFactory.decodeResource(getActivity().getResources(),R.mipmap.bubble_7_rb);
        bp = Bitmap.createScaledBitmap(bp,350,350,true);
        bubbleTextView.setImageResource1(bp);
        bubbleTextView.setOperationListener(new BubbleTextView1.OperationListener() {
            @Override
            public void onDeleteClick() {
                // The bubble leaves both the list and the text layer, so it is not flattened into
                // the photo.
                mBubbleViews.remove(bubbleTextView);
                textlayout.removeView(bubbleTextView);
            }

            @Override
            public void onEdit(BubbleTextView1 bubbleTextView) {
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
            public void onClick(BubbleTextView1 bubbleTextView) {
                // The dialog remembers this bubble, so its completion callback from onViewCreated
                // sets the typed text on it.
                mBubbleInputDialog1.setBubbleTextView(bubbleTextView);
                mBubbleInputDialog1.show();
            }

            @Override
            public void onTop(BubbleTextView1 bubbleTextView) {
                // Moves the bubble to the end of mBubbleViews the same way as the sticker version;
                // the child order in textlayout is left as it is.
                int position = mBubbleViews.indexOf(bubbleTextView);
                if (position == mBubbleViews.size() - 1) {
                    return;
                }
                BubbleTextView1 bubbleTextViewTemp = (BubbleTextView1) mBubbleViews.remove(position);
                mBubbleViews.add(mBubbleViews.size(), bubbleTextViewTemp);
            }
        });
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        textlayout.addView(bubbleTextView, lp);
        mBubbleViews.add(bubbleTextView);
        setCurrentEdit(bubbleTextView);
    }

    /**
     * Same rule as the sticker version: edit mode is switched off on the current sticker and
     * bubble before the given bubble becomes current.
     */
    protected void setCurrentEdit(BubbleTextView1 bubbleTextView) {
        if (mCurrentSticker != null) {
            mCurrentSticker.setInEdit(false);
        }
        if (mCurrentEditTextView != null) {
            mCurrentEditTextView.setInEdit(false);
        }
        mCurrentEditTextView = bubbleTextView;
        mCurrentEditTextView.setInEdit(true);
    }

    // Reapplies every scene adjustment to temp, using value1 for the one being changed
    private class SceneTask extends AsyncTask<Void, Void, Void> {
        /**
         * cont is passed to the vignette filter, which is built anew on each run.
         */
        Context cont;
        ArrayList<Integer> seekbarvalur, rgbarray;
        /**
         * sceneMode picks the setting (1 brightness, 2 contrast, 3 saturation, 4 color overlay, any
         * other value vignette). changedBar is only read when sceneMode is 4: 0 is the main bar and
         * 1 to 3 are the three color bars.
         */
        int value1, sceneMode, changedBar;

        /**
         * The lists are kept by reference, so values the task stores are seen by the fragment, by
         * later tasks and when a bar is reopened.
         */
        public SceneTask(Context context, int value, int sceneMode, int changedBar, ArrayList<Integer> seekbarvalur, ArrayList<Integer> rgbarray) {
            cont = context;
            value1 = value;
            this.sceneMode = sceneMode;
            this.changedBar = changedBar;
            this.seekbarvalur = seekbarvalur;
            this.rgbarray = rgbarray;
        }

        /**
         * All four bars are disabled while the task runs, so no second task starts from a bar
         * until onPostExecute enables them again.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (getActivity() != null) {
                if (progressBar != null)
                    progressBar.setVisibility(View.VISIBLE);
                seekbarScene.setEnabled(false);
                seekbar1.setEnabled(false);
                seekbar2.setEnabled(false);
                seekbar3.setEnabled(false);
            }
        }

        /**
         * Every branch runs the same chain from temp: brightness, contrast, saturation, color
         * overlay, vignette, taking stored values for every step except the one being changed,
         * which uses value1 and is then stored. Color bar values 0 to 10 become channel factors by
         * dividing by 10, for example 7 gives 0.7.
         */
        @Override
        protected Void doInBackground(Void... params) {
            if (sceneMode == 1) {
                seekbarvalur.set(0, value1);
                temp1 = ImageProcessor.doBrightness(value1, temp);
                temp1 = ImageProcessor.doContrast(seekbarvalur.get(1), temp1);
                temp1 = ImageProcessor.doSaturation(temp1, seekbarvalur.get(2));
                // Overlay strength comes from slot 3, from 0 to 255, and the three channel factors
                // from the color bars.
                temp1 = ImageProcessor.doColorOverlay(seekbarvalur.get(3), rgbarray.get(0) / 10f, rgbarray.get(1) / 10f, rgbarray.get(2) / 10f, temp1);
                temp1 = new VignetteSubfilter(cont, seekbarvalur.get(5)).process(temp1);
            } else if (sceneMode == 2) {
                temp1 = ImageProcessor.doBrightness(seekbarvalur.get(0), temp);
                temp1 = ImageProcessor.doContrast(value1, temp1);
                temp1 = ImageProcessor.doSaturation(temp1, seekbarvalur.get(2));
                temp1 = ImageProcessor.doColorOverlay(seekbarvalur.get(3), rgbarray.get(0) / 10f, rgbarray.get(1) / 10f, rgbarray.get(2) / 10f, temp1);
                temp1 = new VignetteSubfilter(cont, seekbarvalur.get(5)).process(temp1);
                seekbarvalur.set(1, value1);
            } else if (sceneMode == 3) {
                temp1 = ImageProcessor.doBrightness(seekbarvalur.get(0), temp);
                temp1 = ImageProcessor.doContrast(seekbarvalur.get(1), temp1);
                temp1 = ImageProcessor.doSaturation(temp1, value1);
                temp1 = ImageProcessor.doColorOverlay(seekbarvalur.get(3), rgbarray.get(0) / 10f, rgbarray.get(1) / 10f, rgbarray.get(2) / 10f, temp1);
                temp1 = new VignetteSubfilter(cont, seekbarvalur.get(5)).process(temp1);
                seekbarvalur.set(2, value1);
            } else if (sceneMode == 4) {
                // changedBar 0 is the main bar, which sets the overlay strength in this mode.
                if (changedBar == 0) {
                    temp1 = ImageProcessor.doBrightness(seekbarvalur.get(0), temp);
                    temp1 = ImageProcessor.doContrast(seekbarvalur.get(1), temp1);
                    temp1 = ImageProcessor.doSaturation(temp1, seekbarvalur.get(2));
                    temp1 = ImageProcessor.doColorOverlay(value1, rgbarray.get(0) / 10f, rgbarray.get(1) / 10f, rgbarray.get(2) / 10f, temp1);
                    temp1 = new VignetteSubfilter(cont, seekbarvalur.get(5)).process(temp1);
                    seekbarvalur.set(3, value1);
                } else if (changedBar == 1) {
                    temp1 = ImageProcessor.doBrightness(seekbarvalur.get(0), temp);
                    temp1 = ImageProcessor.doContrast(seekbarvalur.get(1), temp1);
                    temp1 = ImageProcessor.doSaturation(temp1, seekbarvalur.get(2));
                    temp1 = ImageProcessor.doColorOverlay(seekbarvalur.get(3), value1 / 10f, rgbarray.get(1) / 10f, rgbarray.get(2) / 10f, temp1);
                    temp1 = new VignetteSubfilter(cont, seekbarvalur.get(5)).process(temp1);
                    rgbarray.set(0, value1);
                } else if (changedBar == 2) {
                    temp1 = ImageProcessor.doBrightness(seekbarvalur.get(0), temp);
                    temp1 = ImageProcessor.doContrast(seekbarvalur.get(1), temp1);
                    temp1 = ImageProcessor.doSaturation(temp1, seekbarvalur.get(2));
                    temp1 = ImageProcessor.doColorOverlay(seekbarvalur.get(3), rgbarray.get(0) / 10f, value1 / 10f, rgbarray.get(2) / 10f, temp1);
                    temp1 = new VignetteSubfilter(cont, seekbarvalur.get(5)).process(temp1);
                    rgbarray.set(1, value1);
                } else if (changedBar == 3) {
                    temp1 = ImageProcessor.doBrightness(seekbarvalur.get(0), temp);
                    temp1 = ImageProcessor.doContrast(seekbarvalur.get(1), temp1);
                    temp1 = ImageProcessor.doSaturation(temp1, seekbarvalur.get(2));
                    temp1 = ImageProcessor.doColorOverlay(seekbarvalur.get(3), rgbarray.get(0) / 10f, rgbarray.get(1) / 10f, value1 / 10f, temp1);
                    temp1 = new VignetteSubfilter(cont, seekbarvalur.get(5)).process(temp1);
                    rgbarray.set(2, value1);
                }
            } else {
                temp1 = ImageProcessor.doBrightness(seekbarvalur.get(0), temp);
                temp1 = ImageProcessor.doContrast(seekbarvalur.get(1), temp1);
                temp1 = ImageProcessor.doSaturation(temp1, seekbarvalur.get(2));
                temp1 = ImageProcessor.doColorOverlay(seekbarvalur.get(3), rgbarray.get(0) / 10f, rgbarray.get(1) / 10f, rgbarray.get(2) / 10f, temp1);
                // The vignette value comes from the main bar, from 0 to 255, and is stored in slot
                // 5.
                temp1 = new VignetteSubfilter(cont, value1).process(temp1);
                seekbarvalur.set(5, value1);
            }
            return null;
        }

        /**
         * Shows temp1 only as a preview; it reaches frame.bitmap when onDoneClick runs. The
         * getActivity check keeps a task that finishes after the fragment has left from touching
         * its views.
         */
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (getActivity() != null) {
                if (progressBar.getVisibility() == View.VISIBLE)
                    progressBar.setVisibility(View.GONE);
                mainimageview.setImageBitmap(temp1);
                seekbarScene.setEnabled(true);
                seekbar1.setEnabled(true);
                seekbar2.setEnabled(true);
                seekbar3.setEnabled(true);
            }
        }
    }
}
