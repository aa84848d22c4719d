package com.sysaria.sdk.base.model;

import java.io.Serializable;

public class SZUserInfo implements Serializable {

    private String uid;
    private String token;
    private String username;
    private String loginTypeName;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setLoginTypeName(String loginTypeName) {
        this.loginTypeName = loginTypeName;
    }

    // token 不输出到日志
    @Override
    public String toString() {
        return "SZUserInfo{" +
                "uid='" + uid + '\'' +
                ", username='" + username + '\'' +
                ", loginTypeName='" + loginTypeName + '\'' +
                '}';
    }
}
