/*
 * Stand-in for Capacitor's Plugin, the base class of a native plugin: the bridge hands it the
 * activity that hosts it.
 */
package com.getcapacitor;

import android.app.Activity;

public class Plugin {
    Activity activity;

    public Activity getActivity() {
        return activity;
    }
}
