/*
 * Static helpers for null checks, number parsing, formatting, URL building and turning JSON into a
 * map.
 */
package com.velritec.fgsdk.util;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class ObjectUtil {

    public static boolean isEmpty(String str) {
        // Whitespace counts as content here, unlike in ConfigUtils.get, so " " is not empty.
        return str == null || str.length() == 0;
    }

    public static boolean isNull(Object obj) {
        return obj == null;
    }

    /**
     * Throws NumberFormatException for anything but a whole number (surrounding spaces are
     * ignored), and NullPointerException for null.
     */
    public static int parseInt(String str) {
        return Integer.parseInt(str.trim());
    }

    /**
     * Two decimals with a dot, whatever the device locale: 6 becomes "6.00".
     */
    public static String formatMoney(double money) {
        return String.format(Locale.US, "%.2f", money);
    }

    public static String formatString(String format, Object... args) {
        // Uses the default locale, so decimals may come out with a comma, unlike formatMoney.
        return String.format(format, args);
    }

    public static String buildUrl(String baseUrl, String apiToken) {
        // Adds the token as a query parameter: "a.html" becomes "a.html?api_token=T" and
        // "a.html?x=1" becomes "a.html?x=1&api_token=T". The token is not URL-encoded.
        return baseUrl + (baseUrl.contains("?") ? "&" : "?") + "api_token=" + apiToken;
    }

    /**
     * The keys keep the JSON object's order; every value becomes its string form.
     */
    public static Map<String, String> toMap(JSONObject json) {
        Map<String, String> map = new LinkedHashMap<>();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // optString turns nested objects and arrays into their JSON text.
            map.put(key, json.optString(key));
        }
        return map;
    }
}
