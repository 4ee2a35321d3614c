package com.wellalia.wowojin.model.account;

import java.io.Serializable;

/**
 * 登录账户. area is the city name; promoterAccount is -1 when the account has no promoter.
 */
public class Account implements Serializable {
    private String username;
    private String password;
    private String area;
    // 推广账户
    private long promoterAccount = -1;

    public String getUsername() {
        return username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public long getPromoterAccount() {
        return promoterAccount;
    }
}
