/*
 * Tests two ad helpers: that AdSize equality, hash code and text follow width and height, and that
 * MediationListenerForwarder turns each ad event into a call on the host listener carrying the
 * adapter it was built with, after which AbstractAdViewAdapter.zza gives null for that adapter.
 */
package com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.os.Bundle;

import com.google.ads.mediation.AbstractAdViewAdapter;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AdPartsTest {

    /** The mediation host's listener: notes each call by method name and the adapter it came with. */
    static final class RecordingListener implements AbstractAdViewAdapter.Listener {
        /**
         * calls and adapters grow together in note, so the adapter at each index came with the
         * call at the same index; the metadata overload adds to calls only.
         */
        final List<String> calls = new ArrayList<>();
        final List<AbstractAdViewAdapter> adapters = new ArrayList<>();
        Bundle metadata;
        AdError error;

        private void note(String call, AbstractAdViewAdapter adapter) {
            calls.add(call);
            adapters.add(adapter);
        }

        @Override public void a(Bundle metadata) { calls.add("metadata"); this.metadata = metadata; }
        /**
         * The error code goes into the noted name, so the test can see that the code 3 passed
         * through unchanged.
         */
        @Override public void a(AbstractAdViewAdapter adapter, int errorCode) { note("a " + errorCode, adapter); }
        @Override public void a(AbstractAdViewAdapter adapter, AdError error) { note("a error", adapter); this.error = error; }
        @Override public void b(AbstractAdViewAdapter adapter) { note("b", adapter); }
        @Override public void c(AbstractAdViewAdapter adapter) { note("c", adapter); }
        @Override public void d(AbstractAdViewAdapter adapter) { note("d", adapter); }
        @Override public void e(AbstractAdViewAdapter adapter) { note("e", adapter); }
        @Override public void f(AbstractAdViewAdapter adapter) { note("f", adapter); }
        @Override public void g(AbstractAdViewAdapter adapter) { note("g", adapter); }
    }

    @Test
    public void sizesAreEqualWhenWidthAndHeightAre() {
        // A size built from 320 by 50 must equal the constant and hash alike, while 320 by 60, the
        // swapped 50 by 320 and a different constant must not.
        AdSize same = new AdSize(new AdSizeImpl(320, 50));
        assertEquals(AdSize.SIZE_320X50, same);
        assertEquals(AdSize.SIZE_320X50.hashCode(), same.hashCode());
        assertNotEquals(AdSize.SIZE_320X50, new AdSize(new AdSizeImpl(320, 60)));
        assertNotEquals(AdSize.SIZE_320X50, new AdSize(new AdSizeImpl(50, 320)));
        assertNotEquals(AdSize.SIZE_320X50, AdSize.SIZE_468X60);
        // The text form is the width, an x, then the height.
        assertEquals("320x50", AdSize.SIZE_320X50.toString());
    }

    @Test
    public void listenerForwarderPassesEachEventWithTheAdapterAndClosingClearsTheListener() {
        RecordingListener listener = new RecordingListener();
        AbstractAdViewAdapter adapter = new AbstractAdViewAdapter(listener, null);
        MediationListenerForwarder forwarder = new MediationListenerForwarder(adapter);
        AdError error = new AdError();

        forwarder.onAdLoaded();
        forwarder.onAdFailedToLoad(3);
        forwarder.onAdFailedToLoad(error);
        forwarder.onAdClicked();
        forwarder.onAdOpened();
        forwarder.onAdLeftApplication();
        forwarder.onAdImpression();
        forwarder.onAdClosed();

        // The expected order follows the calls above: loaded gives b, both failures give a,
        // clicked c, opened d, left application f, impression g and closed e.
        assertEquals(Arrays.asList("b", "a 3", "a error", "c", "d", "f", "g", "e"), listener.calls);
        // Every noted call must carry the very adapter instance the forwarder was built with, not
        // a copy.
        for (AbstractAdViewAdapter passed : listener.adapters) {
            assertSame(adapter, passed);
        }
        assertSame(error, listener.error);
        // Checked after onAdClosed, the last event sent.
        assertNull(AbstractAdViewAdapter.zza(adapter));
    }
}
