package com;

/**
 * Why an ad failed to load; the listeners only pass it on.
 */
public final class AdError {
}
