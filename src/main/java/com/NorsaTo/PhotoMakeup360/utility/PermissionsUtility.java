/*
 * Each check returns true at once when everything is already granted. Otherwise it starts the
 * system request and returns false without waiting. The caller must act only after
 * onRequestPermissionsResult reports the answer.
 */
package com.NorsaTo.PhotoMakeup360.utility;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * Checks runtime permissions and asks for missing ones from the Activity; the answer arrives in
 * the Activity's onRequestPermissionsResult with code 101 (storage) or 102 (camera).
 */
public class PermissionsUtility {
    /**
     * The Activity tells the answers apart by these request codes, so they must differ from its
     * other request codes.
     */
    public static final int STORAGE_PERMISSION = 101;
    public static final int CAMERA_PERMISSION = 102;
    private static PermissionsUtility instance;

    public static PermissionsUtility getInstance() {
        if (instance == null)
            instance = new PermissionsUtility();
        return instance;
    }

    public boolean checkStoragePermission(Activity activity) {
        // Both storage permissions must be granted. If either one is missing, both are requested
        // again together.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE}, STORAGE_PERMISSION);
        // false means a request is now pending, not that the user refused it.
        return false;
    }

    public boolean checkCameraPermission(Activity activity) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSION);
        return false;
    }
}
