/*
 * Carries a user's promotion figures: a QR code address for each platform, the number of promoted
 * users and orders, and the usable promotion balance. It is a plain Serializable bean with paired
 * getters and setters and no logic between fields.
 */
package com.wellalia.wowojin.model.promotion;

import java.io.Serializable;

/**
 * 推广信息(推广用户、推广订单数)
 */
public class PromotionInfo implements Serializable {
    /*推广二维码Url*/
    private String promotionUrl;
    /*推广用户数*/
    private Integer promotionUsers = 0;
    /*推广订单数*/
    private Integer promotionSucc0Orders = 0;
    /*可用推广余额*/
    private Double promotionBalance = 0d;

    /**
     * Kept apart from promotionUrl so each platform can carry its own code address.
     */
    private String promotionIOSUrl;//ios推广页面二维码
    private String promotionAndroidUrl;//android推广页面二维码


    public String getPromotionUrl() {
        return promotionUrl;
    }

    public void setPromotionUrl(String promotionUrl) {
        this.promotionUrl = promotionUrl;
    }

    /**
     * The user count, order count and balance start at zero rather than null, so their getters
     * report 0 before any setter runs; a setter can still store null.
     */
    public Integer getPromotionUsers() {
        return promotionUsers;
    }

    public void setPromotionUsers(Integer promotionUsers) {
        this.promotionUsers = promotionUsers;
    }

    public Integer getPromotionSucc0Orders() {
        return promotionSucc0Orders;
    }

    public void setPromotionSucc0Orders(Integer promotionSucc0Orders) {
        this.promotionSucc0Orders = promotionSucc0Orders;
    }

    public Double getPromotionBalance() {
        return promotionBalance;
    }

    public void setPromotionBalance(Double promotionBalance) {
        this.promotionBalance = promotionBalance;
    }

    public String getPromotionIOSUrl() {
        return promotionIOSUrl;
    }

    public void setPromotionIOSUrl(String promotionIOSUrl) {
        this.promotionIOSUrl = promotionIOSUrl;
    }

    public String getPromotionAndroidUrl() {
        return promotionAndroidUrl;
    }

    public void setPromotionAndroidUrl(String promotionAndroidUrl) {
        this.promotionAndroidUrl = promotionAndroidUrl;
    }
}
