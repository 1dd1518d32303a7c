/*
 * Carries one answer as four values fixed at construction, since there are no setters;
 * ResponseParser.build and parse create them. getData hands out the stored JSONObject itself, so
 * edits made through it change the record.
 */
package com.velritec.fgsdk.module.user.bean;

import org.json.JSONObject;

/**
 * One server or SDK answer: errno (1001 success), message, statusCode and the data object, which
 * may be null.
 */
public class RetRecord {
    private int errno;
    private String message;
    private int statusCode;
    private JSONObject data;

    public RetRecord(int errno, String message, int statusCode, JSONObject data) {
        this.errno = errno;
        this.message = message;
        this.statusCode = statusCode;
        this.data = data;
    }

    public int getErrno() {
        return errno;
    }

    public String getMessage() {
        return message;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public JSONObject getData() {
        return data;
    }
}
