// Stand-in for KLog (com.socks.library): plain android.util.Log.
package com.socks.library;

import android.text.TextUtils;
import android.util.Log;

public class KLog {
    /**
     * Fixed tag; real KLog also prints the caller's location.
     */
    private static final String TAG = "KLog";

    public static void i(Object msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void i(String tag, Object... msg) {
        Log.i(tag, TextUtils.join(" ", msg));
    }

    public static void e(Object msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
