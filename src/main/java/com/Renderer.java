/*
 * Declares the calls through which a renderer is queried, configured and driven: track type,
 * capabilities and clock queries; enabling with a configuration, formats and a SampleStream;
 * starting; swapping or finalising the stream; position resets; messages; stopping and resetting.
 * Only enable, resetPosition and handleMessage throw PlaybackException, and maybeThrowStreamError
 * throws IOException.
 */
package com;

import com.google.android.exoplayer2.Format;

import java.io.IOException;

/**
 * Renders the media of one track type, read from a {@link SampleStream}. Its state goes 0
 * (disabled), 1 (enabled) and 2 (started).
 */
public interface Renderer {
    int getTrackType();

    RendererCapabilities getCapabilities();

    void setIndex(int index);

    MediaClock getMediaClock();

    int getState();

    void enable(RendererConfiguration configuration, Format[] formats, SampleStream stream,
                long positionUs, boolean joining, long offsetUs) throws PlaybackException;

    void start();

    void replaceStream(Format[] formats, SampleStream stream, long offsetUs);

    SampleStream getStream();

    boolean hasReadStreamToEnd();

    void setCurrentStreamFinal();

    boolean isStreamFinal();

    void maybeThrowStreamError() throws IOException;

    void resetPosition(long positionUs) throws PlaybackException;

    void handleMessage(int what, Object object) throws PlaybackException;

    void stop();

    void reset();
}
