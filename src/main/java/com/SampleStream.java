package com;

import java.io.IOException;

/**
 * A stream of media samples that a renderer reads.
 */
public interface SampleStream {
    /**
     * Reads the next format or sample: -5 when a format was put into formatHolder, -4 when a
     * sample or the end of the stream was put into buffer, -3 when nothing was read.
     */
    int readData(FormatHolder formatHolder, DecoderInputBuffer buffer, boolean formatRequired);

    /**
     * Throws the error that stops the stream from being read, if there is one.
     */
    void maybeThrowError() throws IOException;
}
