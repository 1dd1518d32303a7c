/*
 * Two-way login outcome: onFailed carries nothing, onSuccess carries a message string.
 */
package com.velritec.fgsdk.module.user.impl;

public interface PlatformLoginResultListener {
    void onFailed();

    void onSuccess(String msg);
}
