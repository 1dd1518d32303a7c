/*
 * Plugs a web game into FGMainActivity by supplying the page to load and a guest-only login, then
 * keeps the login outcome in two public fields that others can read. ExampleRun builds this
 * activity through Robolectric and reads its webView afterwards, while the base class calls these
 * overrides. Every lifecycle, intent and back-press hook does nothing, and both key handlers
 * return false.
 */
package com.velritec.example;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.velritec.core.CallbackResult;
import com.velritec.fgsdk.ui.FGMainActivity;

// The least a web game does: a base URL, a login mode, and hooks it mostly leaves empty.
public class ExampleGameActivity extends FGMainActivity {
    /**
     * Holds the last message passed to onLoginError; it stays null until a login fails.
     */
    public String loginError;
    /**
     * Holds the last token passed to onLoginResult; it stays null until a login succeeds.
     */
    public String loginResult;

    @Override
    protected String getBaseUrl() {
        return "https://game.example.com/index.html";
    }

    @Override
    protected LoginType getLoginMode() {
        return LoginType.GUEST;
    }

    @Override
    protected CallbackResult getThirdPartyInfo() {
        // A fresh, empty CallbackResult, since a guest login brings no third-party details.
        return new CallbackResult();
    }

    @Override
    public void onLoginError(String errorMsg) {
        Log.i("ExampleGame", "showLogin: " + errorMsg);
        loginError = errorMsg;
    }

    @Override
    public void onLoginResult(String token) {
        Log.i("ExampleGame", "pay: " + token);
        loginResult = token;
    }

    @Override
    protected void thirdPartyLogin() {
    }

    @Override
    protected void afterOnCreate(Bundle savedInstanceState) {
    }

    @Override
    protected void onThirdPartyInfo(CallbackResult result) {
    }

    @Override
    protected void handleActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    protected void handleNewIntent(Intent intent) {
    }

    @Override
    protected void onResumeHook() {
    }

    @Override
    protected void onPauseHook() {
    }

    @Override
    protected void onStopHook() {
    }

    @Override
    protected void onDestroyHook() {
    }

    @Override
    protected void onStartHook() {
    }

    @Override
    protected void onBackPressedHook() {
    }

    @Override
    protected void onRestartHook() {
    }

    @Override
    protected boolean onKeyUpHandler(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    protected boolean onKeyDownHandler(int keyCode, KeyEvent event) {
        return false;
    }
}
