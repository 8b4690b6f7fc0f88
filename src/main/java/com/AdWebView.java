package com;

import android.content.Context;
import android.webkit.WebView;

import com.google.android.gms.internal.ads.zzang;

import java.util.ArrayList;
import java.util.List;

/**
 * The web view an ad is shown in, holding what it was built from and the handlers wired to it.
 */
public final class AdWebView extends WebView {

    /**
     * Told when the view has loaded a page.
     */
    public interface OnWebViewLoadListener {}

    /**
     * Told when the view is scrolled.
     */
    public interface OnWebViewScrollListener {}

    /**
     * Told when the view is ready to show the ad.
     */
    public interface OnWebViewReadyListener {}

    final AdWebViewOptions options;
    final String baseUrl;
    final boolean isInterstitial;
    final AdConfigParcel appInfo;
    /**
     * The final fields are set once, by the constructor through create, and never change.
     */
    final zzang adRequestParcel;
    final NetworkSettings networkSettings;
    final SignalsProvider signalsProvider;
    final ClientOptions clientOptions;

    /**
     * Each listener is null until its setter runs; a later setter call replaces the earlier
     * listener.
     */
    OnWebViewLoadListener loadListener;
    OnWebViewScrollListener scrollListener;
    OnWebViewReadyListener readyListener;

    /**
     * Nothing in this class fills or reads this list or the single handler below; callers keep
     * both themselves.
     */
    public final List<AdWebViewEventHandler> eventHandlers = new ArrayList<>();
    /**
     * Separate from the list and null until a caller assigns it.
     */
    public AdWebViewEventHandler eventHandler;

    /**
     * Private, so create is the only way to build a view.
     */
    private AdWebView(Context context, AdWebViewOptions options, String baseUrl, boolean isInterstitial, AdConfigParcel appInfo, zzang adRequestParcel, NetworkSettings networkSettings, SignalsProvider signalsProvider, ClientOptions clientOptions) {
        super(context);
        this.options = options;
        this.baseUrl = baseUrl;
        this.isInterstitial = isInterstitial;
        this.appInfo = appInfo;
        this.adRequestParcel = adRequestParcel;
        this.networkSettings = networkSettings;
        this.signalsProvider = signalsProvider;
        this.clientOptions = clientOptions;
    }

    /**
     * Builds a view on the given context that keeps everything else it is given.
     */
    public static AdWebView create(Context context, AdWebViewOptions options, String baseUrl, boolean isInterstitial, AdConfigParcel appInfo, zzang adRequestParcel, NetworkSettings networkSettings, SignalsProvider signalsProvider, ClientOptions clientOptions) {
        return new AdWebView(context, options, baseUrl, isInterstitial, appInfo, adRequestParcel, networkSettings, signalsProvider, clientOptions);
    }

    /**
     * AdWebViewEventHandler implements all three listener interfaces, so one handler can be passed
     * to each setter.
     */
    public void setOnWebViewLoadListener(OnWebViewLoadListener listener) {
        this.loadListener = listener;
    }

    public void setOnWebViewScrollListener(OnWebViewScrollListener listener) {
        this.scrollListener = listener;
    }

    public void setOnWebViewReadyListener(OnWebViewReadyListener listener) {
        this.readyListener = listener;
    }
}
