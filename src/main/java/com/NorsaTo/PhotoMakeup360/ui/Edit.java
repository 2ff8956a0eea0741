/*
 * Lets the user adjust the selected frame's image with five filters: brightness, contrast,
 * saturation, a colour overlay and a vignette. Tapping a filter button sets sceneMode, shows the
 * slider panel and loads that filter's stored value into the bars. Releasing a bar starts a
 * SceneTask that reapplies the whole filter chain to frame.bitmap on a worker thread, writes the
 * new value into the shared seekbarvalur or rgbarray list, and shows the result. Previews never
 * replace frame.bitmap, so every run starts from the unedited image. Only onDoneClick commits the
 * last result and hands it to BaseActivity.selectedFrame before finishing the activity.
 */
package com.NorsaTo.PhotoMakeup360.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.NorsaTo.PhotoMakeup360.R;
import com.NorsaTo.PhotoMakeup360.baseclass.BaseActivity;
import com.NorsaTo.PhotoMakeup360.model.Frame;
import com.NorsaTo.PhotoMakeup360.utility.ImageUtility;
import com.zomato.photofilters.geometry.Point;
import com.zomato.photofilters.imageprocessors.ImageProcessor;
import com.zomato.photofilters.imageprocessors.subfilters.VignetteSubfilter;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The host activity must be a SubActivity, cast in onCreate, and a BaseActivity, cast in
 * onCreateView and onDestroyView. BaseActivity.selectedFrame must be set before onCreate runs.
 */
