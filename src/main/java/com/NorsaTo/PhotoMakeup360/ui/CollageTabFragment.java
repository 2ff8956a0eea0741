/*
 * Drives a collage editing screen: it swaps a grid collage fragment and a free collage fragment in
 * R.id.frame and routes taps from several bottom panels to whichever of them is present. Four
 * panels (frame list, main bottom bar, image edit bar, text colour bar) slide in and out through
 * translationY. showView raises one of them and lowers the other three, and closeOpenView unwinds
 * them one step per call before finishing the activity. Fragments are found by tag, and each tag
 * is the fragment's class name, so replaceFragment and every lookup must use the same names. Fonts
 * and a colour list load in onCreate, and the border seek bars feed margin and radius only to a
 * visible grid fragment.
 */
package com.NorsaTo.PhotoMakeup360.ui;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.NorsaTo.PhotoMakeup360.R;

import java.util.Arrays;
import java.util.List;

/**
 * Hosts the collage fragments {@link PhotoGridFrag} and {@link PhotoFreeCollageFrag}
 * and the bottom bars that control them.
 */
public class CollageTabFragment extends Fragment {

    /**
     * List shown for both the styles and background tabs; the tabs differ only in which list the
     * collage fragment is asked to load into it.
     */
    @BindView(R.id.rvFrames)
    protected RecyclerView rvFrames;
    @BindView(R.id.sbBorderMargin)
    SeekBar sbBorderMargin;
    @BindView(R.id.sbBorderRadius)
    SeekBar sbBorderRadius;
    @BindView(R.id.gridCollage)
    TextView gridCollage;
    @BindView(R.id.freeCollage)
    TextView freeCollage;
    @BindView(R.id.contBottomBar)
    View contBottomBar;
    @BindView(R.id.contRvFrame)
    View contRvFrame;
    @BindView(R.id.styles)
    TextView txtStyles;
    @BindView(R.id.background)
    TextView txtBackgrond;
    @BindView(R.id.effects)
    TextView txtEffects;
    /**
     * Container of the two border seek bars, shown only on the effects tab and hidden whenever the
     * free collage is chosen.
     */
    @BindView(R.id.sbCont)
    View sbCont;
    @BindView(R.id.bottomBarEditImage)
    View bottomBarEditImage;
    @BindView(R.id.textstyle)
    RecyclerView textstyle;
    /**
     * Fixed-size list view over the color array below, so add or remove calls on it throw
     * UnsupportedOperationException.
     */
    List<Integer> listcolor;
    @BindView(R.id.colorrecycle)
    RecyclerView colorrecycle;
    @BindView(R.id.textcolor)
    View textcolor;
    int colorPosition = 0;
    public List<Typeface> typefaces;
    /**
     * Colour resource ids, 26 single-letter entries followed by 26 with a "1" suffix, 52 in all,
     * in the order the list exposes them.
     */
    Integer[] color = {R.color.a, R.color.b, R.color.c, R.color.d, R.color.e, R.color.f, R.color.g, R.color.h, R.color.i, R.color.j, R.color.k, R.color.l, R.color.m, R.color.n, R.color.o, R.color.p, R.color.q, R.color.r, R.color.s, R.color.t, R.color.u, R.color.v, R.color.w, R.color.x, R.color.y, R.color.z,
            R.color.a1, R.color.b1, R.color.c1, R.color.d1, R.color.e1, R.color.f1, R.color.g1, R.color.h1, R.color.i1, R.color.j1, R.color.k1, R.color.l1, R.color.m1, R.color.n1, R.color.o1, R.color.p1, R.color.q1, R.color.r1, R.color.s1, R.color.t1, R.color.u1, R.color.v1, R.color.w1, R.color.x1, R.color.y1, R.color.z1};
    /**
     * Sized for exactly the fourteen fonts setType loads into indices 0 to 13; adding a font means
     * growing this array too.
     */
    Typeface typefaceArray[] = new Typeface[14];
    /**
     * Set from outside through setOperationListener and may stay null, which is why the text
     * button checks it before use.
     */
    OperationListener operationListener;


