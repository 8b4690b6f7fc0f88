package com;

/**
 * Thrown when playback fails.
 */
public final class PlaybackException extends Exception {
}
