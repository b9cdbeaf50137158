/*
 * The channel id is the build flavor name from BuildConfig.
 */
package com.solladex.app.util;

import com.solladex.app.BuildConfig;

public class AppChannelUtil {

    public static String getChannelId() {
        return BuildConfig.FLAVOR;
    }
}
