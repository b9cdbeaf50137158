// Stand-in for the Alipay SDK's PayTask: there is no Alipay here, so every payment answers unpaid (never "9000").
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "未付款：此处没有支付宝，支付没有进行");
        return result;
    }
}
