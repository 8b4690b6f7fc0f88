/*
 * Passes an ad metadata Bundle along when onAdMetadataChanged fires: the Bundle is read through
 * AbstractAdViewAdapter.zzb(adapter) and handed to the object from
 * AbstractAdViewAdapter.zza(adapter).
 */
package com;

import android.os.Bundle;

import com.google.ads.mediation.AbstractAdViewAdapter;

public final class MediationBundleForwarder extends MediationBinder {
    private final AbstractAdViewAdapter adapter;

    public MediationBundleForwarder(AbstractAdViewAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onAdMetadataChanged() {
        // If either lookup is null the change is dropped with no effect.
        if((AbstractAdViewAdapter.zzb(this.adapter) != null) && (AbstractAdViewAdapter.zza(this.adapter) != null)) {
            Bundle bundle = AbstractAdViewAdapter.zzb(this.adapter).a.a();
            AbstractAdViewAdapter.zza(this.adapter).a(bundle);
        }
    }
}