    /**
     * Shows the fragment whose class name is tag, passing arg to it; tagFragmentName, when not
     * null, becomes the back stack entry name, and when null the swap is not undoable with back.
     */
    public void replaceFragment(String tag, String tagFragmentName, Bundle arg) {
        Fragment fragment = null;
        // Grid and free collage exclude each other: before showing one, any fragment tagged with
        // the other's class name is removed.
        if (tag.equals(PhotoFreeCollageFrag.class.getName())) {
            fragment = getActivity().getSupportFragmentManager().findFragmentByTag(PhotoGridFrag.class.getName());
            if (fragment != null)
                getActivity().getSupportFragmentManager().beginTransaction().remove(fragment).commit();
        } else if (tag.equals(PhotoGridFrag.class.getName())) {
            fragment = getActivity().getSupportFragmentManager().findFragmentByTag(PhotoFreeCollageFrag.class.getName());
            if (fragment != null)
                getActivity().getSupportFragmentManager().beginTransaction().remove(fragment).commit();
        }

        // Any old instance with the same tag is dropped, so a fresh fragment is always built
        // rather than reused, losing its earlier state.
        fragment = getActivity().getSupportFragmentManager().findFragmentByTag(tag);
        if (fragment != null)
            getActivity().getSupportFragmentManager().beginTransaction().remove(fragment).commit();

        // The fragment is created by class name through Fragment.instantiate, so tag must be a
        // full class name of a Fragment subclass with a public no-argument constructor.
        fragment = Fragment.instantiate(getActivity(), tag, arg);
        if (tagFragmentName != null)
            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.frame, fragment, tag).addToBackStack(tagFragmentName).commitAllowingStateLoss();
        else
            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.frame, fragment, tag).commitAllowingStateLoss();
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout must contain every id bound by the BindView fields, or ButterKnife fails here
        // when binding.
        View view = inflater.inflate(R.layout.frag_tab_collage, container, false);
        ButterKnife.bind(this, view);
        ((SubActivity)getActivity()).connectioncheck();
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built in onCreate, before any view exists, so adapters made later can read listcolor and
        // typefaces straight away.
        listcolor = Arrays.asList(color);
        setType();
    }

    /**
     * Reads fourteen fonts from the app's assets through the host activity, so it needs the
     * fragment attached, which onCreate guarantees.
     */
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
        // Like listcolor, this is a fixed-size view backed by typefaceArray.
        typefaces = Arrays.asList(typefaceArray);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // One listener serves both bars and tells them apart by reference inside
        // onProgressChanged.
        sbBorderMargin.setOnSeekBarChangeListener(seekBarChangeListener);
        sbBorderRadius.setOnSeekBarChangeListener(seekBarChangeListener);
        // Simulates a tap on the grid tab so the screen opens showing a grid collage with margin 5
        // and radius 0.
        onClick(gridCollage);
    }

    /***
     * Event Acceptor for all the bottom click
     */
    @OnClick({R.id.btnClose, R.id.styles, R.id.effects, R.id.background, R.id.btnStyle, R.id.gridCollage, R.id.freeCollage, R.id.bClose, R.id.bGallery, R.id.bFilter, R.id.bEdit, R.id.bScene, R.id.bText, R.id.bSticker})
    protected void onClick(View view) {
        // A single handler for every bottom button; most cases look up both collage fragments and
        // forward the action to the visible one, trying the free collage first.
        switch (view.getId()) {

            case R.id.btnClose:
                showView(contBottomBar);
                break;

            case R.id.styles:
                rvFrames.setVisibility(View.VISIBLE);
                sbCont.setVisibility(View.GONE);
                setStyleBarSelector(txtStyles);
                // Unlike the other cases, styles does not check isVisible, so if both fragments
                // exist the free collage gets the request.
                PhotoFreeCollageFrag photoFreeCollageFrag = (PhotoFreeCollageFrag) getFragmentManager()
                        .findFragmentByTag(PhotoFreeCollageFrag.class.getName());
                PhotoGridFrag photoGridFrag = (PhotoGridFrag) getFragmentManager()
                        .findFragmentByTag(PhotoGridFrag.class.getName());

                if (photoFreeCollageFrag != null) {
                    photoFreeCollageFrag.setLayoutDefList();
                } else if (photoGridFrag != null) {
                    photoGridFrag.setLayoutDefList();
                }
                break;
            // Only the effects tab swaps the frame list for the seek bars; styles and background
            // swap them back.
            case R.id.effects:
                setStyleBarSelector(txtEffects);
                rvFrames.setVisibility(View.GONE);
                sbCont.setVisibility(View.VISIBLE);
                break;

            case R.id.background:
                rvFrames.setVisibility(View.VISIBLE);
                sbCont.setVisibility(View.GONE);
                setStyleBarSelector(txtBackgrond);
                photoFreeCollageFrag = (PhotoFreeCollageFrag) getFragmentManager()
                        .findFragmentByTag(PhotoFreeCollageFrag.class.getName());
                photoGridFrag = (PhotoGridFrag) getFragmentManager()
                        .findFragmentByTag(PhotoGridFrag.class.getName());
                if (photoFreeCollageFrag != null && photoFreeCollageFrag.isVisible()) {
                    photoFreeCollageFrag.setBgList();
                } else if (photoGridFrag != null && photoGridFrag.isVisible()) {
                    photoGridFrag.setBgList();
                }
                break;

            case R.id.btnStyle:
                showView(contRvFrame);
                break;
            // Tapping the already visible grid tab does nothing, which keeps the current collage
            // from being rebuilt.
            case R.id.gridCollage:
                photoGridFrag = (PhotoGridFrag) getFragmentManager()
                        .findFragmentByTag(PhotoGridFrag.class.getName());
                if (photoGridFrag != null && photoGridFrag.isVisible()) {
                    return;
                }
                setBottomBarSelector(gridCollage);
                txtEffects.setVisibility(View.VISIBLE);
                // The seek bars are reset before the new fragment is created; the listener sees no
                // visible grid fragment at that moment, so these values are not pushed to it.
                sbBorderMargin.setProgress(5);
                sbBorderRadius.setProgress(0);
                // The same arguments this fragment was created with are handed on to the collage
                // fragment.
                replaceFragment(PhotoGridFrag.class.getName(), null, getArguments());
                break;
            // Same guard as the grid tab; choosing free collage also hides the effects tab and
            // seek bars, since border settings apply only to the grid.
            case R.id.freeCollage:
                photoFreeCollageFrag = (PhotoFreeCollageFrag) getFragmentManager()
                        .findFragmentByTag(PhotoFreeCollageFrag.class.getName());
                if (photoFreeCollageFrag != null && photoFreeCollageFrag.isVisible()) {
                    return;
                }
                setBottomBarSelector(freeCollage);
                txtEffects.setVisibility(View.GONE);
                sbCont.setVisibility(View.GONE);
                replaceFragment(PhotoFreeCollageFrag.class.getName(), null, getArguments());
                break;

            case R.id.bClose:
                closeEditViewAndDeselectSelectedImage();
                break;

            // Asks the gallery for one image through the activity's startActivityForResult with
            // request code 2, so the result reaches the activity, not this fragment.
            case R.id.bGallery:
                Intent intent = new Intent(getActivity(), GalleryActivity.class);
                intent.putExtra("is_multi_select", true);
                intent.putExtra("max_select_images", 1);
                getActivity().startActivityForResult(intent, 2);
                break;

            case R.id.bFilter:
                photoFreeCollageFrag = (PhotoFreeCollageFrag) getFragmentManager()
                        .findFragmentByTag(PhotoFreeCollageFrag.class.getName());
                photoGridFrag = (PhotoGridFrag) getFragmentManager()
                        .findFragmentByTag(PhotoGridFrag.class.getName());
                if (photoFreeCollageFrag != null && photoFreeCollageFrag.isVisible()) {
                    photoFreeCollageFrag.goToFilter("ACTION_FILTER");
                } else if (photoGridFrag != null && photoGridFrag.isVisible()) {
                    photoGridFrag.goToFilter("ACTION_FILTER");
                }

                break;

            case R.id.bEdit:
                photoFreeCollageFrag = (PhotoFreeCollageFrag) getFragmentManager()
                        .findFragmentByTag(PhotoFreeCollageFrag.class.getName());
                photoGridFrag = (PhotoGridFrag) getFragmentManager()
                        .findFragmentByTag(PhotoGridFrag.class.getName());

                if (photoFreeCollageFrag != null && photoFreeCollageFrag.isVisible()) {
                    photoFreeCollageFrag.goToEdit("ACTION_EDIT");
                } else if (photoGridFrag != null && photoGridFrag.isVisible()) {
                    photoGridFrag.goToEdit("ACTION_EDIT");
                }

                break;

            case R.id.bScene:
                photoFreeCollageFrag = (PhotoFreeCollageFrag) getFragmentManager()
                        .findFragmentByTag(PhotoFreeCollageFrag.class.getName());
                photoGridFrag = (PhotoGridFrag) getFragmentManager()
                        .findFragmentByTag(PhotoGridFrag.class.getName());

                if (photoFreeCollageFrag != null && photoFreeCollageFrag.isVisible()) {
                    photoFreeCollageFrag.goToScene("ACTION_EDIT");
                } else if (photoGridFrag != null && photoGridFrag.isVisible()) {
                    photoGridFrag.goToScene("ACTION_EDIT");
                }

                break;

            // Opens the text colour bar first, then notifies the listener if one is set; with no
            // listener only the bar appears.
            case R.id.bText:
                showView(textcolor);
                 if (operationListener != null) {
                    operationListener.onClick();
                }
                break;

            case R.id.bSticker:
                photoFreeCollageFrag = (PhotoFreeCollageFrag) getFragmentManager()
                        .findFragmentByTag(PhotoFreeCollageFrag.class.getName());
                photoGridFrag = (PhotoGridFrag) getFragmentManager()
                        .findFragmentByTag(PhotoGridFrag.class.getName());

                if (photoFreeCollageFrag != null && photoFreeCollageFrag.isVisible()) {
                    photoFreeCollageFrag.goToSticker();
                } else if (photoGridFrag != null && photoGridFrag.isVisible()) {
                    photoGridFrag.goToSticker();
                }

                break;

        }
    }

    /**
     * Clears the frame selection only in a visible grid fragment, then returns to the main bottom
     * bar whichever collage is shown.
     */
    private void closeEditViewAndDeselectSelectedImage() {
        PhotoGridFrag photoGridFrag = (PhotoGridFrag) getFragmentManager()
                .findFragmentByTag(PhotoGridFrag.class.getName());
        if (photoGridFrag != null && photoGridFrag.isVisible()) {
            photoGridFrag.deselectFrame();
        }

        showView(contBottomBar);
    }

    /**
     * Created at field setup, but it looks up the grid fragment on each change, so it always acts
     * on whichever instance is current.
     */
    private SeekBar.OnSeekBarChangeListener seekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int value, boolean fromUser) {

            PhotoGridFrag photoGridFrag = (PhotoGridFrag) getFragmentManager()
                    .findFragmentByTag(PhotoGridFrag.class.getName());

            // Changes are ignored while the free collage is shown or no grid fragment is visible,
            // so the bars only ever drive grid margin and radius.
            if (photoGridFrag != null && photoGridFrag.isVisible()) {
                if (seekBar == sbBorderMargin) {
                    photoGridFrag.setMargin(value);
                } else if (seekBar == sbBorderRadius) {
                    photoGridFrag.setRadius(value);
                }
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };

    /**
     * A panel counts as hidden when it is shifted down by its own height; the check avoids
     * restarting an animation already at that position.
     */
    private void hideBottomBar() {
        if (contBottomBar.getTranslationY() != contBottomBar.getHeight()) {
            contBottomBar.animate().translationY(contBottomBar.getHeight());
        }
    }

    private void hideRvFrames() {
        if (contRvFrame.getTranslationY() != contRvFrame.getHeight()) {
            contRvFrame.animate().translationY(contRvFrame.getHeight());
        }
    }

    private void hideBottomBarImageEdit() {
        if (bottomBarEditImage.getTranslationY() != bottomBarEditImage.getHeight()) {
            bottomBarEditImage.animate().translationY(bottomBarEditImage.getHeight());
        }
    }

    private void hideTextColorBar() {
        if (textcolor.getTranslationY() != textcolor.getHeight()) {
            textcolor.animate().translationY(textcolor.getHeight());
        }
    }

    /**
     * For the four known panels, lowers the other three and raises this one; any other view is
     * just made visible and slid to zero without hiding anything.
     */
    public void showView(View view) {
        if (view == bottomBarEditImage) {
            hideRvFrames();
            hideBottomBar();
            hideTextColorBar();
        } else if (view == contBottomBar) {
            hideRvFrames();
            hideBottomBarImageEdit();
            hideTextColorBar();
        } else if (view == contRvFrame) {
            hideBottomBar();
            hideBottomBarImageEdit();
            hideTextColorBar();
        } else if(view == textcolor){
            hideBottomBar();
            hideBottomBarImageEdit();
            hideRvFrames();
        }
        // Visibility is set before the slide so a panel that was GONE, such as after the free
        // collage hid one, can animate back into view.
        if (view.getVisibility() != View.VISIBLE) view.setVisibility(View.VISIBLE);
        if (view.getTranslationY() != 0) view.animate().translationY(0);
    }

    /**
     * Resets all three tabs to dark grey, then marks only the chosen one white.
     */
    private void setStyleBarSelector(TextView selectedTextView) {
        txtStyles.setTextColor(getResources().getColor(R.color.darkgray));
        txtEffects.setTextColor(getResources().getColor(R.color.darkgray));
        txtBackgrond.setTextColor(getResources().getColor(R.color.darkgray));
        selectedTextView.setTextColor(getResources().getColor(R.color.white));
    }

    /**
     * Swaps text colour and icon of both collage tabs so the chosen one gets white text and its
     * highlighted icon; any other view leaves both unchanged.
     */
    private void setBottomBarSelector(TextView selectedTextView) {
        if (selectedTextView == gridCollage) {
            gridCollage.setTextColor(getResources().getColor(R.color.white));
            gridCollage.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.grid, 0, 0, 0);

            freeCollage.setTextColor(getResources().getColor(R.color.darkgray));
            freeCollage.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.free1, 0, 0, 0);
        } else if (selectedTextView == freeCollage) {
            gridCollage.setTextColor(getResources().getColor(R.color.darkgray));
            gridCollage.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.grid1, 0, 0, 0);

            freeCollage.setTextColor(getResources().getColor(R.color.white));
            freeCollage.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.free, 0, 0, 0);
        }
    }

    /**
     * Back-style cascade, checked in order: open frame list returns to the main bar; open edit bar
     * deselects and returns to the main bar; open text colour bar returns to the edit bar. For
     * example, right after the text button only textcolor sits at zero, so the third branch runs.
     */
    public void closeOpenView() {
        if (contRvFrame.getTranslationY() != contRvFrame.getHeight()) {
            showView(contBottomBar);
        } else if (bottomBarEditImage.getTranslationY() != bottomBarEditImage.getHeight()) {
            closeEditViewAndDeselectSelectedImage();
        }  else if (textcolor.getTranslationY() != textcolor.getHeight()) {
            showView(bottomBarEditImage);
        } else {
            // With none of the three panels raised, the host activity is finished, running its
            // shared-element exit transition if it has one.
            getActivity().supportFinishAfterTransition();
        }
    }

    /**
     * Holds a single listener; a new call replaces the previous one, and passing null stops the
     * text button from notifying anyone.
     */
    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    /**
     * Callback fired only from the text button, after the text colour bar has been raised.
     */
    public interface OperationListener {
        void onClick();
    }

}
