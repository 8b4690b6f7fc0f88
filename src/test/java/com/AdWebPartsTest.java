/*
 * Robolectric tests of the ad web-view parts. The first builds a view through AdWebViewCreator and
 * checks how the returned controller, the view and its single event handler point at one another.
 * The other two drive MediationBundleForwarder through an AbstractAdViewAdapter built with or
 * without a listener and an interstitial.
 */
package com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Bundle;

import com.google.ads.mediation.AbstractAdViewAdapter;
import com.google.android.gms.internal.ads.zzang;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class AdWebPartsTest {

    @Test
    public void creatorBuildsTheViewWiresOneHandlerAndReturnsTheController() {
        Context context = RuntimeEnvironment.getApplication();
        AdWebViewOptions options = new AdWebViewOptions();
        AdWebViewCreator creator = new AdWebViewCreator(context, options, "https://ads.example/", true, true,
                new AdConfigParcel(), new zzang(), new NetworkSettings(), new SignalsProvider(), new ClientOptions(),
                new JsBridgeFactory());

        AdWebViewController controller = (AdWebViewController) creator.call();

        AdWebView view = controller.adWebView;
        assertSame(options, view.options);
        assertEquals("https://ads.example/", view.baseUrl);
        assertTrue(view.isInterstitial);
        // One handler object serves as the load, scroll and ready listener and is the only element
        // of eventHandlers. A second handler, or a separate listener instance, breaks these
        // assertSame checks.
        AdWebViewEventHandler handler = view.eventHandler;
        assertSame(controller, handler.controller);
        assertTrue(handler.allowTracking);
        assertSame(handler, view.loadListener);
        assertSame(handler, view.scrollListener);
        assertSame(handler, view.readyListener);
        assertEquals(Collections.singletonList(handler), view.eventHandlers);
        // The chrome client is reached only through Robolectric's shadow of the WebView. It must
        // hold the same controller as the handler.
        assertSame(controller, ((AdWebChromeClient) Shadows.shadowOf(view).getWebChromeClient()).controller);
    }

    @Test
    public void bundleForwarderHandsTheInterstitialMetadataToTheListener() {
        Bundle metadata = new Bundle();
        metadata.putString("campaign", "spring");
        AdPartsTest.RecordingListener listener = new AdPartsTest.RecordingListener();

        // The Bundle given to the Interstitial is checked by identity below, so the forwarder must
        // hand on that same object.
        new MediationBundleForwarder(new AbstractAdViewAdapter(listener, new AbstractAdViewAdapter.Interstitial(metadata)))
                .onAdMetadataChanged();

        assertSame(metadata, listener.metadata);
    }

    @Test
    public void bundleForwarderDropsTheChangeWhenListenerOrInterstitialIsMissing() {
        // No listener handed in: nothing to call, and no NullPointerException.
        new MediationBundleForwarder(new AbstractAdViewAdapter(null, new AbstractAdViewAdapter.Interstitial(new Bundle())))
                .onAdMetadataChanged();

        // RecordingListener comes from AdPartsTest. An empty calls list and a null metadata show
        // that the forwarder called nothing when the adapter has no interstitial.
        AdPartsTest.RecordingListener listener = new AdPartsTest.RecordingListener();
        new MediationBundleForwarder(new AbstractAdViewAdapter(listener, null)).onAdMetadataChanged();
        assertTrue(listener.calls.isEmpty());
        assertNull(listener.metadata);
    }
}
