package com;

/**
 * Holds one sample that a {@link SampleStream} read: its time, or that the stream ended.
 */
public final class DecoderInputBuffer {
    public long timeUs;
    /**
     * False until setEndOfStream(true), and it stays set until a later call clears it.
     */
    private boolean endOfStream;

    public void setEndOfStream(boolean endOfStream) {
        this.endOfStream = endOfStream;
    }

    public boolean isEndOfStream() {
        return endOfStream;
    }
}
