/*
 * Stores app settings (theme index, save directory, image quality, key color and image size) in
 * one private preferences file. Access goes through a lazily created singleton that keeps no
 * Context, so each call must pass one. Getting the instance also creates the default save
 * directory on external storage if it is missing.
 */
package com.NorsaTo.PhotoMakeup360.utility;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import java.io.File;

public class SharedPrefUtils {

    private static SharedPrefUtils sharedPrefUtils;
    private final String SHARED_PREF = "SHARED_PREF";
    private final String SELECTED_THEME = "SELECTED_THEME";
    private final String KEY_COLOR = "KEY_COLOR";
    private final String IMAGE_QUALITY = "IMAGE_QUALITY";
    private final String SIZE_IMAGE = "IMAGE_SIZE";

    /**
     * Fixed when the class loads, from the external storage root plus a subfolder. It is both the
     * default directory and the value that resetDirectoryPath restores.
     */
    private static final String DEFAULT_PATH = Environment.getExternalStorageDirectory().toString() + "/Meitu";
    private final String PATH_DIRECTORY = "PATH_DIRECTORY";

    private SharedPrefUtils() {

    }

    /**
     * The directory check runs on every call, not only the first, and the boolean result of mkdirs
     * is not checked.
     */
    public static SharedPrefUtils getInstance() {
        if (sharedPrefUtils == null) {
            sharedPrefUtils = new SharedPrefUtils();
        }
        File dir = new File(DEFAULT_PATH);
        if (!dir.isDirectory()) {
            dir.mkdirs();
        }
        return sharedPrefUtils;
    }

    private SharedPreferences getSharedPref(Context context) {
        return context.getSharedPreferences(SHARED_PREF, Context.MODE_PRIVATE);
    }

    public void setSelectedTheme(Context context, int position) {
        SharedPreferences.Editor editor = getSharedPref(context).edit();
        editor.putInt(SELECTED_THEME, position);
        // apply writes in the background. The commit calls in setKeyColor and setImageSize write
        // synchronously instead, and their boolean result is dropped.
        editor.apply();
    }

    public int getSelectedTheme(Context context) {
        return getSharedPref(context).getInt(SELECTED_THEME, 0);
    }


    /**
     * Returns DEFAULT_PATH until setDirectoryPath or resetDirectoryPath has stored a value.
     */
    public String getDirectoryPath(Context context) {
        return getSharedPref(context).getString(PATH_DIRECTORY, DEFAULT_PATH);
    }

    /**
     * Writes DEFAULT_PATH back as the stored directory.
     */
    public void resetDirectoryPath(Context context) {
        SharedPreferences.Editor editor = getSharedPref(context).edit();
        editor.putString(PATH_DIRECTORY, DEFAULT_PATH);
        editor.apply();
    }

    public void setImageQuality(Context context, int n) {
        SharedPreferences.Editor editor = getSharedPref(context).edit();
        editor.putInt(IMAGE_QUALITY, n);
        editor.apply();
    }

    public void setDirectoryPath(Context context, String path) {
        SharedPreferences.Editor editor = getSharedPref(context).edit();
        editor.putString(PATH_DIRECTORY, path);
        editor.apply();
    }

    public int getImageQuality(Context context){
          // When nothing is stored, quality and theme default to 0, and key color and image size
          // default to 2.
          return getSharedPref(context).getInt(IMAGE_QUALITY,0);
    }

    public void setKeyColor(Context context, int color) {
        SharedPreferences.Editor editor = getSharedPref(context).edit();
        editor.putInt(KEY_COLOR, color);
        editor.commit();
    }

    public int getKeyColor(Context context) {
        return getSharedPref(context).getInt(KEY_COLOR, 2);
    }

    public void setImageSize(Context context, int size) {
        SharedPreferences.Editor editor = getSharedPref(context).edit();
        editor.putInt(SIZE_IMAGE, size);
        editor.commit();
    }

    public int getImageSize(Context context){
        return getSharedPref(context).getInt(SIZE_IMAGE,2);
    }




}
