/*
 * Receives role lookup results along with the reply's data object, which can be null on either
 * path.
 */
package com.velritec.fgsdk.module.role;

import org.json.JSONObject;

public interface RoleInfoCallback {
    public void onSuccess(JSONObject jsonData);
    public void onFailure(JSONObject jsonData);
}
