/*
 * Groups stateless helpers behind a lazily created singleton: display metrics and the action bar
 * height, duration and byte-size formatting, opening the store page, and sharing an image file.
 * Every share path starts from the same ACTION_SEND intent built by getShareIntent. The per-app
 * methods pin that intent to one package through shareImageOnApp, while shareImage offers a
 * chooser.
 */
package com.NorsaTo.PhotoMakeup360.utility;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.Snackbar;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;

import com.NorsaTo.PhotoMakeup360.R;

import java.io.File;
import java.util.Locale;

/**
 * Singleton with screen measures, text formats, the store page and image sharing.
 */
public class AppUtilityMethods {

    /**
     * Created on the first getInstance call and then kept; the object has no fields, so one
     * instance serves every caller.
     */
    private static AppUtilityMethods appUtilityMethods;

    /**
     * Private so that getInstance is the only way to obtain the object.
     */
    private AppUtilityMethods() {

    }

    public static AppUtilityMethods getInstance() {
        if (appUtilityMethods == null) {
            appUtilityMethods = new AppUtilityMethods();
        }
        return appUtilityMethods;
    }

    /**
     * Each call fills a fresh DisplayMetrics from the default display through WindowManager.
     */
    public DisplayMetrics getDisplayMetrics(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }

    /**
     * Height of the theme's action bar in pixels (?attr/actionBarSize), 0 when the theme has none.
     */
    public int getActionBarHeight(Context context) {
        TypedValue tv = new TypedValue();
        if (context.getTheme().resolveAttribute(R.attr.actionBarSize, tv, true)) {
            // The dimension is converted with the display density, so 56dp at density 3 gives 168
            // px.
            return TypedValue.complexToDimensionPixelSize(tv.data, context.getResources().getDisplayMetrics());
        }
        return 0;
    }

    /**
     * 3725000 ms gives "1:02:05"; under an hour only minutes and seconds: "02:05".
     */
    public String convertMillisecondsToHours(long millis) {
        // Integer division drops leftover milliseconds, so 1999 ms shows as 00:01. For 3725000 ms
        // this gives 3725 s, 1 h, 125 % 3600 / 60 = 2 min and 5 s.
        long seconds = millis / 1000;
        long hours = seconds / 3600;
        long minutes = (seconds % 3600) / 60;
        seconds = seconds % 60;
        // Hours are neither padded nor capped at 24, so 90000000 ms gives 25:00:00.
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    /**
     * 512 gives "512 B", 1536 gives "1.5 KB", 5242880 gives "5.0 MB".
     */
    public String getHumanReadableSize(long size) {
        // This guard keeps exp at least 1 below, so charAt(exp - 1) never reads index -1.
        if (size < 1024) {
            return size + " B";
        }
        // exp is the power of 1024 that fits in size. For 1536, log ratio 1.06 gives exp 1 and
        // 'K'. For 5242880, ratio 2.23 gives exp 2 and 'M'.
        int exp = (int) (Math.log(size) / Math.log(1024));
        return String.format(Locale.US, "%.1f %sB", size / Math.pow(1024, exp), "KMGTPE".charAt(exp - 1));
    }

    /**
     * Opens the app's page in the store app, or in a browser when nothing handles market://.
     */
    public void showAppInPlayStore(Activity activity) {
        String packageName = activity.getPackageName();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
        }
        activity.startActivity(intent);
    }

    /**
     * All seven wrappers differ only in the package they target and the name shown when that
     * package is missing.
     */
    public void shareImageOnFacebook(Activity activity, String path, View view) {
        shareImageOnApp(activity, path, view, "com.facebook.katana", "Facebook");
    }

    public void shareImageOnInstagram(Activity activity, String path, View view) {
        shareImageOnApp(activity, path, view, "com.instagram.android", "Instagram");
    }

    public void shareImageOnTwitter(Activity activity, String path, View view) {
        shareImageOnApp(activity, path, view, "com.twitter.android", "Twitter");
    }

    public void shareImageOnWhatsApp(Activity activity, String path, View view) {
        shareImageOnApp(activity, path, view, "com.whatsapp", "WhatsApp");
    }

    public void shareImageOnAllo(Activity activity, String path, View view) {
        shareImageOnApp(activity, path, view, "com.google.android.apps.fireball", "Allo");
    }

    public void shareImageOnPinterest(Activity activity, String path, View view) {
        shareImageOnApp(activity, path, view, "com.pinterest", "Pinterest");
    }

    public void shareImageOnSnapchat(Activity activity, String path, View view) {
        shareImageOnApp(activity, path, view, "com.snapchat.android", "Snapchat");
    }

    /**
     * Lets the user pick any app that takes an image. The view is not used.
     */
    public void shareImage(Activity activity, String path, View view) {
        // createChooser makes the user pick an app each time instead of using a default app.
        activity.startActivity(Intent.createChooser(getShareIntent(path), "Share image"));
    }

    // Sends the image to one app, or says on the view that the app is missing
    private void shareImageOnApp(Activity activity, String path, View view, String packageName, String appName) {
        Intent intent = getShareIntent(path);
        // setPackage limits resolution to this one package, so the check below tests that exact
        // app rather than any app that can share.
        intent.setPackage(packageName);
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
        } else {
            // The view only anchors this message; Snackbar.make looks up a parent layout from it.
            Snackbar.make(view, appName + " is not installed", Snackbar.LENGTH_SHORT).show();
        }
    }

    private Intent getShareIntent(String path) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // The wildcard type lets receivers accept any image format. The path is not checked for
        // existence here.
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
        return intent;
    }
}
