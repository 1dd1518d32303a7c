/*
 * Single-method callback that receives the share answer as a RetRecord.
 */
package com.velritec.fgsdk.module.share.impl;

import com.velritec.fgsdk.module.user.bean.RetRecord;

public interface ShareListener {
    void onShare(RetRecord record);
}
