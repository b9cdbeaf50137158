/*
 * Starts activities by class from any context, optionally with a bundle of extras. The login
 * screen is launched from the application instance.
 */
package com.solladex.app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.solladex.app.login.LoginFrame;
import com.solladex.base.HiApplication;

public class ActivityUtil {

    public static void launchActivity(Context context, Class<?> cls) {
        launchActivity(context, cls, null);
    }

    public static void launchActivity(Context context, Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(context, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // A context that is not an activity has no task to start into, so startActivity needs
        // NEW_TASK there.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void launchLoginActivity() {
        // Uses the application instance, so no activity is needed and the intent always gets
        // NEW_TASK.
        launchActivity(HiApplication.instance, LoginFrame.class);
    }
}
