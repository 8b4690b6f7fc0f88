package com;

import android.app.ActionBar;

/**
 * Thin wrapper over a window's ActionBar; each call passes straight on to it.
 */
public final class ActionBarCompat {

    private final ActionBar actionBar;

    /**
     * Package-private, so wrappers are made within this package, as ActionBarHelper does.
     */
    ActionBarCompat(ActionBar actionBar) {
        this.actionBar = actionBar;
    }

    public void setHomeButtonEnabled(boolean enabled) {
        actionBar.setHomeButtonEnabled(enabled);
    }
}
