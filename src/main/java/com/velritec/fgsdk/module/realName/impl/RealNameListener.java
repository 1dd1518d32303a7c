/*
 * Single-method callback that receives the real-name verification answer as a RetRecord.
 */
package com.velritec.fgsdk.module.realName.impl;

import com.velritec.fgsdk.module.user.bean.RetRecord;

public interface RealNameListener {
    void onVerify(RetRecord record);
}
