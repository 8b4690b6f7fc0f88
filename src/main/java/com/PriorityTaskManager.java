package com;

import java.util.Collections;
import java.util.PriorityQueue;

/**
 * The priorities of the tasks under way, highest first; a loader playing media holds priority 0.
 */
public final class PriorityTaskManager {
    public final Object lock = new Object();
    public final PriorityQueue<Integer> queue = new PriorityQueue<>(10, Collections.reverseOrder());
    public int highestPriority = Integer.MIN_VALUE;

    /**
     * Removes one task of priority 0.
     */
    public void remove() {
        synchronized (lock) {
            // PriorityQueue has no remove(int), so 0 is boxed to an Integer and one task of
            // priority 0 is removed, not the head.
            queue.remove(0);
            // Recomputed from what is left, so removing the last task puts the field back to
            // MIN_VALUE.
            highestPriority = queue.isEmpty() ? Integer.MIN_VALUE : queue.peek();
        }
    }
}
