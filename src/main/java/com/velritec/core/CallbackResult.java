package com.velritec.core;

import com.velritec.fgsdk.module.user.impl.UserListener;

/**
 * Read-only holder of a message, a code and a UserListener; it has getters but no setters or
 * constructor arguments.
 */
public class CallbackResult {
    private String message;
    private int code;
    private UserListener listener;

    public String getMessage() {
        return message;
    }

    public int getCode() {
        return code;
    }

    public UserListener getListener() {
        return listener;
    }

}
