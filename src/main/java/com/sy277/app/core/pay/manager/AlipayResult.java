/*
 * Parses an Alipay reply into three fields. The string form is split into key=value pairs and fed
 * to the map constructor, so both forms end in the same fields. Null input or any absent key
 * leaves that field null.
 */
package com.sy277.app.core.pay.manager;

import java.util.HashMap;
import java.util.Map;

/**
 * Result of an Alipay PayTask call: the "resultStatus={..};memo={..};result={..}" string of
 * pay(), or the map of payV2().
 */
public class AlipayResult {

    private String resultStatus;
    private String result;
    private String memo;

    public AlipayResult(String raw) {
        this(parse(raw));
    }

    public AlipayResult(Map<String, String> map) {
        if (map == null) return;
        resultStatus = map.get("resultStatus");
        result = map.get("result");
        memo = map.get("memo");
    }

    private static Map<String, String> parse(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null) return map;
        // For example, "a={1};b=2;x" gives a→"1" and b→"2". The part x has no '=' and is skipped,
        // and a repeated key keeps its last value.
        for (String part : raw.split(";")) {
            int eq = part.indexOf('=');
            if (eq < 0) continue;
            String value = part.substring(eq + 1);
            // Braces are dropped only when both are present; the key is trimmed, the value is not.
            if (value.startsWith("{") && value.endsWith("}")) {
                value = value.substring(1, value.length() - 1);
            }
            map.put(part.substring(0, eq).trim(), value);
        }
        return map;
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }
}
