/*
 * Login callbacks; LoginSelectDialog wraps one so it can close its loading notice in afterAuth.
 */
package com.velritec.fgsdk.module.user.impl;

import com.velritec.fgsdk.module.user.bean.RetRecord;

public interface UserListener {
    void beforeAuth();

    void doAuth();

    void afterAuth(RetRecord record);
}
