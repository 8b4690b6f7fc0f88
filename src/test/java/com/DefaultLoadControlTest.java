package com;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class DefaultLoadControlTest {

    /**
     * JUnit makes a new test object per method, so each test gets its own control and allocator
     * with an empty pool.
     */
    private final DefaultLoadControl control = new DefaultLoadControl();
    private final Allocator allocator = control.getAllocator();

    private static Renderer renderer(int trackType) {
        // The selection array lines up with the renderer array by index, and a null entry leaves
        // that renderer unselected. The track types follow the selections: 1 audio, 2 video, 3
        // text.
        return new BaseRenderer(trackType) {};
    }

    private void selectVideoOnly() {
        // Video is track type 2 at index 0; the audio renderer at index 1 gets null.
        control.onTracksSelected(new Renderer[] {renderer(2), renderer(1)}, new TrackSelectionArray("video", null));
    }

    @Test
    public void loadsUntilTheSelectedTracksByteTargetIsMet() {
        control.onPrepared();
        // Audio (54 segments of 64 KiB) and text (2) are selected, video is not: 56 segments.
        control.onTracksSelected(new Renderer[] {renderer(1), renderer(2), renderer(3)},
                new TrackSelectionArray("audio", null, "text"));
        assertTrue(control.shouldContinueLoading(10_000_000L));
        // 55 segments is one short of the 56-segment target, so loading still goes on at 20 s. The
        // 56th allocation below reaches the target.
        for (int i = 0; i < 55; i++) {
            allocator.allocate();
        }
        assertTrue(control.shouldContinueLoading(20_000_000L));
        allocator.allocate();
        assertFalse(control.shouldContinueLoading(20_000_000L));
        assertTrue(control.shouldStartPlayback(2_500_000L, false));
    }

    @Test
    public void playbackNeeds2point5sToStartAnd5sAfterARebuffer() {
        // Without a rebuffer the threshold is 2,500,000 µs inclusive. After one it is 5,000,000 µs
        // inclusive.
        assertFalse(control.shouldStartPlayback(2_499_999L, false));
        assertTrue(control.shouldStartPlayback(3_000_000L, false));
        assertFalse(control.shouldStartPlayback(3_000_000L, true));
        assertFalse(control.shouldStartPlayback(4_999_999L, true));
        assertTrue(control.shouldStartPlayback(5_000_000L, true));
    }

    @Test
    public void between15And30sLoadingKeepsTheCourseItHad() {
        selectVideoOnly();
        // A loader that has not been loading stays stopped from 15 s up, byte target unmet or not.
        assertFalse(control.shouldContinueLoading(20_000_000L));
        assertFalse(control.shouldContinueLoading(15_000_000L));
        assertTrue(control.shouldContinueLoading(14_999_999L));
        // Once loading, it goes on up to 30 s and stops above.
        assertTrue(control.shouldContinueLoading(20_000_000L));
        assertTrue(control.shouldContinueLoading(30_000_000L));
        assertFalse(control.shouldContinueLoading(30_000_001L));
        assertFalse(control.shouldContinueLoading(20_000_000L));
    }

    @Test
    public void prepareStopAndReleaseResetLoadingAndOnlyStopAndReleaseDropTheMemory() {
        selectVideoOnly();
        // 14 s is under 15 s, so this loads whatever the byte target is.
        assertTrue(control.shouldContinueLoading(14_000_000L));
        byte[] segment = allocator.allocate();
        // The released segment goes back to the pool. The assertSame after onPrepared shows
        // prepare keeps it.
        allocator.release(segment);

        control.onPrepared();
        // Loading was reset: with the target set again, 20 s does not carry on.
        selectVideoOnly();
        assertFalse(control.shouldContinueLoading(20_000_000L));
        assertSame(segment, allocator.allocate());
        allocator.release(segment);

        // Stop sets the byte target to 0, so a loader at 20 s stops though nothing is allocated.
        assertTrue(control.shouldContinueLoading(14_000_000L));
        control.onStopped();
        assertTrue(control.shouldContinueLoading(14_000_000L));
        assertFalse(control.shouldContinueLoading(20_000_000L));
        // After stop the pool is empty, so allocate hands out a new array.
        byte[] fresh = allocator.allocate();
        assertNotSame(segment, fresh);

        allocator.release(fresh);
        selectVideoOnly();
        control.onReleased();
        // Release drops the pooled segment just as stop does.
        assertNotSame(fresh, allocator.allocate());
    }
}