public class Edit extends Fragment implements View.OnClickListener
{
    ImageView mainimageview;
    View view;
    private SceneTask async;
    Frame frame;
    /**
     * Source bitmap for the next task. Each bar release resets it to frame.bitmap.
     */
    Bitmap temp;
    /**
     * Written by the worker thread and shown by onPostExecute. It is kept apart from frame.bitmap
     * until done() runs.
     */
    Bitmap temp1;
    /**
     * Filter settings by slot: 0 brightness, 1 contrast, 2 saturation, 3 overlay depth, 5
     * vignette. onClick reads them back into the main bar, and SceneTask reads and writes them.
     */
    ArrayList<Integer> seekbarvalur;
    /**
     * Red, green and blue overlay factors, stored as tenths. Each colour bar runs 0 to 10, and
     * SceneTask divides by 10.
     */
    ArrayList<Integer> rgbarray;
    ArrayList<Integer> rgb,red,green,blue;
    LinearLayout scenelayout,seekbarlay;
    LinearLayout brightness,contrast,saturation,vignette,portrait;
    boolean acheck=true;
    public static int on=0;
    SeekBar seekbarScene,seekbar1,seekbar2,seekbar3;
    // sceneMode: 1 brightness, 2 contrast, 3 saturation, 4 colour overlay, 6 vignette
    int sceneMode,changedBar=0;
    Point[] ponts,ponts1,ponts2,ponts3;
    ProgressBar progressBar;
    RelativeLayout mainlayout;
    ImageView correct,back;
    static {
        // Loads the native code behind the photofilters ImageProcessor calls. It runs once, when
        // the class is first initialised, so the library is in place before any task runs.
        System.loadLibrary("NativeImageProcessor");
    }
    String path;
    /**
     * Decodes the image at the frame's requested size through the EXIF-aware loader, but only when
     * there is no usable bitmap. A live bitmap is left as is.
     */
    private void getBitmap() {
        if (frame.bitmap == null || frame.bitmap.isRecycled())
            frame.bitmap = ImageUtility.getInstance().checkExifAndManageRotation(frame.imagePath, frame.reqWidth, frame.reqHeight);
    }
    /**
     * Hides the done menu item that onCreateView showed, so the item is shown only while this
     * fragment's view exists.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ((BaseActivity)getActivity()).showMenuDone(false);
    }
    /**
     * Inflates the editor, binds its controls and shows the frame's image, loading it from its
     * path if the frame has none yet.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((BaseActivity)getActivity()).showMenuDone(true);
        view = inflater.inflate(R.layout.frag_edit,container,false);
        bindSceneViews(view);
        mainlayout=(RelativeLayout)view.findViewById(R.id.mainlayout);
        mainimageview=(ImageView)view.findViewById(R.id.mainimageview);
        progressBar=(ProgressBar)view.findViewById(R.id.progressBar);
        if (frame.bitmap == null)
            getBitmap();
        // The first task filters this bitmap. The listeners also reset temp to frame.bitmap on
        // every release.
        temp=frame.bitmap;
        mainimageview.setImageBitmap(frame.bitmap);
        // Starts in brightness mode with the 0 to 150 range, the same setup as the brightness
        // button, so a release before any button tap adjusts brightness.
        sceneMode=1;
        seekbarScene.setMax(150);
        seekbarScene.setProgress(seekbarvalur.get(0));
        return view;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((SubActivity)getActivity()).connectioncheck();
        // The editor works on a Frame built from the shared selectedFrame. exitActivity later
        // writes this frame's bitmap back to selectedFrame.
        frame = new Frame(BaseActivity.selectedFrame);
        // All six slots start at 0 except contrast and saturation, which start at 1. This matches
        // the contrast rule in the main bar listener, which never lets contrast reach 0.
        seekbarvalur = new ArrayList<>(Collections.nCopies(6, 0));
        seekbarvalur.set(1,1);
        seekbarvalur.set(2,1);
        // One entry each for red, green and blue, all starting at 0.
        rgbarray=new ArrayList<>(Collections.nCopies(3, 0));
        rgb =new ArrayList<>(Collections.nCopies(4, 0));
        red =new ArrayList<>(Collections.nCopies(4, 0));
        green =new ArrayList<>(Collections.nCopies(4, 0));
        blue =new ArrayList<>(Collections.nCopies(4, 0));
        rgb.set(2,255);
        rgb.set(3,255);
        red.set(2,255);
        red.set(3,255);
        green.set(2,255);
        green.set(3,255);
        blue.set(2,255);
        blue.set(3,255);
        ponts=new Point[2];
        ponts[0]=new Point(0.0F,0.0F);
        ponts[1]=new Point(255.0F,255.0F);
        ponts1=new Point[2];
        ponts1[0]=new Point(0.0F,0.0F);
        ponts1[1]=new Point(255.0F,255.0F);
        ponts2=new Point[2];
        ponts2[0]=new Point(0.0F,0.0F);
        ponts2[1]=new Point(255.0F,255.0F);
        ponts3=new Point[2];
        ponts3[0]=new Point(0.0F,0.0F);
        ponts3[1]=new Point(255.0F,255.0F);
    }
    @Override
    public void onResume() {
        super.onResume();
    }
    /**
     * Puts all four bars on a 0 to 255 range and loads them from the first four entries of arr. A
     * list with fewer than four entries throws IndexOutOfBoundsException.
     */
    private void setvalue(ArrayList<Integer> arr)
    {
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
     * Back works in two steps: the first press closes an open slider panel, and the next finishes
     * the activity. Nothing is committed here, so selectedFrame keeps its old bitmap unless
     * onDoneClick ran.
     */
    public void backoperate()
    {
        if(seekbarlay.getVisibility()==View.VISIBLE)
        {
            seekbarlay.setVisibility(View.GONE);
        }
        else {
            getActivity().supportFinishAfterTransition();
        }
    }
    private void done()
    {
        // temp1 holds the output of the last task that ran, and it becomes the frame's bitmap
        // here. Before any task has run there is none, and the frame keeps its bitmap.
        if(temp1!=null)
            frame.bitmap=temp1;
        mainimageview.setImageBitmap(frame.bitmap);
    }
    /**
     * Each filter button switches sceneMode, sets the main bar's range for that filter and
     * restores its last value. Switching between filters therefore keeps each setting. Only the
     * overlay button shows the three colour bars.
     */
    public void onClick(View view)
    {
        int viewId = view.getId();
        switch(viewId)
        {
            case R.id.brightness:
                sceneMode=1;
                hideColorBars();
                seekbarlay.setVisibility(View.VISIBLE);
                // Ranges differ by filter: brightness 0 to 150, contrast and saturation 0 to 10,
                // overlay depth and vignette 0 to 255.
                seekbarScene.setMax(150);
                seekbarScene.setProgress(seekbarvalur.get(0));
                break;
            case R.id.contrast:
                sceneMode=2;
                hideColorBars();
                seekbarlay.setVisibility(View.VISIBLE);
                seekbarScene.setMax(10);
                seekbarScene.setProgress(seekbarvalur.get(1));
                break;
            case R.id.saturation:
                sceneMode=3;
                hideColorBars();
                seekbarlay.setVisibility(View.VISIBLE);
                seekbarScene.setMax(10);
                seekbarScene.setProgress(seekbarvalur.get(2));
                break;
            case R.id.portrait:
                sceneMode=4;
                showColorBars();
                seekbarlay.setVisibility(View.VISIBLE);
                // In this mode the main bar is the overlay depth. The three extra bars hold the
                // red, green and blue factors, read back from rgbarray.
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
                sceneMode=6;
                hideColorBars();
                seekbarlay.setVisibility(View.VISIBLE);
                seekbarScene.setMax(255);
                seekbarScene.setProgress(seekbarvalur.get(5));
                break;
        }
    }
    /**
     * Looks up the controls in view and wires their listeners. It must run before any other method
     * touches the bars or layouts, which onCreateView ensures. Every listener acts only on
     * release, so one drag starts one task.
     */
    public void bindSceneViews(View view)
    {
        scenelayout=(LinearLayout)view.findViewById(R.id.scenelayout);
        seekbarlay=(LinearLayout)view.findViewById(R.id.seekbarlay);
        scenelayout.setVisibility(View.VISIBLE);
        brightness=(LinearLayout)view.findViewById(R.id.brightness);
        contrast=(LinearLayout)view.findViewById(R.id.contrast);
        saturation=(LinearLayout)view.findViewById(R.id.saturation);
        portrait=(LinearLayout)view.findViewById(R.id.portrait);
        vignette=(LinearLayout)view.findViewById(R.id.vignette);
        seekbarScene=(SeekBar)view.findViewById(R.id.seekbarScene);
        seekbar1=(SeekBar)view.findViewById(R.id.seekbar1);
        seekbar2=(SeekBar)view.findViewById(R.id.seekbar2);
        seekbar3=(SeekBar)view.findViewById(R.id.seekbar3);
        seekbar1.setVisibility(View.GONE);
        seekbar2.setVisibility(View.GONE);
        seekbar3.setVisibility(View.GONE);
        brightness.setOnClickListener(this);
        contrast.setOnClickListener(this);
        saturation.setOnClickListener(this);
        portrait.setOnClickListener(this);
        vignette.setOnClickListener(this);
        seekbarScene.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Each run filters frame.bitmap afresh. Because frame.bitmap changes only in
                // done(), earlier previews are never filtered a second time.
                temp=frame.bitmap;
                // 0 marks the main bar. In overlay mode it drives the overlay depth.
                changedBar=0;
                if(sceneMode==2)
                {
                    // Contrast is kept at 1 or more. A release at 0 is moved to 1 before the
                    // progress is read, so both the task and seekbarvalur get 1.
                    if(seekBar.getProgress()==0)
                    {
                        seekBar.setProgress(1);
                    }
                }
                // The task captures the progress, sceneMode and changedBar now, but it shares the
                // two lists and writes into them.
                async=new SceneTask(getActivity(),seekBar.getProgress(),sceneMode,changedBar,seekbarvalur,rgbarray);
                async.execute();
            }
        });
        seekbar1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                temp=frame.bitmap;
                changedBar=1;
                // The colour bars only matter in overlay mode; onClick hides them in every other
                // mode.
                if(sceneMode==4) {
                    async=new SceneTask(getActivity(),seekBar.getProgress(),sceneMode,changedBar,seekbarvalur,rgbarray);
                    async.execute();
                }
            }
        });
        seekbar2.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                temp=frame.bitmap;
                // This bar drives the green factor at rgbarray slot 1.
                changedBar=2;
                if(sceneMode==4) {
                    async=new SceneTask(getActivity(),seekBar.getProgress(),sceneMode,changedBar,seekbarvalur,rgbarray);
                    async.execute();
                }
            }
        });
        seekbar3.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                temp=frame.bitmap;
                // This bar drives the blue factor at rgbarray slot 2.
                changedBar=3;
                if(sceneMode==4) {
                    async=new SceneTask(getActivity(),seekBar.getProgress(),sceneMode,changedBar,seekbarvalur,rgbarray);
                    async.execute();
                }
            }
        });
    }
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
     * Runs one full filter pass off the UI thread. The int fields hold the values captured at
     * launch. The two lists are the fragment's own, so writes made here show up in later onClick
     * calls and task runs.
     */
    private class SceneTask extends AsyncTask<Void,Void,Void>
    {
        Context context;
        int value,sceneMode,changedBar;
        ArrayList<Integer> seekbarvalur;
        ArrayList<Integer> rgbarray;
        public SceneTask(Context context, int value,int sceneMode,int  changedBar,ArrayList<Integer> seekbarvalur,ArrayList<Integer> rgbarray)
        {
            this.context=context;
            this.value=value;
            this.sceneMode=sceneMode;
            this.changedBar=changedBar;
            this.seekbarvalur=seekbarvalur;
            this.rgbarray=rgbarray;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The fragment may be detached by now. In that case the UI is left alone.
            if(getActivity()!=null)
            {
                if(progressBar!=null)
                    progressBar.setVisibility(View.VISIBLE);
                // Disabled bars take no touches, so no second task can start until onPostExecute
                // enables them again. This matters because every task writes the same temp1.
                seekbarScene.setEnabled(false);
                seekbar1.setEnabled(false);
                seekbar2.setEnabled(false);
                seekbar3.setEnabled(false);
            }
        }
        // Reapplies the whole filter chain to the original bitmap, using the new value for the changed filter
        @Override
        protected Void doInBackground(Void... voids) {
            // Every branch applies brightness, contrast, saturation, colour overlay and vignette
            // in that order, each step taking the previous result; only the changed setting comes
            // from value. Example: contrast released at 4 with brightness 30 stored runs
            // doBrightness(30, temp), then doContrast(4, …), then the stored saturation, overlay
            // and vignette, and finally sets seekbarvalur slot 1 to 4.
            if(sceneMode==1)
            {
                // Brightness is stored before the chain and the other settings after it. The chain
                // uses value directly either way.
                seekbarvalur.set(0,value);
                temp1= ImageProcessor.doBrightness(value, temp);
                temp1=ImageProcessor.doContrast(seekbarvalur.get(1),temp1);
                temp1=ImageProcessor.doSaturation(temp1,seekbarvalur.get(2));
                // Colours are stored as tenths. For example, rgbarray values 7, 5 and 0 give
                // factors 0.7, 0.5 and 0.0.
                temp1=ImageProcessor.doColorOverlay(seekbarvalur.get(3), (float) (rgbarray.get(0)) / 10, (float) rgbarray.get(1) / 10, (float) rgbarray.get(2) / 10, temp1);
                temp1=new VignetteSubfilter(context, seekbarvalur.get(5)).process(temp1);
            }
            else if(sceneMode==2)
            {
                temp1= ImageProcessor.doBrightness(seekbarvalur.get(0), temp);
                temp1=ImageProcessor.doContrast(value,temp1);
                temp1=ImageProcessor.doSaturation(temp1,seekbarvalur.get(2));
                temp1=ImageProcessor.doColorOverlay(seekbarvalur.get(3), (float) (rgbarray.get(0)) / 10, (float) rgbarray.get(1) / 10, (float) rgbarray.get(2) / 10, temp1);
                temp1=new VignetteSubfilter(context, seekbarvalur.get(5)).process(temp1);
                seekbarvalur.set(1,value);
            }
            else if(sceneMode==3)
            {
                temp1= ImageProcessor.doBrightness(seekbarvalur.get(0), temp);
                temp1=ImageProcessor.doContrast(seekbarvalur.get(1),temp1);
                temp1=ImageProcessor.doSaturation(temp1,value);
                temp1=ImageProcessor.doColorOverlay(seekbarvalur.get(3), (float) (rgbarray.get(0)) / 10, (float) rgbarray.get(1) / 10, (float) rgbarray.get(2) / 10, temp1);
                temp1=new VignetteSubfilter(context, seekbarvalur.get(5)).process(temp1);
                seekbarvalur.set(2,value);
            }
            else if(sceneMode==4)
            {
                // changedBar tells which overlay bar moved: 0 the depth on the main bar, 1 red, 2
                // green, 3 blue. The matching slot is updated after the chain.
                if(changedBar==0)
                {
                    temp1= ImageProcessor.doBrightness(seekbarvalur.get(0), temp);
                    temp1=ImageProcessor.doContrast(seekbarvalur.get(1),temp1);
                    temp1=ImageProcessor.doSaturation(temp1,seekbarvalur.get(2));
                    temp1=ImageProcessor.doColorOverlay(value, (float) (rgbarray.get(0)) / 10, (float) rgbarray.get(1) / 10, (float) rgbarray.get(2) / 10, temp1);
                    temp1=new VignetteSubfilter(context, seekbarvalur.get(5)).process(temp1);
                    seekbarvalur.set(3,value);
                }
                else if(changedBar==1)
                {
                    temp1= ImageProcessor.doBrightness(seekbarvalur.get(0), temp);
                    temp1=ImageProcessor.doContrast(seekbarvalur.get(1),temp1);
                    temp1=ImageProcessor.doSaturation(temp1,seekbarvalur.get(2));
                    // A red bar at 7 gives 7 / 10 = 0.7 here, while green and blue keep their
                    // stored tenths.
                    temp1=ImageProcessor.doColorOverlay(seekbarvalur.get(3), (float) value / 10, (float) rgbarray.get(1) / 10, (float) rgbarray.get(2) / 10, temp1);
                    temp1=new VignetteSubfilter(context, seekbarvalur.get(5)).process(temp1);
                    rgbarray.set(0,value);
                }
                else if(changedBar==2)
                {
                    temp1= ImageProcessor.doBrightness(seekbarvalur.get(0), temp);
                    temp1=ImageProcessor.doContrast(seekbarvalur.get(1),temp1);
                    temp1=ImageProcessor.doSaturation(temp1,seekbarvalur.get(2));
                    temp1=ImageProcessor.doColorOverlay(seekbarvalur.get(3), (float) (rgbarray.get(0)) / 10, (float) value / 10, (float) rgbarray.get(2) / 10, temp1);
                    temp1=new VignetteSubfilter(context, seekbarvalur.get(5)).process(temp1);
                    rgbarray.set(1,value);
                }
                else if(changedBar==3)
                {
                    temp1= ImageProcessor.doBrightness(seekbarvalur.get(0), temp);
                    temp1=ImageProcessor.doContrast(seekbarvalur.get(1),temp1);
                    temp1=ImageProcessor.doSaturation(temp1,seekbarvalur.get(2));
                    temp1=ImageProcessor.doColorOverlay(seekbarvalur.get(3), (float) (rgbarray.get(0)) / 10, (float) rgbarray.get(1) / 10, (float) value / 10, temp1);
                    temp1=new VignetteSubfilter(context, seekbarvalur.get(5)).process(temp1);
                    rgbarray.set(2,value);
                }
            }
            else
            {
                // Reached with sceneMode at 6, where value is the vignette setting from the 0 to 255
                // bar.
                temp1= ImageProcessor.doBrightness(seekbarvalur.get(0), temp);
                temp1=ImageProcessor.doContrast(seekbarvalur.get(1),temp1);
                temp1=ImageProcessor.doSaturation(temp1,seekbarvalur.get(2));
                temp1=ImageProcessor.doColorOverlay(seekbarvalur.get(3), (float) (rgbarray.get(0)) / 10, (float) rgbarray.get(1) / 10, (float) rgbarray.get(2) / 10, temp1);
                temp1=new VignetteSubfilter(context, value).process(temp1);
                seekbarvalur.set(5,value);
            }
            return null;
        }
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Shows the preview only. frame.bitmap stays unchanged until done() commits temp1.
            if(getActivity()!=null) {
                if (progressBar.getVisibility() == View.VISIBLE) {
                    progressBar.setVisibility(View.GONE);
                }
                 mainimageview.setImageBitmap(temp1);
                // Re-enabling the bars lets the next release start a new task.
                seekbarScene.setEnabled(true);
                seekbar1.setEnabled(true);
                seekbar2.setEnabled(true);
                seekbar3.setEnabled(true);
            }
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling means onPostExecute is not called for this task, so it cannot touch the views
        // after the fragment is gone.
        if(async!=null)
        {
            async.cancel(true);
            // Cancelling does not stop a worker that already runs: the lists and bitmaps below
            // are left to it.
            if(async.getStatus()==AsyncTask.Status.RUNNING)
                return;
        }
        // Only bitmaps other than frame.bitmap are recycled, so an image that done() committed
        // stays usable for exitActivity.
        if(temp!=null && temp!=frame.bitmap && !temp.isRecycled())
        {
            temp.recycle();
            temp=null;
        }
        if(temp1!=null && temp1!=frame.bitmap && !temp1.isRecycled())
        {
            temp1.recycle();
            temp1=null;
        }
        // Each list is emptied and set to null, so nothing may read these lists once this method
        // has finished.
        if(!rgbarray.isEmpty())
        {
            rgbarray.clear();
            rgbarray=null;
        }
        if(!rgb.isEmpty())
        {
            rgb.clear();
            rgb=null;
        }
        if(!green.isEmpty())
        {
            green.clear();
            green=null;
        }
        if(!red.isEmpty())
        {
            red.clear();
            red=null;
        }
        if(!blue.isEmpty())
        {
            blue.clear();
            blue=null;
        }
        if(!seekbarvalur.isEmpty())
        {
            seekbarvalur.clear();
            seekbarvalur=null;
        }
    }
    public void onDoneClick() {
        // The last result has to be committed to frame.bitmap before exitActivity hands it on. A
        // task still running is waited for, so temp1 is its finished result.
        if(async!=null)
        {
            try {
                // get() blocks the UI thread until the worker returns.
                async.get();
            } catch (Exception e) {
                // A failed, cancelled or interrupted wait is only logged, and done() still runs
                // with whatever temp1 holds.
                e.printStackTrace();
            }
        }
        done();
        exitActivity();
    }
    private void exitActivity() {
        // The previous bitmap of selectedFrame is recycled, unless it is already recycled, before
        // the edited one replaces it.
        if (BaseActivity.selectedFrame != null && BaseActivity.selectedFrame.bitmap != null && !BaseActivity.selectedFrame.bitmap.isRecycled())
            BaseActivity.selectedFrame.bitmap.recycle();
        BaseActivity.selectedFrame.bitmap = frame.bitmap;
        Intent intent = new Intent();
        // Tells the caller that selectedFrame now holds the edited bitmap.
        getActivity().setResult(Activity.RESULT_OK, intent);
        // Finishes the host activity, which ends the edit.
        getActivity().supportFinishAfterTransition();
    }
}
