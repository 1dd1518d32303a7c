/*
 * Receives the outcome of role and game-record uploads, with onSuccess for errno 1001 and
 * onFailure otherwise.
 */
package com.velritec.fgsdk.module.role;

public interface RoleActionListener {
    public void onSuccess();
    public void onFailure();
}
