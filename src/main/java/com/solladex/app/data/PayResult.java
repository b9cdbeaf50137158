package com.solladex.app.data;

import java.util.Map;

/**
 * Alipay's payV2 answer; only the status is read ("9000" = paid).
 */
public class PayResult {
    private String resultStatus;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult != null) {
            resultStatus = rawResult.get("resultStatus");
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
