/*
 * Application subclass that exposes itself through the static instance and records which activity
 * was resumed most recently. It does this with lifecycle callbacks registered in onCreate. Other
 * classes read instance for an application context; GlobalHandler also compares an activity's
 * application against it.
 */
package com.solladex.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class HiApplication extends Application {

    public static HiApplication instance;

    private Activity topActivity;

    public HiApplication() {
        // Set already in the constructor, so instance is non-null for code that runs before
        // onCreate.
        instance = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Each resume overwrites the field, so returning to an earlier activity makes it
                // the top one again.
                topActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Cleared only when the destroyed activity is the tracked one; destroying a
                // background activity leaves the top as it is.
                if (topActivity == activity) {
                    topActivity = null;
                }
            }
        });
    }

    /**
     * The activity resumed last, kept until it is destroyed.
     */
    public Activity getTopActivity() {
        return topActivity;
    }
}
