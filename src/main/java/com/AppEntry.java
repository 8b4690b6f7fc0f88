/*
 * Mutable holder of a name, package name and icon name, all set through the constructor.
 */
package com;

public final class AppEntry {

    public String name;
    public String packageName;
    public String iconName;

    public AppEntry(String name, String packageName, String iconName) {
        this.name = name;
        this.packageName = packageName;
        this.iconName = iconName;
    }
}
