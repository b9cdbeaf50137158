// Stand-in for the Pangle (CSJ) ad SDK's full-screen video ad (never loaded by the stand-in).
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

public interface TTFullScreenVideoAd {
    void showFullScreenVideoAd(Activity activity);
}
