/*
 * Parses an Alipay authorization response map in two passes. The first pass picks resultStatus and
 * result out of the map. The second splits result on & into key=value pairs and keeps auth_code
 * and result_code, optionally stripping surrounding quotes from each value. Any field that is not
 * found stays null.
 */
package com.zy.live.tools.alipay;

import android.text.TextUtils;

import java.util.Map;

/**
 * 支付宝授权结果: resultStatus / result, 并从 result ("k=v&k=v") 中取
 * result_code, auth_code。resultStatus "9000" 且 result_code "200" 为授权成功。
 */
public class AuthResult {
    private String resultStatus;
    private String result;
    private String resultCode;
    private String authCode;

    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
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
        // With no result text, resultCode and authCode stay null.
        if (TextUtils.isEmpty(result)) {
            return;
        }
        for (String pair : result.split("&")) {
            // Only the first = splits a pair, so a value may itself contain =; a pair without any
            // = is skipped.
            int eq = pair.indexOf('=');
            if (eq < 0) {
                continue;
            }
            String key = pair.substring(0, eq);
            String value = pair.substring(eq + 1);
            // Quotes are stripped before the key is matched, so both kept values come out
            // unquoted.
            if (removeBrackets) {
                value = removeBrackets(value);
            }
            if ("auth_code".equals(key)) {
                authCode = value;
            } else if ("result_code".equals(key)) {
                resultCode = value;
            }
        }
    }

    /**
     * Drops at most one leading and one trailing double quote, so "abc" becomes abc and a lone "
     * becomes an empty string.
     */
    private String removeBrackets(String value) {
        if (value.startsWith("\"")) {
            value = value.substring(1);
        }
        if (value.endsWith("\"")) {
            value = value.substring(0, value.length() - 1);
        }
        return value;
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getAuthCode() {
        return authCode;
    }
}
