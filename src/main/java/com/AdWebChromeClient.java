package com;

import android.webkit.WebChromeClient;

/**
 * The chrome client of an ad web view, tied to the view's controller.
 */
public final class AdWebChromeClient extends WebChromeClient {
    /**
     * Set once when the client is built; the client keeps no other state.
     */
    final AdWebViewController controller;

    AdWebChromeClient(AdWebViewController controller) {
        this.controller = controller;
    }
}
