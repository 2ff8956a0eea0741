/*
 * Shows up to six photos, read from file paths passed in the fragment arguments, in one of nine
 * collage layouts, then saves the whole collage as one image and opens a share screen with it.
 * onViewCreated reads the layout number and paths, sets the shared decode options and calls
 * setImage. setImage sizes the image array before bindSlotImageViews makes one container visible
 * and fills that array with its slot views. On done, SaveCollageTask snapshots the main layout on
 * the UI thread, crops off fully transparent borders and saves in the background, then refreshes
 * the gallery and launches sharing.
 */
package com.NorsaTo.PhotoMakeup360.ui;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.NorsaTo.PhotoMakeup360.R;
import com.NorsaTo.PhotoMakeup360.baseclass.BaseActivity;
import com.NorsaTo.PhotoMakeup360.utility.ImageUtility;

import java.io.File;

public class Collagelayout extends Fragment {
    View view;
    int layoutType=2;
    ProgressDialog dialog;
    RelativeLayout mainlayout;
    /**
     * Nine containers, one per layout; bindSlotImageViews makes only the one for the current
     * layoutType visible, at index layoutType minus 2.
     */
    LinearLayout[] collagelayout=new LinearLayout[9];
    /**
     * Recreated by setImage for each layout; image[m] shows the file at path[m].
     */
    ImageView[] image;
    String path[];

    /**
     * One options object is shared by every decode in a layout, so inSampleSize must be set before
     * setImage runs.
     */
    BitmapFactory.Options options;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Kept in a field so bindSlotImageViews can look up slot views later.
        view = inflater.inflate(R.layout.collagelayout, container, false);
        ((BaseActivity)getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((BaseActivity)getActivity()).showDoneItem(true);
        ((BaseActivity)getActivity()).showSettingsItem(true);
        ((BaseActivity)getActivity()).getSupportActionBar().setTitle(getResources().getString(R.string.collage));
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        dialog=new ProgressDialog(getActivity(), ProgressDialog.THEME_DEVICE_DEFAULT_DARK);
        mainlayout=(RelativeLayout)view.findViewById(R.id.mainlayout);
        collagelayout[0] = (LinearLayout) view.findViewById(R.id.collage1);
        collagelayout[1] = (LinearLayout) view.findViewById(R.id.collage2);
        collagelayout[2] = (LinearLayout) view.findViewById(R.id.collage3);
        collagelayout[3] = (LinearLayout) view.findViewById(R.id.collage4);
        collagelayout[4] = (LinearLayout) view.findViewById(R.id.collage5);
        collagelayout[5] = (LinearLayout) view.findViewById(R.id.collage6);
        collagelayout[6] = (LinearLayout) view.findViewById(R.id.collage7);
        collagelayout[7] = (LinearLayout) view.findViewById(R.id.collage8);
        collagelayout[8] = (LinearLayout) view.findViewById(R.id.collage9);

        // The arguments must carry a "path" array with at least as many entries as the chosen
        // layout has slots; layoutType falls back to 2 when absent.
        path=getArguments().getStringArray("path");
        layoutType=getArguments().getInt("clickcheck",2);
        options=new BitmapFactory.Options();
        // layoutType picks the layout and its slot count: 2 and 3 take two images; 4, 5, 8 and 9
        // take three; 6 takes four; 7 takes six; anything else takes five. Layouts with five or
        // six slots decode at inSampleSize 2, which halves each side, so a 4000x3000 photo loads
        // as 2000x1500, a quarter of the pixels.
        if(layoutType==2||layoutType==3){
            setImage(path,2);
        }else if(layoutType==4||layoutType==5||layoutType==8||layoutType==9){
            // The branch for layouts 2 and 3 leaves inSampleSize at its default of 0, which
            // BitmapFactory treats like 1, so those images also decode at full size.
            options.inSampleSize=1;
            setImage(path,3);
        }else if(layoutType==6){
            options.inSampleSize=1;
            setImage(path,4);
        }else if(layoutType==7){
            options.inSampleSize=2;
            setImage(path,6);
        } else {
            options.inSampleSize=2;
            setImage(path,5);
        }
    }
    /**
     * The array is sized before bindSlotImageViews fills it, so this order must stay. bindSlotImageViews fills
     * slots only for layoutType 2 to 10.
     */
    private void setImage(String[] path, int slotCount) {
        image=new ImageView[slotCount];
        bindSlotImageViews();
        for (int m = 0; m < slotCount; m++) {
            // decodeFile returns null when the file cannot be decoded, which leaves that slot
            // empty.
            image[m].setImageBitmap(BitmapFactory.decodeFile(path[m],options));
        }
    }
    /**
     * Sets the same static flag as onDestroy before finishing the host activity with its exit
     * transition.
     */
    public void backoperate(){
        CameraActivity.collageClosed = 1;
        getActivity().supportFinishAfterTransition();
    }

