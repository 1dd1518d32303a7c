/*
 * Argument-free callback for when the player leaves the game.
 */
package com.velritec.fgsdk.module.user.impl;

public interface UserExitGameListener {
    void onExitGame();
}
