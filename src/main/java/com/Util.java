package com;

/**
 * Media buffer sizes.
 */
public final class Util {

    /**
     * The size of one allocation: 64 KiB.
     */
    public static final int BUFFER_SEGMENT_SIZE = 64 * 1024;

    private Util() {}

    /**
     * The default buffer size in bytes for a track type: 54 segments for audio (1), 200 for video
     * (2), 2 for text (3) and metadata (4), and video, audio and text together for the default
     * type (0).
     *
     * @throws IllegalStateException for any other type.
     */
    public static int getDefaultBufferSize(int trackType) {
        switch (trackType) {
            case 0:
                // 256 segments: 256 x 65536 = 16777216 bytes, or 16 MiB.
                return (200 + 54 + 2) * BUFFER_SEGMENT_SIZE;
            case 1:
                // 54 x 64 KiB = 3456 KiB.
                return 54 * BUFFER_SEGMENT_SIZE;
            case 2:
                return 200 * BUFFER_SEGMENT_SIZE;
            case 3:
            case 4:
                return 2 * BUFFER_SEGMENT_SIZE;
            default:
                throw new IllegalStateException();
        }
    }
}
