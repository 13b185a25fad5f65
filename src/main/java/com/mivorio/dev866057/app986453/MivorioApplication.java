/*
 * Stores itself in a static field during onCreate so that code without a context can reach the
 * application; getInstance returns null until then.
 */
package com.mivorio.dev866057.app986453;

import android.app.Application;

/**
 * The application, kept for the classes that need a context outside any activity.
 */
public class MivorioApplication extends Application {
    private static MivorioApplication instance;

    public static MivorioApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
