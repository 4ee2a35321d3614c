/*
 * Plain holder for one order: ids, status, item text, and the price, down payment, monthly
 * payment, due day and instalment count. Some fields have both accessors, while item id, user id,
 * item order and instalment count have setters only. Nothing is computed here: the monthly payment
 * is stored as given, not derived from the price and count.
 */
package com.wellalia.wowojin.model.result;

/**
 * 订单信息. Amounts are in yuan.
 */
public class OrderDetail {
    private int orderid;
    // 订单状态
    private int orderstat;
    private int itemid;
    private int userid;
    private String itemname;
    private String itemattribute;
    private String itemorder;
    /**
     * Amounts are float, so a value such as 0.1 is held only approximately, to about seven
     * significant digits.
     */
    private float price;
    // 首付
    private float firstpay;
    // 月供
    private float monthpay;
    // 每月还款日
    private int monthday;
    // 分期数
    private int paycount;

    public int getOrderid() {
        return orderid;
    }

    public void setOrderid(int orderid) {
        this.orderid = orderid;
    }

    /**
     * Returns the raw status code; this class defines no meaning for its values.
     */
    public int getOrderstat() {
        return orderstat;
    }

    public void setOrderstat(int orderstat) {
        this.orderstat = orderstat;
    }

    public void setItemid(int itemid) {
        this.itemid = itemid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public String getItemname() {
        return itemname;
    }

    public void setItemname(String itemname) {
        this.itemname = itemname;
    }

    public String getItemattribute() {
        return itemattribute;
    }

    public void setItemattribute(String itemattribute) {
        this.itemattribute = itemattribute;
    }

    public void setItemorder(String itemorder) {
        this.itemorder = itemorder;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public float getFirstpay() {
        return firstpay;
    }

    public void setFirstpay(float firstpay) {
        this.firstpay = firstpay;
    }

    public float getMonthpay() {
        return monthpay;
    }

    public void setMonthpay(float monthpay) {
        this.monthpay = monthpay;
    }

    public int getMonthday() {
        return monthday;
    }

    public void setMonthday(int monthday) {
        this.monthday = monthday;
    }

    public void setPaycount(int paycount) {
        this.paycount = paycount;
    }
}
