package com;

/**
 * A clock that a renderer may give the player in place of the system clock.
 */
public interface MediaClock {
}
