/*
 * Tests BaseRenderer through an anonymous subclass fed by QueuedStream, a scripted SampleStream.
 * readSource is checked to shift format offsets and sample times by the offset given to enable,
 * and to hold back end of stream until setCurrentStreamFinal. Each lifecycle call is checked
 * against the state it needs. The states seen are 0 before enable and after reset, 1 after enable
 * or stop, and 2 after start.
 */
package com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.google.android.exoplayer2.Format;

import org.junit.Test;

import java.util.ArrayDeque;
import java.util.Arrays;

public class BaseRendererTest {

    /**
     * Sentinel that makes QueuedStream hand out an end-of-stream buffer. It is matched by
     * identity, so no other object can stand for it.
     */
    private static final Object END = new Object();

    /** The player's stream: hands out the queued formats, sample times (Long) and ends (END) in turn. */
    private static final class QueuedStream implements SampleStream {
        private final ArrayDeque<Object> items;

        QueuedStream(Object... items) {
            this.items = new ArrayDeque<>(Arrays.asList(items));
        }

        @Override
        public int readData(FormatHolder formatHolder, DecoderInputBuffer buffer, boolean formatRequired) {
            // poll returns null on an empty queue, so a drained stream reports -3 and writes
            // nothing to the holder or the buffer.
            Object next = items.poll();
            if (next == null) {
                return -3;
            }
            if (next instanceof Format) {
                formatHolder.format = (Format) next;
                return -5;
            }
            // This runs on every buffer read, so a Long item also clears an end-of-stream flag
            // left on the shared buffer by an earlier END.
            buffer.setEndOfStream(next == END);
            if (next instanceof Long) {
                buffer.timeUs = (Long) next;
            }
            return -4;
        }

        @Override
        public void maybeThrowError() {
        }
    }

    private final FormatHolder holder = new FormatHolder();
    private final DecoderInputBuffer buffer = new DecoderInputBuffer();

    /**
     * Enables a fresh renderer of track type 2 with no formats and the given stream offset. It is
     * left in state 1, not started.
     */
    private static BaseRenderer enabled(SampleStream stream, long offsetUs) throws PlaybackException {
        BaseRenderer renderer = new BaseRenderer(2) {};
        renderer.enable(new RendererConfiguration(), new Format[0], stream, 0, false, offsetUs);
        return renderer;
    }

    @Test
    public void goesThroughItsLifecycleAndShiftsWhatItReadsByTheStreamOffset() throws Exception {
        // With the 10_000_000 offset, the format's subsample offset 1000 reads back as 10_001_000.
        // The sample time 500_000 reads back as 10_500_000.
        QueuedStream stream = new QueuedStream(new Format(1000), 500_000L);
        BaseRenderer renderer = enabled(stream, 10_000_000L);
        assertEquals(1, renderer.getState());
        assertSame(stream, renderer.getStream());
        renderer.start();
        assertEquals(2, renderer.getState());

        assertEquals(-5, renderer.readSource(holder, buffer, false));
        assertEquals(10_001_000L, holder.format.subsampleOffsetUs);
        assertEquals(-4, renderer.readSource(holder, buffer, false));
        assertEquals(10_500_000L, buffer.timeUs);
        // Only a buffer flagged as end of stream sets this flag. Running out of queued items does
        // not set it.
        assertFalse(renderer.hasReadStreamToEnd());

        renderer.stop();
        assertEquals(1, renderer.getState());
        renderer.reset();
        assertEquals(0, renderer.getState());
        assertNull(renderer.getStream());
    }

    @Test
    public void endOfStreamIsReportedOnlyOnceTheStreamIsFinal() throws Exception {
        // The first END is read while the stream is not final, so readSource reports -3 instead of
        // the stream's -4, yet records that the stream was read to its end. The second END, read
        // after setCurrentStreamFinal, passes through with its flag set.
        BaseRenderer renderer = enabled(new QueuedStream(END, END), 0);

        assertEquals(-3, renderer.readSource(holder, buffer, false));
        assertTrue(renderer.hasReadStreamToEnd());

        renderer.setCurrentStreamFinal();
        assertEquals(-4, renderer.readSource(holder, buffer, false));
        assertTrue(buffer.isEndOfStream());
        assertTrue(renderer.hasReadStreamToEnd());
    }

    @Test
    public void subsampleOffsetOfLongMaxValueIsLeftAsIs() throws Exception {
        Format relative = new Format(Long.MAX_VALUE);
        // Long.MAX_VALUE is not shifted, and the holder keeps the very Format the stream handed
        // out.
        BaseRenderer renderer = enabled(new QueuedStream(relative), 10_000_000L);

        assertEquals(-5, renderer.readSource(holder, buffer, false));
        assertSame(relative, holder.format);
    }

    @Test
    public void eachStepChecksTheStateBeforeIt() throws Exception {
        // Before enable, in state 0, start, stop and reset all throw IllegalStateException.
        BaseRenderer renderer = new BaseRenderer(2) {};
        assertThrows(IllegalStateException.class, renderer::start);
        assertThrows(IllegalStateException.class, renderer::stop);
        assertThrows(IllegalStateException.class, renderer::reset);

        QueuedStream stream = new QueuedStream();
        renderer.enable(new RendererConfiguration(), new Format[0], stream, 0, false, 0);
        // In state 1, a second enable throws, and so does stop before start. In state 2, start and
        // reset throw until stop returns the renderer to 1.
        assertThrows(IllegalStateException.class,
                () -> renderer.enable(new RendererConfiguration(), new Format[0], stream, 0, false, 0));
        assertThrows(IllegalStateException.class, renderer::stop);
        renderer.start();
        assertThrows(IllegalStateException.class, renderer::start);
        assertThrows(IllegalStateException.class, renderer::reset);
        renderer.stop();

        // No replacement once the stream is final, until resetPosition or reset clears the flag.
        renderer.setCurrentStreamFinal();
        assertThrows(IllegalStateException.class, () -> renderer.replaceStream(new Format[0], stream, 0));
        renderer.resetPosition(0);
        renderer.replaceStream(new Format[0], stream, 0);
        renderer.setCurrentStreamFinal();
        renderer.reset();
        renderer.enable(new RendererConfiguration(), new Format[0], stream, 0, false, 0);
        assertEquals(1, renderer.getState());
    }
}
