package com;

import android.app.Activity;

/**
 * Activity base for screens that drive the window's action bar through an ActionBarCompat.
 */
public class ActionBarActivity extends Activity {

    /**
     * One helper per activity, created with it; getActionBarHelper always returns this same
     * instance.
     */
    private final ActionBarHelper actionBarHelper = new ActionBarHelper();

    protected ActionBarHelper getActionBarHelper() {
        return actionBarHelper;
    }

    /**
     * Hands out the action bar of this activity's window.
     */
    public final class ActionBarHelper {

        public ActionBarCompat getActionBar() {
            // A new wrapper on every call, around whatever action bar the window has at that
            // moment.
            return new ActionBarCompat(ActionBarActivity.this.getActionBar());
        }
    }
}
