// Stands in for ExoPlayer's com.google.android.exoplayer2.Format, which is not served: only the
// subsample offset that BaseRenderer shifts by the stream offset.
package com.google.android.exoplayer2;

public final class Format {

    /**
     * Added to the times of subsamples such as captions; Long.MAX_VALUE means their times are
     * relative to their sample's.
     */
    public final long subsampleOffsetUs;

    public Format(long subsampleOffsetUs) {
        this.subsampleOffsetUs = subsampleOffsetUs;
    }

    /**
     * A copy of this format with the given subsample offset.
     */
    public Format copyWithSubsampleOffsetUs(long subsampleOffsetUs) {
        return new Format(subsampleOffsetUs);
    }
}
