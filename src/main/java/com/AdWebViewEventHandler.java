package com;

/**
 * Takes the load, scroll and ready events of an ad web view for its controller; whether it may
 * track is fixed when it is built.
 */
public final class AdWebViewEventHandler implements AdWebView.OnWebViewLoadListener, AdWebView.OnWebViewScrollListener, AdWebView.OnWebViewReadyListener {
    final AdWebViewController controller;
    /**
     * Final, so a different tracking choice needs a new handler.
     */
    final boolean allowTracking;

    AdWebViewEventHandler(AdWebViewController controller, boolean allowTracking) {
        this.controller = controller;
        this.allowTracking = allowTracking;
    }
}
