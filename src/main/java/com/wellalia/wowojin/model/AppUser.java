/*
 * Registration data, filled through setters. Only username and password can be read back; the
 * other four fields have setters only and are never read in this class.
 */
package com.wellalia.wowojin.model;

/**
 * 注册信息. password is expected already encoded; promoterId may stay null.
 */
public class AppUser {
    private String username;
    private String password;
    // 所在城市
    private String areaname;
    // 短信验证码
    private String code;
    private String telphone;
    // 推广人
    private Long promoterId;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setAreaname(String areaname) {
        this.areaname = areaname;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setTelphone(String telphone) {
        this.telphone = telphone;
    }

    /**
     * Here no promoter is null, unlike Account, which stores -1 in a long.
     */
    public void setPromoterId(Long promoterId) {
        this.promoterId = promoterId;
    }
}
