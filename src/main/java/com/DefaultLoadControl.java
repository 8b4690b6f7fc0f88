/*
 * Decides when a player keeps loading and when playback may start, from the buffered duration and
 * the bytes held by its DefaultAllocator. onTracksSelected sets a byte target from the selected
 * tracks, shouldContinueLoading applies a time window with hysteresis against that target, and
 * onPrepared, onStopped and onReleased clear the buffering state, the last two also resetting the
 * allocator.
 */
package com;

public final class DefaultLoadControl implements LoadControl {

    private final long bufferForPlaybackUs;
    private final long bufferForPlaybackAfterRebufferUs;
    private final long minBufferUs;
    private final long maxBufferUs;
    private final PriorityTaskManager priorityTaskManager;

    private final DefaultAllocator allocator;

    private int targetBufferSize;
    private boolean isBuffering;

    /**
     * Constructs a DefaultLoadControl with default values.
     */
    public DefaultLoadControl() {
        this(new DefaultAllocator());
    }

    /**
     * Constructs a DefaultLoadControl with the given allocator and default values for all other
     * parameters.
     */
    private DefaultLoadControl(DefaultAllocator allocator) {
        this(allocator, (byte) 0);
    }

    // The byte and char parameters only tell the overloads apart.
    private DefaultLoadControl(DefaultAllocator allocator, byte marker) {
        this(allocator, '\0');
    }

    private DefaultLoadControl(DefaultAllocator allocator, char marker) {
        this.allocator = allocator;
        // Fixed thresholds in microseconds: keep loading below 15 s buffered, stop above 30 s, and
        // start playback after 2.5 s, or 5 s after a rebuffer.
        this.minBufferUs = 15000000L;
        this.maxBufferUs = 30000000L;
        this.bufferForPlaybackUs = 2500000L;
        this.bufferForPlaybackAfterRebufferUs = 5000000L;
        this.priorityTaskManager = null;
    }

    @Override
    public final void onPrepared() {
        reset(false);
    }

    @Override
    public final void onTracksSelected(Renderer[] renderers, TrackSelectionArray trackSelections) {
        // renderers[i] is paired with trackSelections.selections[i]; only renderers with a
        // non-null selection add their track type's default buffer size to the byte target.
        targetBufferSize = 0;
        for (int i = 0; i < renderers.length; i++) {
            if (trackSelections.selections[i] != null) {
                targetBufferSize += Util.getDefaultBufferSize(renderers[i].getTrackType());
            }
        }
        allocator.setTargetBufferSize(targetBufferSize);
    }

    @Override
    public final void onStopped() {
        reset(true);
    }

    @Override
    public final void onReleased() {
        reset(true);
    }

    @Override
    public final Allocator getAllocator() {
        return allocator;
    }

    @Override
    public final boolean shouldStartPlayback(long bufferedDurationUs, boolean rebuffering) {
        // With 3 s buffered, playback starts normally (3,000,000 >= 2,500,000) but not after a
        // rebuffer, which needs 5 s; a non-positive threshold starts at once.
        long minBufferDurationUs = rebuffering ? bufferForPlaybackAfterRebufferUs : bufferForPlaybackUs;
        return minBufferDurationUs <= 0 || bufferedDurationUs >= minBufferDurationUs;
    }

    @Override
    public final boolean shouldContinueLoading(long bufferedDurationUs) {
        boolean targetBufferSizeReached = allocator.getTotalBytesAllocated() >= targetBufferSize;
        boolean wasBuffering = isBuffering;
        // 0: above the maximum buffer, 1: between minimum and maximum, 2: below the minimum
        int bufferTimeState = bufferedDurationUs > maxBufferUs ? 0
                : ((bufferedDurationUs < minBufferUs) ? 2 : 1);
        // Below 15 s loading always continues and above 30 s it always stops; in between it
        // continues only while it was already buffering and the allocator is under the byte
        // target, so after dipping below 15 s it loads until 30 s or the target, whichever comes
        // first.
        isBuffering = bufferTimeState == 2
                || (bufferTimeState == 1 && isBuffering && !targetBufferSizeReached);
        if (priorityTaskManager != null && isBuffering != wasBuffering) {
            if (isBuffering) {
                PriorityTaskManager manager = priorityTaskManager;
                synchronized (manager.lock) {
                    manager.queue.add(0);
                    manager.highestPriority = Math.max(manager.highestPriority, 0);
                }
            } else {
                priorityTaskManager.remove();
            }
        }
        return isBuffering;
    }

    private void reset(boolean resetAllocator) {
        targetBufferSize = 0;
        if (priorityTaskManager != null && isBuffering) {
            priorityTaskManager.remove();
        }
        isBuffering = false;
        if (resetAllocator) {
            allocator.reset();
        }
    }

}
