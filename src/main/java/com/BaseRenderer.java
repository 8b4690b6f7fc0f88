/*
 * Runs a renderer through an int state that enable moves from 0 to 1, start from 1 to 2, stop from
 * 2 back to 1 and reset from 1 to 0, each checking the state first and then calling a no-op hook
 * that subclasses override. The current SampleStream, its time offset and two end-of-stream flags
 * are shared by replaceStream, resetPosition, reset and readSource. Subclasses pull data through
 * readSource, which shifts buffer and format times by the stream offset.
 */
package com;

import com.google.android.exoplayer2.Format;

import java.io.IOException;

/**
 * Base class for {@link Renderer}s.
 */
public abstract class BaseRenderer implements Renderer, RendererCapabilities {

    private final int trackType;

    protected int index;
    protected int state;
    protected RendererConfiguration configuration;
    protected SampleStream stream;
    /**
     * Starts true, so hasReadStreamToEnd reports true before any stream is set; replaceStream and
     * resetPosition clear it, and readSource sets it on an end-of-stream buffer.
     */
    protected boolean readEndOfStream;
    protected long streamOffsetUs;
    /**
     * Set only by setCurrentStreamFinal; while it is true replaceStream's check refuses a new
     * stream, until resetPosition or reset clears it.
     */
    protected boolean streamIsFinal;

    public BaseRenderer(int trackType) {
        this.trackType = trackType;
        readEndOfStream = true;
    }

    @Override
    public final int getTrackType() {
        return trackType;
    }

    /**
     * For a -4 result with data, timeUs 500 and streamOffsetUs 1,000,000 leave the buffer at
     * 1,000,500; an end-of-stream buffer sets readEndOfStream and returns -4 only once the stream
     * is final, -3 before that.
     */
    protected final int readSource(FormatHolder formatHolder, DecoderInputBuffer buffer, boolean formatRequired) {
        int result = stream.readData(formatHolder, buffer, formatRequired);
        if (result == -4) {
            if (buffer.isEndOfStream()) {
                readEndOfStream = true;
                return streamIsFinal ? -4 : -3;
            }
            buffer.timeUs += streamOffsetUs;
        } else if (result == -5) {
            Format format = formatHolder.format;
            // A subsampleOffsetUs of Long.MAX_VALUE is left as read; any other value is shifted by
            // streamOffsetUs in a copy that replaces the holder's format.
            if (format.subsampleOffsetUs != Long.MAX_VALUE) {
                formatHolder.format = format.copyWithSubsampleOffsetUs(format.subsampleOffsetUs + streamOffsetUs);
            }
        }
        return result;
    }

    @Override
    public final SampleStream getStream() {
        return stream;
    }

    @Override
    public MediaClock getMediaClock() {
        return null;
    }

    @Override
    public final RendererCapabilities getCapabilities() {
        return this;
    }

    @Override
    public final void start() {
        Assertions.checkState(state == 1);
        state = 2;
        onStarted();
    }

    @Override
    public final void setIndex(int index) {
        this.index = index;
    }

    @Override
    public void handleMessage(int what, Object object) throws PlaybackException {
        // Do nothing.
    }

    @Override
    public final void resetPosition(long positionUs) throws PlaybackException {
        // Clearing streamIsFinal lets a later replaceStream pass its check again.
        streamIsFinal = false;
        readEndOfStream = false;
        onPositionReset(positionUs, false);
    }

    public void onPositionReset(long positionUs, boolean joining) throws PlaybackException {
        // Do nothing.
    }

    @Override
    public final void enable(RendererConfiguration configuration, Format[] formats, SampleStream stream,
                             long positionUs, boolean joining, long offsetUs) throws PlaybackException {
        // The steps run in this order, so a subclass sees onEnabled, then onStreamChanged through
        // replaceStream, then onPositionReset with the caller's joining flag.
        Assertions.checkState(state == 0);
        this.configuration = configuration;
        state = 1;
        onEnabled(joining);
        replaceStream(formats, stream, offsetUs);
        onPositionReset(positionUs, joining);
    }

    /**
     * Called when the renderer is enabled.
     * <p>
     * The default implementation is a no-op.
     */
    public void onEnabled(boolean joining) {
        // Do nothing.
    }

    public void onStreamChanged(Format[] formats) {
        // Do nothing.
    }

    @Override
    public final void replaceStream(Format[] formats, SampleStream stream, long offsetUs) {
        Assertions.checkState(!streamIsFinal);
        this.stream = stream;
        this.readEndOfStream = false;
        this.streamOffsetUs = offsetUs;
        onStreamChanged(formats);
    }

    @Override
    public final boolean hasReadStreamToEnd() {
        return readEndOfStream;
    }

    @Override
    public final int getState() {
        return state;
    }

    @Override
    public final void setCurrentStreamFinal() {
        streamIsFinal = true;
    }

    @Override
    public final boolean isStreamFinal() {
        return streamIsFinal;
    }

    @Override
    public int supportsMixedMimeTypeAdaptation() {
        return 0;
    }

    @Override
    public final void maybeThrowStreamError() throws IOException {
        stream.maybeThrowError();
    }

    @Override
    public final void stop() {
        Assertions.checkState(state == 2);
        state = 1;
        onStopped();
    }

    @Override
    public final void reset() {
        Assertions.checkState(state == 1);
        state = 0;
        // Dropping the stream and the final flag returns the renderer to state 0, the only state
        // enable accepts.
        stream = null;
        streamIsFinal = false;
        onDisabled();
    }

    public void onStarted() {
        // Do nothing.
    }

    public void onStopped() {
        // Do nothing.
    }

    public void onDisabled() {
        // Do nothing.
    }

}
