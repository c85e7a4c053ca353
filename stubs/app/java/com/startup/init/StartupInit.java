package com.startup.init;

import android.app.Application;

/**
 * Stand-in for an outside start-up library that App.onCreate calls. Nothing in the source tree
 * tells what the real init does, so this one does nothing.
 */
public class StartupInit {

    public static void init(Application application) {
    }
}
