package com;

/**
 * The player's configuration for a renderer, handed to it on enable.
 */
public final class RendererConfiguration {
}
