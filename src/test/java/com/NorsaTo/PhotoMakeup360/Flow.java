package com.NorsaTo.PhotoMakeup360;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.os.Parcel;
import android.widget.AbsListView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper that drives the app as a user does: pictures written into external storage, the
 * launcher, taps, the next screen started and results handed back to the caller.
 */
public final class Flow {

    /** The intent each activity was started with, as its caller sent it. */
    private static final Map<Activity, Intent> started = new HashMap<>();

    private Flow() {
    }

    /** Writes a w x h picture filled with color into external storage under dir (JPEG or PNG by name). */
    public static String picture(String dir, String name, int w, int h, int color) throws IOException {
        File folder = new File(Environment.getExternalStorageDirectory(), dir);
        folder.mkdirs();
        File file = new File(folder, name);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(name.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, out);
        }
        return file.getAbsolutePath();
    }

    /** The launcher activity with storage and camera permission granted. */
    public static MainActivity home() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    public static void idle() {
        ShadowLooper.idleMainLooper();
    }

    /** AsyncTasks started from now on run on a thread of their own after 300 ms, so a screen can act while one runs. */
    public static void slowTasks() {
        ShadowPausedAsyncTask.overrideExecutor(task -> new Thread(() -> {
            try {
                Thread.sleep(300);
            } catch (InterruptedException e) {
                return;
            }
            task.run();
        }).start());
    }

    public static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** Taps item position of the list or grid with the given id. */
    public static void tapItem(Activity activity, int id, int position) {
        AbsListView list = (AbsListView) activity.findViewById(id);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle();
    }

    /** The next activity that from started, built from its intent and brought up. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, new Intent(intent)).setup().get();
        started.put(activity, intent);
        idle();
        return activity;
    }

    /**
     * Hands the result that finished set back to caller as a copy, as the system does when finished
     * closes, then destroys finished.
     */
    public static void giveResult(Activity caller, Activity finished) {
        Intent result = shadowOf(finished).getResultIntent();
        if (result != null) {
            Parcel parcel = Parcel.obtain();
            result.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            result = Intent.CREATOR.createFromParcel(parcel);
            parcel.recycle();
        }
        shadowOf(caller).receiveResult(started.get(finished), shadowOf(finished).getResultCode(), result);
        idle();
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(finished);
        idle();
    }
}
