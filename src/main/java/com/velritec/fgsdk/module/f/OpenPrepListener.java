package com.velritec.fgsdk.module.f;

import org.json.JSONObject;

/**
 * Title: OpenPrepListener
 * <p>
 * Description: 开服监听器
 */
public interface OpenPrepListener {
    /**
     * Receives the server's "data" object once login may go ahead.
     */
    void onOpenPrep(JSONObject data);
}
