/*
 * Robolectric tests of the launcher screen, each built through Flow.home. They check the visible
 * labels and click listeners, and start-up when only Wi-Fi is connected. They also check which
 * view intents the rate and privacy controls start, depending on which URL schemes the shadow
 * package manager can resolve.
 */
package com.NorsaTo.PhotoMakeup360;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 2: the home screen, Rate and Privacy Policy, from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** The texts of the shown TextViews under view. */
    public static List<String> labels(View view) {
        // Walks depth first, adding a shown TextView's text before its children's. isShown is
        // false under any hidden ancestor, so hidden subtrees add nothing. Empty texts are kept.
        List<String> out = new ArrayList<>();
        if (view instanceof TextView && view.isShown()) {
            out.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.addAll(labels(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    /** Registers an app that views URLs of the given scheme. */
    private static void handler(MainActivity home, String scheme) throws Exception {
        ShadowPackageManager pm = shadowOf(home.getPackageManager());
        // The viewer is a made-up component. Giving it a VIEW filter with CATEGORY_DEFAULT and the
        // scheme is what lets an implicit VIEW intent with that scheme resolve to it.
        ComponentName viewer = new ComponentName("viewer." + scheme, "Viewer");
        pm.addActivityIfNotPresent(viewer);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme(scheme);
        pm.addIntentFilterForActivity(viewer, filter);
    }

    @Test
    public void homeShowsItsControls() {
        MainActivity home = Flow.home();
        // containsAll ignores order and extra labels, so other text on the screen does not fail
        // the test.
        assertTrue(labels(home.getWindow().getDecorView()).containsAll(Arrays.asList(
                "Edit", "Camera", "Beautify", "Collage", "Folder", "Rate", "Privacy Policy")));
        for (int id : new int[]{R.id.editlayout, R.id.cameralayout, R.id.beautify, R.id.collagelayout,
                R.id.folderlayout, R.id.rate, R.id.privacy}) {
            assertTrue(home.findViewById(id).hasOnClickListeners());
        }
    }

    @Test
    public void homeStartsOnADeviceWithoutCellularRadio() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Mobile info is null, modelling a device without a cellular radio, while Wi-Fi is
        // connected; the test expects connectioncheck to be true and the ad view visible in that
        // state.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        MainActivity home = Flow.home();
        assertTrue(home.connectioncheck());
        assertEquals(View.VISIBLE, home.findViewById(R.id.adView).getVisibility());
    }

    @Test
    public void rateOpensStorePageMarketElseHttps() throws Exception {
        MainActivity home = Flow.home();
        // Both expected URIs end in this same store path; only the scheme prefix differs.
        String id = "details?id=" + home.getPackageName();

        Flow.tap(home, R.id.rate);
        Intent store = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse("https://play.google.com/store/apps/" + id), store.getData());
        // An empty queue after the first started activity proves the tap started exactly one
        // activity.
        assertNull("no interstitial or other screen", shadowOf(home).getNextStartedActivity());

        // Once a market handler is registered, the same tap must use the market URI instead of
        // https, so the choice depends on whether that scheme resolves.
        handler(home, "market");
        Flow.tap(home, R.id.rate);
        assertEquals(Uri.parse("market://" + id), shadowOf(home).getNextStartedActivity().getData());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void privacyPolicyOpensOnlyWithABrowser() throws Exception {
        MainActivity home = Flow.home();
        Flow.tap(home, R.id.privacy);
        // With no http handler registered, the test expects the tap to start nothing.
        assertNull(shadowOf(home).getNextStartedActivity());

        handler(home, "http");
        Flow.tap(home, R.id.privacy);
        Intent view = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("http://policy.example/Privacy-Policy.txt"), view.getData());
    }
}
