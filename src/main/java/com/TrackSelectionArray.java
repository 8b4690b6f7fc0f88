package com;

/**
 * The tracks selected for the renderers, one entry per renderer, null where a renderer has none.
 */
public final class TrackSelectionArray {
    public final Object[] selections;

    /**
     * Keeps the varargs array as passed, so its length is the number of renderers.
     */
    public TrackSelectionArray(Object... selections) {
        this.selections = selections;
    }
}
