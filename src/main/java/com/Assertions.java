package com;

/**
 * State checks.
 */
public final class Assertions {

    /**
     * No instances; only the static check is used.
     */
    private Assertions() {}

    /**
     * Throws an IllegalStateException when expression is false.
     */
    public static void checkState(boolean expression) {
        if (!expression) {
            throw new IllegalStateException();
        }
    }
}
