/*
 * Relays each ad event it receives as a MediationListener to the object returned by
 * AbstractAdViewAdapter.zza(adapter), passing the adapter and, for failures, the error code or
 * AdError. Every callback repeats that lookup at call time; only the adapter is held.
 */
package com;

import com.google.ads.mediation.AbstractAdViewAdapter;

public final class MediationListenerForwarder implements MediationListener {
    private final AbstractAdViewAdapter adapter;

    public MediationListenerForwarder(AbstractAdViewAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onAdLoaded() {
        AbstractAdViewAdapter.zza(this.adapter).b(this.adapter);
    }

    @Override
    public final void onAdFailedToLoad(int errorCode) {
        AbstractAdViewAdapter.zza(this.adapter).a(this.adapter, errorCode);
    }

    @Override
    public final void onAdFailedToLoad(AdError error) {
        AbstractAdViewAdapter.zza(this.adapter).a(this.adapter, error);
    }

    @Override
    public final void onAdClicked() {
        AbstractAdViewAdapter.zza(this.adapter).c(this.adapter);
    }

    @Override
    public final void onAdOpened() {
        AbstractAdViewAdapter.zza(this.adapter).d(this.adapter);
    }

    @Override
    public final void onAdClosed() {
        AbstractAdViewAdapter.zza(this.adapter).e(this.adapter);
        // Only onAdClosed makes this second call, after the close has been forwarded.
        AbstractAdViewAdapter.zza(this.adapter, null);
    }

    @Override
    public final void onAdLeftApplication() {
        AbstractAdViewAdapter.zza(this.adapter).f(this.adapter);
    }

    @Override
    public final void onAdImpression() {
        AbstractAdViewAdapter.zza(this.adapter).g(this.adapter);
    }
}
