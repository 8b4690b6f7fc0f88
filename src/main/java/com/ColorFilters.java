package com;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.widget.ImageView;

/**
 * The effect list's colour filters. Each one sets a ColorMatrixColorFilter on the ImageView in
 * place of any earlier one; identity clears it.
 */
public final class ColorFilters {

    private ColorFilters() {}

    public static void identity(ImageView imageView) {
        // Removes the filter outright rather than setting an identity matrix.
        imageView.clearColorFilter();
    }

    public static void grayscale(ImageView imageView) {
        // Saturation 0 turns every colour into its grey level.
        apply(imageView, saturation(0));
    }

    /** Half the colour, with blue raised a little. */
    public static void desaturateCool(ImageView imageView) {
        apply(imageView, saturation(0.5f), scale(0.95f, 1f, 1.1f, 0));
    }

    public static void highContrast(ImageView imageView) {
        apply(imageView, contrast(1.5f));
    }

    public static void mildContrast(ImageView imageView) {
        apply(imageView, contrast(1.2f));
    }

    public static void brighten(ImageView imageView) {
        apply(imageView, scale(1f, 1f, 1f, 40));
    }

    /** More contrast and a little more light. */
    public static void contrastLift(ImageView imageView) {
        apply(imageView, contrast(1.3f), scale(1f, 1f, 1f, 20));
    }

    public static void coolTintSoft(ImageView imageView) {
        apply(imageView, scale(0.95f, 1f, 1.1f, 0));
    }

    public static void coolTint(ImageView imageView) {
        apply(imageView, scale(0.85f, 1f, 1.25f, 0));
    }

    public static void warmTint(ImageView imageView) {
        apply(imageView, scale(1.2f, 1.05f, 0.85f, 0));
    }

    public static void boostRedGreen(ImageView imageView) {
        apply(imageView, scale(1.25f, 1.25f, 1f, 0));
    }

    /** Sepia-like old-photo tone: greys the colours and then warms them. */
    public static void warmVintage(ImageView imageView) {
        // Greying runs first, then the warm scale adds 10, so black comes out at 10.
        apply(imageView, saturation(0.3f), scale(1.15f, 1f, 0.75f, 10));
    }

    public static void highWarmth(ImageView imageView) {
        apply(imageView, scale(1.4f, 1.1f, 0.7f, 0));
    }

    public static void brightWarm(ImageView imageView) {
        apply(imageView, scale(1.2f, 1.05f, 0.85f, 30));
    }

    /** Flat, washed-out tone: less contrast and colour, lifted blacks. */
    public static void fadedTone(ImageView imageView) {
        // Contrast 0.7 moves black to 128 * 0.3 = 38.4, and the offset lifts it to 58.4.
        apply(imageView, saturation(0.7f), contrast(0.7f), scale(1f, 1f, 1f, 20));
    }

    public static void coolFade(ImageView imageView) {
        apply(imageView, saturation(0.7f), contrast(0.7f), scale(0.9f, 1f, 1.15f, 20));
    }

    public static void softWarm(ImageView imageView) {
        apply(imageView, scale(1.1f, 1.03f, 0.92f, 0));
    }

    public static void muteBlue(ImageView imageView) {
        apply(imageView, scale(1f, 1f, 0.6f, 0));
    }

    public static void muteBlueBright(ImageView imageView) {
        apply(imageView, scale(1f, 1f, 0.6f, 30));
    }

    /**
     * Sets the product of the given matrices, the first applied first.
     */
    private static void apply(ImageView imageView, ColorMatrix... steps) {
        // A new ColorMatrix is the identity, so with no steps nothing changes.
        ColorMatrix matrix = new ColorMatrix();
        for (ColorMatrix step : steps) {
            // postConcat applies each step after the ones before it, so swapping steps changes the
            // result; saturation then scale tints the greyed colours.
            matrix.postConcat(step);
        }
        imageView.setColorFilter(new ColorMatrixColorFilter(matrix));
    }

    private static ColorMatrix saturation(float amount) {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(amount);
        return matrix;
    }

    /**
     * Multiplies each channel and then adds offset (0..255 scale) to all three.
     */
    private static ColorMatrix scale(float red, float green, float blue, float offset) {
        // The fourth row keeps alpha unchanged; results outside 0..255 are clamped, so brighten's
        // +40 takes 230 to 255.
        return new ColorMatrix(new float[] {
                red, 0, 0, 0, offset,
                0, green, 0, 0, offset,
                0, 0, blue, 0, offset,
                0, 0, 0, 1, 0 });
    }

    /**
     * Stretches each channel away from mid grey (128) by the given factor.
     */
    private static ColorMatrix contrast(float factor) {
        // e.g. factor 1.5 gives offset -64: 128 stays at 128, 200 becomes 236 and 100 becomes 86.
        float offset = 128 * (1 - factor);
        return new ColorMatrix(new float[] {
                factor, 0, 0, 0, offset,
                0, factor, 0, 0, offset,
                0, 0, factor, 0, offset,
                0, 0, 0, 1, 0 });
    }
}
