/*
 * Builds the home screen: a three-column image grid, a native ad, an interstitial and three
 * buttons. The grid is filled from AlphaStartActivity's online list, or from a shuffled saved list
 * when the online list is null at creation or the device is offline at a refresh. A handler
 * runnable started in onCreateView refreshes the grid every five seconds, and onDestroyView
 * cancels it. The start and album buttons pass the storage permissions and a matching callback to
 * checkPermissions, then count the click towards the interstitial. The static grid, adapter and
 * interstitial let applyAdapter and maybeShowInterstitial work without an instance.
 */
package com;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dream.naturephoto.AlphaStartActivity;
import com.dream.naturephoto.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;

import java.util.Arrays;
import java.util.Collections;

public final class HomeFragment extends PermissionFragment {

    /**
     * Static, so the count carries over across fragment instances and view recreations.
     */
    static int clickCount = 1;
    /**
     * Static so applyAdapter can reach it; it is null between onDestroyView and the next
     * onCreateView.
     */
    static RecyclerView recyclerView;

    /**
     * Replaced on every onCreateView; maybeShowInterstitial and onDestroy act on whichever
     * instance was created last.
     */
    public static InterstitialAd interstitialAd;

    /**
     * Read and write external storage, passed to checkPermissions by both buttons and by the
     * callbacks' retry actions.
     */
    String[] permissions = {
            android.Manifest.permission.READ_EXTERNAL_STORAGE,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Overwritten each time a list is loaded; applyAdapter reattaches the one assigned last.
     */
    static ImageListAdapter adapter;
    /**
     * Milliseconds, used for the first run of the refresh runnable and for the gap between later
     * runs.
     */
    private final int refreshDelay = 5000;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment and
     * drives the refresh runnable.
     */
    Handler handler = new Handler();

    // Shows the interstitial on every second click
    static void maybeShowInterstitial() {
        clickCount++;

        // The count starts at 1, so clicks raise it to 2, 3, 4 and 5; the first, third and fifth
        // clicks try to show the ad.
        if ((clickCount % 2) == 0) {
            // isAdLoaded prevents a show before loading completes; any exception from the ad SDK
            // is ignored and the click handler carries on.
            try {
                if (interstitialAd.isAdLoaded())
                    interstitialAd.show();

            } catch (Exception ex) {

            }

        }
    }

    /**
     * Reattaches the current static adapter to the current static grid; any exception is
     * swallowed, including the one thrown when the grid is null after onDestroyView.
     */
    public static void applyAdapter() {
        try {

            recyclerView.setAdapter(adapter);

        } catch (Exception ex) {

        }
    }

    @Override

    public View onCreateView(LayoutInflater inflater, ViewGroup vContainer, Bundle savedState) {

        // Inflated with attachToRoot false because the fragment manager adds the returned view
        // itself.
        View rootView = inflater.inflate(R.layout.fragment_first, vContainer, false);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.listAppListFooter);
        // This default adapter is not set on the grid here; the branches below build and attach
        // their own.
        adapter = new ImageListAdapter(AlphaStartActivity.onlineList);

        // Every 5000 ms this re-checks the network and swaps in a new adapter, keeping the grid's
        // scroll position: a fresh online list when connected, or a shuffled saved list when
        // offline. It posts itself again each run, so it keeps going until the view is destroyed.
        handler.postDelayed(new Runnable() {
            public void run() {


                try {
                    // Once the fragment is detached, getActivity() is null; the resulting
                    // exception goes to the catch below.
                    ConnectivityManager mgr = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo nwInfo = mgr.getActiveNetworkInfo();

                    // A connection that is still being set up also counts as online.
                    boolean isOnline = nwInfo != null && nwInfo.isConnectedOrConnecting();

                    if (isOnline) {

                        // A null or empty online list leaves the current adapter in place, so
                        // going online without data keeps the last grid on screen.
                        if (AlphaStartActivity.onlineList != null && AlphaStartActivity.onlineList.size() > 0) {
                            adapter = new ImageListAdapter(AlphaStartActivity.onlineList);
                            recyclerView.swapAdapter(adapter, false);
                        }

                    } else {
                        // The old offline list is emptied before the reload; if no non-empty saved
                        // list exists, offlineList stays empty and the grid is not swapped.
                        AlphaStartActivity.offlineList.clear();
                        // Checks for null, then for size, before taking the list, so a missing or
                        // empty saved list changes nothing on screen.
                        if (AlphaStartActivity.loadSavedList(getActivity(), AlphaStartActivity.firstListKey) != null)
                            if (AlphaStartActivity.loadSavedList(getActivity(), AlphaStartActivity.firstListKey).size() > 0) {
                                AlphaStartActivity.offlineList = AlphaStartActivity.loadSavedList(getActivity(), AlphaStartActivity.firstListKey);
                                // The order changes on every offline refresh, that is every five
                                // seconds.
                                Collections.shuffle(AlphaStartActivity.offlineList);
                                adapter = new ImageListAdapter(AlphaStartActivity.offlineList);
                                recyclerView.swapAdapter(adapter, false);
                            }
                    }

                } catch (Exception ex) {

                    // Only logs the failure, so a single bad pass does not end the refresh chain.
                    ex.printStackTrace();
                }

                // Sits outside the try, so the next pass is scheduled even when this one throws.
                handler.postDelayed(this, refreshDelay);
            }
        }, refreshDelay);

        // Three columns; the override returns true even when all items fit on screen.
        GridLayoutManager lm = new GridLayoutManager(getActivity(), 3) {
            public boolean canScrollVertically() {
                return true;
            }
        };

        recyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                // While the finger moves, the parent is asked not to intercept, so an enclosing
                // scrolling view does not take over a scroll that starts inside the grid.
                if (e.getAction() == MotionEvent.ACTION_MOVE)
                    rv.getParent().requestDisallowInterceptTouchEvent(true);
                // Returning false never claims the gesture, so taps still reach the grid's items.
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }
        });

        recyclerView.setLayoutManager(lm);

        try {


            // At creation, only a null online list falls back to the saved list; a non-null but
            // empty one leaves the grid without an adapter until an offline refresh finds a saved
            // list.
            if (AlphaStartActivity.onlineList != null) {

                if (AlphaStartActivity.onlineList.size() > 0) {
                    adapter = new ImageListAdapter(AlphaStartActivity.onlineList);
                    recyclerView.setAdapter(adapter);


                }

            } else {
                // Same fallback as the refresh runnable, but it uses setAdapter because the grid
                // has no scroll position to keep yet.
                AlphaStartActivity.offlineList.clear();
                if (AlphaStartActivity.loadSavedList(getActivity(), AlphaStartActivity.firstListKey) != null)
                    if (AlphaStartActivity.loadSavedList(getActivity(), AlphaStartActivity.firstListKey).size() > 0) {
                        AlphaStartActivity.offlineList = AlphaStartActivity.loadSavedList(getActivity(), AlphaStartActivity.firstListKey);
                        Collections.shuffle(AlphaStartActivity.offlineList);
                        adapter = new ImageListAdapter(AlphaStartActivity.offlineList);
                        recyclerView.setAdapter(adapter);
                    }
            }

        } catch (Exception ex) {

        }

        {
            // One-element arrays let the anonymous listener assign these views, because a captured
            // local must be effectively final.
            final LinearLayout[] container = new LinearLayout[1];

            final LinearLayout[] adView = new LinearLayout[1];
            NativeAd nativeAd;

            // The placement id comes from the fb_native string resource.
            nativeAd = new NativeAd(getActivity(), getResources().getString(R.string.fb_native));
            nativeAd.setAdListener(new NativeAdListener() {

                @Override
                public void onMediaDownloaded(Ad ad) {

                }

                @Override
                public void onError(Ad ad, AdError adError) {


                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Acts only when the loaded ad is the one created here.
                    if (nativeAd == null || nativeAd != ad)
                        return;
                    // Inflate Native Ad into Container
                    nativeAd.unregisterView();
                    // Hides the ddloveBanner view once a native ad is ready; if that view is
                    // missing, the exception is ignored and the ad is still shown.
                    try {
                        getView().findViewById(R.id.ddloveBanner).setVisibility(View.GONE);
                    } catch (Exception ex) {

                    }
                    container[0] = (LinearLayout) getView().findViewById(R.id.native_ad_container);
                    LayoutInflater inflater = LayoutInflater.from(getActivity());
                    // Add the Native Ad View to your ad container
                    adView[0] = (LinearLayout) inflater.inflate(R.layout.item_list, container[0], false);
                    // Each successful load adds one more item_list row to the container.
                    container[0].addView(adView[0]);

                    // Create native UI using the ad metadata.
                    LinearLayout adChoicesContainer = (LinearLayout) getView().findViewById(R.id.ad_choices_container);
                    // Inserted at index 0, so the AdChoices view comes first in its container.
                    AdChoicesView adChoicesView = new AdChoicesView(getActivity(), nativeAd, true);
                    adChoicesContainer.addView(adChoicesView, 0);
                    AdIconView nativeAdIcon = (AdIconView) adView[0].findViewById(R.id.native_ad_icon);
                    TextView nativeAdTitle = (TextView) adView[0].findViewById(R.id.native_ad_title);
                    MediaView nativeAdMedia = (MediaView) adView[0].findViewById(R.id.native_ad_media);
                    TextView nativeAdSocialContext = (TextView) adView[0].findViewById(R.id.native_ad_social_context);
                    TextView nativeAdBody = (TextView) adView[0].findViewById(R.id.native_ad_body);
                    adView[0].findViewById(R.id.native_ad_sponsored_label);
                    Button nativeAdCallToAction = (Button) adView[0].findViewById(R.id.native_ad_call_to_action);

                    // Set the Text.
                    nativeAdTitle.setText(nativeAd.getAdvertiserName());
                    nativeAdBody.setText(nativeAd.getAdBodyText());
                    nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
                    // INVISIBLE rather than GONE keeps the button's space, so the layout does not
                    // shift.
                    nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                    // The text is set even when hasCallToAction is false; in that case the button
                    // is only hidden.
                    nativeAdCallToAction.setText(nativeAd.getAdCallToAction());

                    // Register the Title and CTA button to listen for clicks.
                    nativeAd.registerViewForInteraction(
                            adView[0],
                            nativeAdMedia,
                            nativeAdIcon,
                            Arrays.asList(nativeAdTitle,
                                    nativeAdCallToAction));


                }


                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            });

            // Loads asynchronously; onAdLoaded above fills the container when the ad arrives.
            nativeAd.loadAd();
        }

        // maybeShowInterstitial runs in the same click, whatever the permission outcome turns out
        // to be.
        rootView.findViewById(R.id.dStart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkPermissions(permissions, new GalleryPermissionCallback(HomeFragment.this));
                maybeShowInterstitial();
            }
        });

        // Same flow as the start button, but MyCreationPermissionCallback opens MyCreationActivity
        // on a grant.
        rootView.findViewById(R.id.dMyAlbum).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkPermissions(permissions, new MyCreationPermissionCallback(HomeFragment.this));
                maybeShowInterstitial();
            }
        });

        rootView.findViewById(R.id.dRateApp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The market URI asks an installed store app to open this app's own listing.
                    String url = "market://details?id=" + getActivity().getPackageName();

                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));

                    try {
                        // ActivityNotFoundException means no installed app handles market links,
                        // so the user sees a toast instead.
                        startActivity(i);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(
                                getActivity(),
                                "You don't have Google Play installed",
                                Toast.LENGTH_LONG).show();
                    }
                } catch (Exception ex) {
                }
            }
        });


        // Instantiate an InterstitialAd object.
        interstitialAd = new InterstitialAd(getActivity(), getResources().getString(R.string.fb_interestial_id));

        // Set a listener to get notified on changes or when the user interact with the ad.
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                interstitialAd.destroy();
                // Loads again after each dismissal, so a later odd-numbered click can find an ad
                // ready.
                interstitialAd.loadAd();

            }

            // Errors are ignored; maybeShowInterstitial only shows an ad when isAdLoaded reports
            // one.
            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback

            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed

            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        });

        // The first load starts when the view is created; the ad is shown later, from button
        // clicks.
        interstitialAd.loadAd();

        return rootView;
    }


    /**
     * Stops the refresh that onCreateView started and lets go of this view's grid.
     */
    @Override
    public void onDestroyView() {
        // A null token removes every callback and message on this handler, which ends the
        // self-reposting refresh chain.
        handler.removeCallbacksAndMessages(null);
        recyclerView = null;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Destroys the static interstitial, which is the one created by the most recent
        // onCreateView.
        interstitialAd.destroy();

        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();


    }

    @Override
    public void onPause() {
        super.onPause();

    }
}
