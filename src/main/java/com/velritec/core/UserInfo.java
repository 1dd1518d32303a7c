/*
 * Plain bean of a user's identifiers, profile fields and credentials as strings. FGSDKApi.login
 * passes one to LoginManager.loginWithParams so a login can use values the caller already holds.
 */
package com.velritec.core;

public class UserInfo {
    private String userId;
    private String userName;
    private String token;
    private String phone;
    private String avatar;
    private String nickname;
    private String code;
    private String unionid;
    private String accessToken;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * Avatar, nickname and unionid have getters only, so on an instance filled through the setters
     * they read back null.
     */
    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getUnionid() {
        return unionid;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}
