/*
 * Single-method callback that receives the payment answer as a RetRecord.
 */
package com.velritec.fgsdk.module.pay.impl;

import com.velritec.fgsdk.module.user.bean.RetRecord;

public interface PayListener {
    void onPay(RetRecord record);
}
