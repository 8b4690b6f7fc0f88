// Stands in for the Google Mobile Ads SDK's com.google.ads.mediation.AbstractAdViewAdapter, which
// is not served: it holds the mediation listener and the interstitial that the forwarders in
// package com read and clear through the static accessors.
package com.google.ads.mediation;

import android.os.Bundle;

import com.AdError;

public class AbstractAdViewAdapter {

    /**
     * The mediation host's listener for this adapter's ad events.
     */
    public interface Listener {
        void a(Bundle metadata);

        void a(AbstractAdViewAdapter adapter, int errorCode);

        void a(AbstractAdViewAdapter adapter, AdError error);

        void b(AbstractAdViewAdapter adapter);

        void c(AbstractAdViewAdapter adapter);

        void d(AbstractAdViewAdapter adapter);

        void e(AbstractAdViewAdapter adapter);

        void f(AbstractAdViewAdapter adapter);

        void g(AbstractAdViewAdapter adapter);
    }

    /**
     * An interstitial ad; its field a holds the ad's metadata.
     */
    public static class Interstitial {
        public final Metadata a;

        public Interstitial(Bundle metadata) {
            this.a = new Metadata(metadata);
        }
    }

    /**
     * The metadata of an interstitial, given out by a().
     */
    public static class Metadata {
        private final Bundle metadata;

        Metadata(Bundle metadata) {
            this.metadata = metadata;
        }

        public Bundle a() {
            return metadata;
        }
    }

    private Listener listener;
    private final Interstitial interstitial;

    /**
     * Either may be null: the host has not handed a listener in, or no interstitial is loaded.
     */
    public AbstractAdViewAdapter(Listener listener, Interstitial interstitial) {
        this.listener = listener;
        this.interstitial = interstitial;
    }

    public static Listener zza(AbstractAdViewAdapter adapter) {
        return adapter.listener;
    }

    public static void zza(AbstractAdViewAdapter adapter, Listener listener) {
        adapter.listener = listener;
    }

    public static Interstitial zzb(AbstractAdViewAdapter adapter) {
        return adapter.interstitial;
    }
}
