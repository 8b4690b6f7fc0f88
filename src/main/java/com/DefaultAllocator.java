package com;

import java.util.ArrayList;

/**
 * Gives out 64 KiB segments and keeps released ones for reuse, as many as the target buffer
 * size leaves room for.
 */
public final class DefaultAllocator implements Allocator {

    private final ArrayList<byte[]> available = new ArrayList<>();
    private int targetBufferSize;
    private int allocatedCount;

    /**
     * Drops the kept segments.
     */
    public synchronized void reset() {
        setTargetBufferSize(0);
    }

    /**
     * A smaller target drops the kept segments that no longer fit in it.
     */
    public synchronized void setTargetBufferSize(int targetBufferSize) {
        // Only a smaller target trims the kept list; a larger one keeps what is held.
        boolean reduced = targetBufferSize < this.targetBufferSize;
        this.targetBufferSize = targetBufferSize;
        if (reduced) {
            // Rounds up to whole segments; e.g. with 64 KiB segments, a target of 100000 bytes
            // gives 2.
            int targetCount = (targetBufferSize + Util.BUFFER_SEGMENT_SIZE - 1) / Util.BUFFER_SEGMENT_SIZE;
            // Segments still given out count against the target first; keep never goes below 0.
            int keep = Math.max(0, targetCount - allocatedCount);
            while (available.size() > keep) {
                available.remove(available.size() - 1);
            }
        }
    }

    @Override
    public synchronized byte[] allocate() {
        allocatedCount++;
        // The count goes up whether the segment is reused or new.
        return available.isEmpty() ? new byte[Util.BUFFER_SEGMENT_SIZE] : available.remove(available.size() - 1);
    }

    @Override
    public synchronized void release(byte[] allocation) {
        // Release does not check the target, so the kept list can grow until the next reduction.
        available.add(allocation);
        allocatedCount--;
    }

    /**
     * The bytes of the segments given out and not yet released.
     */
    @Override
    public synchronized int getTotalBytesAllocated() {
        return allocatedCount * Util.BUFFER_SEGMENT_SIZE;
    }
}
