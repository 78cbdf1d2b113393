/*
 * Splits a semicolon-separated pay result and keeps the text inside the braces of its resultStatus
 * and result fields; other fields such as memo are ignored, and a missing field leaves null.
 */
package com.order.fastcadence.wedgit;

/**
 * 支付宝支付结果，解析 resultStatus={..};memo={..};result={..}
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(String rawResult) {
        for (String param : rawResult.split(";")) {
            if (param.startsWith("resultStatus={")) {
                resultStatus = getValue(param, "resultStatus={");
            } else if (param.startsWith("result={")) {
                result = getValue(param, "result={");
            }
        }
    }

    private static String getValue(String param, String prefix) {
        // Takes the text after the prefix up to the last '}', so "resultStatus={9000}" gives
        // "9000".
        return param.substring(prefix.length(), param.lastIndexOf("}"));
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
