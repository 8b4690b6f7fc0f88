/*
 * Builds an ad web view and connects it to a controller and one event handler, then hands back the
 * controller. The constructor only stores its arguments, and all the work happens in call(), so
 * each call builds a new view, controller and handler. call() creates the view from the stored
 * settings, wraps it in an AdWebViewController, and builds the chrome client and event handler
 * around that controller.
 */
package com;

import android.content.Context;

import com.google.android.gms.internal.ads.zzang;

import java.util.concurrent.Callable;

final class AdWebViewCreator implements Callable {
    private final Context context;
    private final AdWebViewOptions requestConfig;
    private final String baseUrl;
    private final boolean isInterstitial;
    private final boolean allowTracking;
    private final AdConfigParcel appInfo;
    private final zzang adRequestParcel;
    private final NetworkSettings networkSettings;
    private final SignalsProvider signalsProvider;
    private final ClientOptions clientOptions;
    private final JsBridgeFactory jsBridgeFactory;

    AdWebViewCreator(Context c, AdWebViewOptions config, String url, boolean isInterstitial, boolean allowTracking, AdConfigParcel appInfo, zzang adRequestParcel, NetworkSettings networkSettings, SignalsProvider signalsProvider, ClientOptions clientOptions, JsBridgeFactory jsBridgeFactory) {
        this.context = c;
        this.requestConfig = config;
        this.baseUrl = url;
        this.isInterstitial = isInterstitial;
        this.allowTracking = allowTracking;
        this.appInfo = appInfo;
        this.adRequestParcel = adRequestParcel;
        this.networkSettings = networkSettings;
        this.signalsProvider = signalsProvider;
        this.clientOptions = clientOptions;
        this.jsBridgeFactory = jsBridgeFactory;
    }

    @Override
    public final Object call() {
        // allowTracking is not passed to create; it reaches only the event handler.
        AdWebView adWebView = AdWebView.create(context, requestConfig, baseUrl, isInterstitial, this.appInfo, adRequestParcel, networkSettings, signalsProvider, clientOptions);
        // The controller must exist first, because both the chrome client and the event handler
        // are built around it.
        final AdWebViewController adwebViewCtrl = new AdWebViewController(adWebView);
        final AdWebViewEventHandler adwebViewEventHandler = new AdWebViewEventHandler(adwebViewCtrl, allowTracking);
        adWebView.setWebChromeClient(new AdWebChromeClient(adwebViewCtrl));
        // The same handler is registered for every listener role of the web view
        adWebView.setOnWebViewLoadListener(adwebViewEventHandler);
        // Beyond the setter registrations, the handler is also appended to the view's
        // eventHandlers list and stored in its eventHandler field.
        adWebView.eventHandlers.add(adwebViewEventHandler);
        adWebView.setOnWebViewScrollListener(adwebViewEventHandler);
        adWebView.setOnWebViewReadyListener(adwebViewEventHandler);
        adWebView.eventHandler = adwebViewEventHandler;
        // Callable is used raw, so the controller is returned typed as Object.
        return adwebViewCtrl;
    }
}
