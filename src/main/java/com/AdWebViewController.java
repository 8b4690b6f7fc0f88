package com;

/**
 * Wraps one {@link AdWebView}; AdWebViewCreator returns this rather than the view.
 */
public final class AdWebViewController {
    /**
     * Fixed at construction, so a controller always wraps the same view.
     */
    final AdWebView adWebView;

    AdWebViewController(AdWebView adWebView) {
        this.adWebView = adWebView;
    }
}
