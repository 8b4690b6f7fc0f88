package com;

/**
 * What a {@link Renderer} can play.
 */
public interface RendererCapabilities {
    /**
     * Matches the track type of the Renderer these capabilities describe.
     */
    int getTrackType();

    /**
     * 0 when the renderer cannot switch between formats of different mime types.
     */
    int supportsMixedMimeTypeAdaptation();
}
