package com;

/**
 * Receives the events of one mediated ad.
 */
public interface MediationListener {
    void onAdLoaded();

    /**
     * Failures come in two forms, a bare code or an AdError; implementers handle both.
     */
    void onAdFailedToLoad(int errorCode);

    void onAdFailedToLoad(AdError error);

    void onAdClicked();

    void onAdOpened();

    void onAdClosed();

    void onAdLeftApplication();

    void onAdImpression();
}
