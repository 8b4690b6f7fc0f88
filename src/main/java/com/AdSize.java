package com;

/**
 * <p>
 * The size of a banner ad. There are six sizes available:
 * <p>
 * {@link #SIZE_FLUID} - width -1, height -2
 * <p>
 * {@link #SIZE_320X50} - 320x50
 * <p>
 * {@link #SIZE_300X250} - 300x250
 * <p>
 * {@link #SIZE_468X60} - 468x60
 * <p>
 * {@link #SIZE_728X90} - 728x90
 * <p>
 * {@link #SIZE_160X600} - 160x600
 */
@Deprecated
public final class AdSize {

    public static final AdSize SIZE_FLUID;

    public static final AdSize SIZE_320X50;

    public static final AdSize SIZE_300X250;

    public static final AdSize SIZE_468X60;

    public static final AdSize SIZE_728X90;

    public static final AdSize SIZE_160X600;

    /**
     * equals, hashCode and toString all read this object, so it must not be null.
     */
    public final AdSizeImpl wrappedSize;

    static {
        SIZE_FLUID = new AdSize(-1, -2);
        SIZE_320X50 = new AdSize(320, 50);
        SIZE_300X250 = new AdSize(300, 250);
        SIZE_468X60 = new AdSize(468, 60);
        SIZE_728X90 = new AdSize(728, 90);
        SIZE_160X600 = new AdSize(160, 600);
    }

    /**
     * Creates an {@code AdSize} with size {@code (width, height)}.
     */
    private AdSize(final int width, final int height) {
        this(new AdSizeImpl(width, height));
    }

    /**
     * Wraps the given size info.
     */
    public AdSize(AdSizeImpl wrappedSize) {
        this.wrappedSize = wrappedSize;
    }

    /**
     * Equal operator.
     */
    @Override
    public final boolean equals(final Object other) {
        if (!(other instanceof AdSize)) {
            return false;
        }

        final AdSize otherSize = (AdSize) other;
        return wrappedSize.equals(otherSize.wrappedSize);
    }

    /**
     * Hash code for use in containers.
     */
    @Override
    public final int hashCode() {
        return wrappedSize.hashCode();
    }

    @Override
    public final String toString() {
        return wrappedSize.toString();
    }
}
