/*
 * Mutable holder of four public strings, with no behaviour.
 */
package com;

public final class AppDetails {

    public String title;
    public String description;
    public String extra;
    public String link;
}
