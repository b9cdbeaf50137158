// Stand-in for the GDT (Tencent ads) SDK's banner view: stays empty, every load reports no ad on the main looper.
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.qq.e.comm.util.AdError;

public class UnifiedBannerView extends FrameLayout {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final UnifiedBannerADListener listener;

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.listener = listener;
    }

    public void loadAD() {
        handler.post(() -> listener.onNoAD(new AdError(AdError.NO_AD, "no ad")));
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
    }
}
