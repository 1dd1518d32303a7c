/*
 * Turns a server body into a RetRecord. Only errno is required: a missing msg becomes an empty
 * string, a missing code becomes 0, and a missing or non-object data becomes null.
 */
package com.velritec.fgsdk.util;

import com.velritec.fgsdk.module.user.bean.RetRecord;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseParser {

    public static RetRecord build(int errno, String message, int statusCode, JSONObject data) {
        return new RetRecord(errno, message, statusCode, data);
    }

    /**
     * Reads {"errno":…,"msg":…,"code":…,"data":{…}}. A body that is no such object (an empty
     * or null body from a failed request too) throws JSONException.
     */
    public static RetRecord parse(String body) throws JSONException {
        JSONObject json = new JSONObject(body == null ? "" : body);
        return build(json.getInt("errno"), json.optString("msg"), json.optInt("code"), json.optJSONObject("data"));
    }
}
