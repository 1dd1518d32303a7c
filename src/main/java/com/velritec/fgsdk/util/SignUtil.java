/*
 * Builds a request signature. The JSON's top-level pairs are turned into strings, sorted by key
 * through Sorter and joined as key=value pairs with '&'. The MD5 hex of that text is the
 * signature, and sign(JSONObject) chains the two steps.
 */
package com.velritec.fgsdk.util;

import com.bytedance.app.sort.Sorter;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class SignUtil {

    /**
     * key=value pairs sorted by key and joined by '&', e.g. "money=6.00&orderid=1&uid=2".
     */
    public static String joinParams(JSONObject json) {
        List<Sorter.Entry> entries = new ArrayList<>();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // Values go in unescaped, so a value holding '&' or '=' changes the joined text and
            // the signature.
            entries.add(new Sorter.Entry(key, json.optString(key)));
        }
        Sorter.sort(entries);
        StringBuilder sb = new StringBuilder();
        for (Sorter.Entry entry : entries) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(entry.key).append('=').append(entry.value);
        }
        return sb.toString();
    }

    /**
     * Lower-case hex MD5 of the UTF-8 bytes.
     */
    public static String sign(String str) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff gives 0 to 255, so each byte prints as exactly two hex digits, and 16
                // bytes make 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this only wraps a checked exception that is
            // not expected to occur.
            throw new IllegalStateException(e);
        }
    }

    public static String sign(JSONObject json) {
        return sign(joinParams(json));
    }
}
