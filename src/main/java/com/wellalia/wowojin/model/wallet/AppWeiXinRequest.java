/*
 * Write-only request body for a WeChat top-up: the amount and a token each have a setter and no
 * getter.
 */
package com.wellalia.wowojin.model.wallet;

/**
 * 微信充值预下单请求
 */
public class AppWeiXinRequest {
    /*充值金额，单位分*/
    private int totalFee;
    private String token;

    public void setTotalFee(int totalFee) {
        this.totalFee = totalFee;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
