package com;

/**
 * The width and height behind an {@link AdSize}; two sizes are equal when both match.
 */
public final class AdSizeImpl {
    private final int width;
    private final int height;

    public AdSizeImpl(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public boolean equals(Object other) {
        // Also turns away null, which is no instance of AdSizeImpl.
        if (!(other instanceof AdSizeImpl)) {
            return false;
        }
        AdSizeImpl otherSize = (AdSizeImpl) other;
        return width == otherSize.width && height == otherSize.height;
    }

    @Override
    public int hashCode() {
        // Equal sizes give equal hashes, as equals requires; e.g. 320x50 gives 31 * 320 + 50 =
        // 9970.
        return 31 * width + height;
    }

    /**
     * Width by height, e.g. "320x50".
     */
    @Override
    public String toString() {
        return width + "x" + height;
    }
}
