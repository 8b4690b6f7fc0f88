package com;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Holds the bitmap an editing session hands between its steps.
 */
public final class GalleryUtils {

    /**
     * The last bitmap the editor rendered for a sticker, or null when nothing is cached.
     */
    public static Bitmap cachedBitmap;

    /**
     * Starts an editing session with nothing cached.
     */
    public static void init(Context context) {
        // The context is not used; init only clears the cached bitmap.
        cachedBitmap = null;
    }
}
