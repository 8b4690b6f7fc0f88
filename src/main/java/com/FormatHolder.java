package com;

import com.google.android.exoplayer2.Format;

/**
 * Holds the format that a {@link SampleStream} read.
 */
public final class FormatHolder {
    /**
     * Null until set; public, so readers assign it directly.
     */
    public Format format;
}