    /**
     * The capture happens in the task's onPreExecute, so this must be called on the UI thread.
     */
    public void doneclick(){
        new SaveCollageTask().execute();
    }

    /**
     * Layout n shows container n minus 2 and binds the views with IDs collageimage(n-1)1 onward;
     * for example, layout 4 shows collagelayout[2] and binds collageimage31 to collageimage33.
     */
    private void bindSlotImageViews() {
        if(layoutType==2){
            collagelayout[0].setVisibility(View.VISIBLE);
            image[0] = (ImageView) view.findViewById(R.id.collageimage11);
            image[1] = (ImageView) view.findViewById(R.id.collageimage12);

        }else if(layoutType==3){
            collagelayout[1].setVisibility(View.VISIBLE);
            image[0] = (ImageView) view.findViewById(R.id.collageimage21);
            image[1] = (ImageView) view.findViewById(R.id.collageimage22);
        }
        else if(layoutType==4){
            collagelayout[2].setVisibility(View.VISIBLE);
            image[0] = (ImageView) view.findViewById(R.id.collageimage31);
            image[1] = (ImageView) view.findViewById(R.id.collageimage32);
            image[2] = (ImageView) view.findViewById(R.id.collageimage33);

        }else if(layoutType==5){
            collagelayout[3].setVisibility(View.VISIBLE);
            image[0] = (ImageView) view.findViewById(R.id.collageimage41);
            image[1] = (ImageView) view.findViewById(R.id.collageimage42);
            image[2] = (ImageView) view.findViewById(R.id.collageimage43);
        }
        else if(layoutType==6){
            collagelayout[4].setVisibility(View.VISIBLE);
            image[0] = (ImageView) view.findViewById(R.id.collageimage51);
            image[1] = (ImageView) view.findViewById(R.id.collageimage52);
            image[2] = (ImageView) view.findViewById(R.id.collageimage53);
            image[3] = (ImageView) view.findViewById(R.id.collageimage54);
        }else if(layoutType==7){
            collagelayout[5].setVisibility(View.VISIBLE);
            image[0] = (ImageView) view.findViewById(R.id.collageimage61);
            image[1] = (ImageView) view.findViewById(R.id.collageimage62);
            image[2] = (ImageView) view.findViewById(R.id.collageimage63);
            image[3] = (ImageView) view.findViewById(R.id.collageimage64);
            image[4] = (ImageView) view.findViewById(R.id.collageimage65);
            image[5] = (ImageView) view.findViewById(R.id.collageimage66);
        }else if(layoutType==8){
            collagelayout[6].setVisibility(View.VISIBLE);
            image[0] = (ImageView) view.findViewById(R.id.collageimage71);
            image[1] = (ImageView) view.findViewById(R.id.collageimage72);
            image[2] = (ImageView) view.findViewById(R.id.collageimage73);
        }else if(layoutType==9){
            collagelayout[7].setVisibility(View.VISIBLE);
            image[0] = (ImageView) view.findViewById(R.id.collageimage81);
            image[1] = (ImageView) view.findViewById(R.id.collageimage82);
            image[2] = (ImageView) view.findViewById(R.id.collageimage83);
        }else if(layoutType==10){
            collagelayout[8].setVisibility(View.VISIBLE);
            image[0] = (ImageView) view.findViewById(R.id.collageimage91);
            image[1] = (ImageView) view.findViewById(R.id.collageimage92);
            image[2] = (ImageView) view.findViewById(R.id.collageimage93);
            image[3] = (ImageView) view.findViewById(R.id.collageimage94);
            image[4] = (ImageView) view.findViewById(R.id.collageimage95);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The host is cast to SubActivity here but to BaseActivity elsewhere, so the host activity
        // must be a SubActivity or this cast throws ClassCastException.
        super.onCreate(savedInstanceState);
        ((SubActivity)getActivity()).connectioncheck();
    }

    @Override
    public void onDestroy() {
        // Setting the flag here as well as in backoperate means CameraActivity sees it however the
        // fragment goes away.
        CameraActivity.collageClosed = 1;
        super.onDestroy();
    }
    /**
     * Finds the bounding box of all pixels with nonzero alpha by calling getPixel once for every
     * pixel. For example, a 100x80 bitmap whose visible pixels span x 10 to 89 and y 5 to 74 is
     * cropped to an 80x70 bitmap starting at (10,5).
     */
    public Bitmap cropTransparentBorder(Bitmap sourceBitmap)
    {
        int minX = sourceBitmap.getWidth();
        int minY = sourceBitmap.getHeight();
        int maxX = -1;
        int maxY = -1;
        for (int y = 0; y < sourceBitmap.getHeight(); y++)
        {
            for (int x = 0; x < sourceBitmap.getWidth(); x++)
            {
                // In Android's packed ARGB colour int, the top byte is alpha, so shifting by 24
                // and masking gives 0 to 255.
                int alpha = (sourceBitmap.getPixel(x, y) >> 24) & 255;
                if (alpha > 0)   // pixel is not 100% transparent
                {
                    if (x < minX)
                        minX = x;
                    if (x > maxX)
                        maxX = x;
                    if (y < minY)
                        minY = y;
                    if (y > maxY)
                        maxY = y;
                }
            }
        }
        // If no pixel was visible, maxX stays -1, which is below minX, so a fully transparent
        // bitmap is caught here.
        if ((maxX < minX) || (maxY < minY))
            return null; // Bitmap is entirely transparent

        // crop bitmap to non-transparent area and return:
        return Bitmap.createBitmap(sourceBitmap, minX, minY, (maxX - minX) + 1, (maxY - minY) + 1);
    }

    /**
     * Its three steps run in AsyncTask order: the capture on the UI thread, the crop and save on a
     * worker thread, then dismissal and navigation back on the UI thread.
     */
    public class SaveCollageTask extends AsyncTask<Void,Void,Void> {
        Bitmap collageBitmap;
        File filenew1;
        String savedPath;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A non-cancelable dialog keeps the user from leaving or editing while the save runs.
            dialog.show();
            dialog.setCancelable(false);

            // The drawing cache is only built while it is enabled, so a copy is taken before it is
            // switched off again.
            mainlayout.setDrawingCacheEnabled(true);
            collageBitmap= Bitmap.createBitmap(mainlayout.getDrawingCache());
            mainlayout.setDrawingCacheEnabled(false);
        }
        @Override
        protected Void doInBackground(Void... params) {
            // Returns null when the captured layout is entirely transparent.
            collageBitmap=cropTransparentBorder(collageBitmap);
            // Runs on a worker thread; savedPath is read only after this finishes, in
            // onPostExecute.
            savedPath = ImageUtility.getInstance().saveBitmap(getActivity(), collageBitmap);
            return null;
        }
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if(dialog.isShowing()){
                dialog.dismiss();
            }
            // The share screen is launched only when a path came back from the save.
            ImageUtility.getInstance().updateGallery(getActivity(), savedPath);
            if(savedPath!=null){
                Bundle bundle = new Bundle();
                // The same "path" key this fragment reads its input from, but here it holds a
                // single string rather than an array.
                bundle.putString("path", savedPath);
                ((BaseActivity)getActivity()).launchSubActivity(ShareImage.class.getName(), bundle);
            }
        }
    }

}
