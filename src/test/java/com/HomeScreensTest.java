/*
 * Robolectric tests that start AlphaStartActivity and check its home and second fragments: the
 * promo grids, the saved-list fallback when offline, the storage permission flow, rating, ads and
 * the rising hearts. A local HttpServer serves files from stubs/promo to the tests that need the
 * feed. Frames are paused, so time moves only through run and idleUntil, which step the main
 * looper in small slices; idleUntil also sleeps in real time so background loading can finish.
 * setUp clears the activity's static lists and the fragment's click count, which would otherwise
 * carry over between tests in one process.
 */
package com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dream.naturephoto.AlphaStartActivity;
import com.dream.naturephoto.GalleryActivity;
import com.dream.naturephoto.MyCreationActivity;
import com.dream.naturephoto.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;

/**
 * What the start screen does, run from AlphaStartActivity with the promo-feed stand-in (stubs/promo)
 * served on the address the app_list_url setting names.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeScreensTest {

    /**
     * The two storage permissions that the screens request. answer sends one result for each,
     * which is why its result array has two entries.
     */
    static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Started only by tests that need the feed. tearDown stops it so the next test can bind the
     * same port.
     */
    HttpServer server;
    AlphaStartActivity activity;

    /** Serves stubs/promo on 127.0.0.1:8000, as `python3 -m http.server` does for the start command. */
    static HttpServer serve() throws Exception {
        // Binds a fixed loopback port, so a second server at the same time, or one left running,
        // makes create throw an IOException.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8000), 0);
        server.createContext("/", exchange -> {
            // The request path is resolved under stubs/promo, and a missing file gets a 404.
            File file = new File("stubs/promo", exchange.getRequestURI().getPath());
            byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0];
            // A length of -1 tells HttpServer there is no body, so a missing or empty file sends
            // headers only. The write of zero bytes then adds nothing.
            exchange.sendResponseHeaders(file.isFile() ? 200 : 404, body.length == 0 ? -1 : body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return server;
    }

    @Before
    public void setUp() {
        // Frames run only as the test moves the clock, so the hearts' animations can't spin idle().
        ShadowChoreographer.setPaused(true);
        AlphaStartActivity.onlineList.clear();
        AlphaStartActivity.secondList.clear();
        HomeFragment.clickCount = 1;
    }

    @After
    public void tearDown() {
        // stop(0) closes the server at once, without waiting for open exchanges.
        if (server != null) server.stop(0);
    }

    /** Moves the clock, running what falls due and the frames (layout, animation) on the way. */
    static void run(long millis) {
        // step is fixed from the first value, so the clock moves by millis rounded up to a
        // multiple of it. run(3000) is 60 slices of 50 ms, run(75) moves 100 ms, and run(10) moves
        // 10 ms once.
        for (long step = Math.min(millis, 50); millis > 0; millis -= step) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step));
        }
    }

    /** Runs the main looper until the condition holds or five seconds of real time have passed. */
    static void idleUntil(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // At most 500 rounds, each of 10 ms real sleep plus 10 ms of looper time. It returns
        // quietly when the condition never holds, so callers assert the same condition afterwards.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            run(10);
        }
    }

    void start() {
        // setup() takes the activity through create, start, resume and visible, so the fragments
        // and their views exist on return.
        activity = Robolectric.buildActivity(AlphaStartActivity.class).setup().get();
    }

    HomeFragment home() {
        // Found by container id in the support fragment manager, which holds the fragment only
        // after setup.
        return (HomeFragment) activity.getSupportFragmentManager().findFragmentById(R.id.home_fragment);
    }

    View second() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.second_fragment).getView();
    }

    static View findText(View view, String text) {
        // Searches depth-first in child order and returns the first TextView whose whole text
        // equals text, or null.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    void click(int id) {
        // The 50 ms after the click lets posted work, such as a permission request or a started
        // activity, happen before the test looks.
        home().getView().findViewById(id).performClick();
        run(50);
    }

    /** Answers the last permission request as the system's dialog would. */
    void answer(int result, boolean rationale) {
        // The rationale flags are set before the result arrives, so they are in place when the
        // result is handled. A denial with rationale true leads to Allow, and one with false leads
        // to Setting.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        for (String permission : request.requestedPermissions)
            shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(permission, rationale);
        // Robolectric records the permission request as a started activity. Calling receiveResult
        // on that intent delivers the answer as the system dialog would.
        Intent dialog = shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).receiveResult(dialog, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", request.requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{result, result}));
        run(50);
    }

    @Test
    public void startShowsHomeAndSecondScreens() {
        start();
        assertTrue(home().getView().isShown());
        assertTrue(second().isShown());
        assertNotNull(home().getView().findViewById(R.id.dStart));
        assertNotNull(second().findViewById(R.id.periscope));
    }

    @Test
    public void promoFeedFillsBothGridsAndATapOpensTheStorePage() throws Exception {
        server = serve();
        start();
        RecyclerView homeGrid = home().getView().findViewById(R.id.listAppListFooter);
        // The feed is fetched while the test waits, and only idleUntil's real sleeps give it time
        // to arrive. Four entries fill the home grid, three to a row.
        idleUntil(() -> homeGrid.getAdapter() != null && homeGrid.getAdapter().getItemCount() == 4);
        assertEquals(4, homeGrid.getAdapter().getItemCount());
        assertEquals(3, ((GridLayoutManager) homeGrid.getLayoutManager()).getSpanCount());
        assertEquals("Stone Text", AlphaStartActivity.loadSavedList(activity, AlphaStartActivity.firstListKey).get(3).name);

        // Within 3 s of looper time, the second grid fills with its three entries.
        run(3000);
        RecyclerView secondGrid = second().findViewById(R.id.listAppListFooter);
        assertEquals(3, secondGrid.getAdapter().getItemCount());

        // Without a measure and layout at a fixed 480 by 800, the grid has no children to read or
        // click.
        homeGrid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        homeGrid.layout(0, 0, 480, 800);
        View item = homeGrid.getChildAt(0);
        assertEquals("Sky Frames", ((TextView) item.findViewById(R.id.app_name)).getText().toString());
        ImageView icon = item.findViewById(R.id.app_icon);
        // The 32 px icon from the feed replaces the 16 px placeholder.
        idleUntil(() -> ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth() == 32);
        assertEquals(32, ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth());
        // Tapping the first entry starts a store page for that entry's package.
        item.performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=com.example.promo.skyframes", store.getDataString());
    }

    @Test
    public void offlineTheHomeGridShowsTheSavedList() {
        // create() alone is used here only to reach the activity's preferences before any saved
        // list exists. A second activity is then built with no active network.
        activity = Robolectric.buildActivity(AlphaStartActivity.class).create().get();
        assertNull(AlphaStartActivity.loadSavedList(activity, AlphaStartActivity.firstListKey));
        // Saved under the key the activity reads, as JSON with two entries and empty icons.
        activity.getSharedPreferences("promo", Context.MODE_PRIVATE).edit().putString(AlphaStartActivity.firstListKey,
                "[{\"name\":\"A\",\"package\":\"a.a\",\"icon\":\"\"},{\"name\":\"B\",\"package\":\"b.b\",\"icon\":\"\"}]").commit();
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        activity = Robolectric.buildActivity(AlphaStartActivity.class).setup().get();
        RecyclerView homeGrid = home().getView().findViewById(R.id.listAppListFooter);
        // Offline, the grid has no adapter at first, and the saved list appears within 5 s.
        assertNull(homeGrid.getAdapter());
        run(5000);
        assertEquals(2, homeGrid.getAdapter().getItemCount());
        assertEquals(2, AlphaStartActivity.offlineList.size());
    }

    @Test
    public void refreshKeepsTheHomeGridScrolledAndBothLoopsEndWithTheirViews() {
        // onlineList is static and read at start, so the 30 entries are in place before the
        // activity is built. They make ten rows of three.
        for (int i = 0; i < 30; i++) AlphaStartActivity.onlineList.add(new AppEntry("App" + i, "app.n" + i, ""));
        ActivityController<AlphaStartActivity> controller = Robolectric.buildActivity(AlphaStartActivity.class).setup();
        activity = controller.get();
        RecyclerView homeGrid = home().getView().findViewById(R.id.listAppListFooter);
        run(500);
        // Scrolling by one item height moves one row, so with span 3 the first visible position
        // becomes 3. It must still be 3 after the 5 s refresh.
        homeGrid.scrollBy(0, homeGrid.getChildAt(0).getHeight());
        run(50);
        GridLayoutManager grid = (GridLayoutManager) homeGrid.getLayoutManager();
        assertEquals(3, grid.findFirstVisibleItemPosition());
        run(5000);
        assertEquals(3, grid.findFirstVisibleItemPosition());

        HomeFragment home = home();
        SecondFragment second = (SecondFragment) activity.getSupportFragmentManager().findFragmentById(R.id.second_fragment);
        // After destroy, neither fragment may keep message 0 queued, so both repeating loops end
        // with their views.
        controller.pause().stop().destroy();
        assertFalse(home.handler.hasMessages(0));
        assertFalse(second.handler.hasMessages(0));
    }

    @Test
    public void grantedStorageOpensGalleryAndMyAlbum() {
        // Granting both permissions up front lets each click start its screen with no request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        start();
        click(R.id.dStart);
        assertEquals(GalleryActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        click(R.id.dMyAlbum);
        assertEquals(MyCreationActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void permissionAnswersFromTheRequest() {
        start();
        click(R.id.dStart);
        answer(PackageManager.PERMISSION_GRANTED, false);
        assertEquals(GalleryActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Denied with a rationale: Allow asks again.
        click(R.id.dMyAlbum);
        // Kept so the check below can show that pressing Allow makes a new request.
        ShadowActivity.PermissionsRequest first = shadowOf(activity).getLastRequestedPermission();
        answer(PackageManager.PERMISSION_DENIED, true);
        assertNull(shadowOf(activity).getNextStartedActivity());
        findText(activity.getWindow().getDecorView(), "Allow").performClick();
        assertTrue(first != shadowOf(activity).getLastRequestedPermission());

        // Denied for good: Setting opens the app's details settings.
        answer(PackageManager.PERMISSION_DENIED, false);
        run(1000); // the Allow bar makes way
        findText(activity.getWindow().getDecorView(), "Setting").performClick();
        Intent settings = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.dream.naturephoto", settings.getDataString());
    }

    @Test
    public void rateOpensTheStoreOrToastsWithoutOne() {
        start();
        click(R.id.dRateApp);
        assertEquals("market://details?id=com.dream.naturephoto", shadowOf(activity).getNextStartedActivity().getDataString());
        // checkActivities(true) makes startActivity throw when no activity handles the intent, and
        // the screen answers with a toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        click(R.id.dRateApp);
        assertEquals("You don't have Google Play installed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void nativeAdFillsItsContainerAndInterstitialShowsOnEverySecondClick() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        start();
        View root = home().getView();
        assertEquals(View.GONE, root.findViewById(R.id.ddloveBanner).getVisibility());
        assertEquals(1, ((ViewGroup) root.findViewById(R.id.native_ad_container)).getChildCount());
        assertTrue(HomeFragment.interstitialAd.isAdLoaded());

        // setUp sets clickCount to 1, so this first click in the test counts as the second, the
        // one on which the interstitial shows.
        root.findViewById(R.id.dStart).performClick(); // second click: shown, dismissed, unloaded
        assertFalse(HomeFragment.interstitialAd.isAdLoaded());
        run(50); // the dismissal loads the next
        assertTrue(HomeFragment.interstitialAd.isAdLoaded());
        root.findViewById(R.id.dMyAlbum).performClick(); // third: not shown
        assertTrue(HomeFragment.interstitialAd.isAdLoaded());
        root.findViewById(R.id.dStart).performClick(); // fourth: shown
        assertFalse(HomeFragment.interstitialAd.isAdLoaded());
    }

    @Test
    public void heartRisesEveryThreeSeconds() {
        start();
        ViewGroup periscope = second().findViewById(R.id.periscope);
        // The periscope starts empty, and one heart is added every 3 s.
        assertEquals(0, periscope.getChildCount());
        run(3000);
        assertEquals(1, periscope.getChildCount());
        View heart = periscope.getChildAt(0);
        // Halfway through its rise, the heart is above the bottom edge and partly faded.
        run(1500);
        assertTrue(heart.getY() < periscope.getHeight());
        assertTrue(heart.getAlpha() < 1);
        // At 6.1 s in all, the first heart has been removed, and the second, added at 6 s, is the
        // only child.
        run(1600); // first ends, second starts
        assertEquals(1, periscope.getChildCount());
        assertTrue(periscope.getChildAt(0) != heart);
    }
}

