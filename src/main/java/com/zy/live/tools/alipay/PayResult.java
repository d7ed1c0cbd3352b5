/*
 * Copies the resultStatus and result entries out of an Alipay payment result map and exposes them
 * through getters. A null map or a missing key leaves the matching field null.
 */
package com.zy.live.tools.alipay;

import java.util.Map;

/**
 * 支付宝支付结果: 从 PayTask.payV2 返回的 Map 中取 resultStatus / result。
 * resultStatus 为 "9000" 时支付成功。
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        for (Map.Entry<String, String> entry : rawResult.entrySet()) {
            String key = entry.getKey();
            if ("resultStatus".equals(key)) {
                resultStatus = entry.getValue();
            } else if ("result".equals(key)) {
                result = entry.getValue();
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
