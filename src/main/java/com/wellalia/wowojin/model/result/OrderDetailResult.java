/*
 * Carries one order's details together with its related repayments and two money figures.
 */
package com.wellalia.wowojin.model.result;

import java.util.List;

/**
 * 订单详情查询结果集
 */
public class OrderDetailResult {

    /**
     * 订单信息
     */
    private OrderDetail order;



    /**
     * 相关还款列表
     */
    private List<Object> repays;

    /**
     * Both amounts are kept as Strings, so any arithmetic needs them parsed first.
     */
    private String notpayMoney;
    private String payMoney;

    public OrderDetail getOrder() {
        return order;
    }

    public void setOrder(OrderDetail order) {
        this.order = order;
    }

    /**
     * Elements are typed as Object, so a caller must check and cast each one before use.
     */
    public List<Object> getRepays() {
        return repays;
    }

    public void setRepays(List<Object> repays) {
        this.repays = repays;
    }

    public String getNotpayMoney() {
        return notpayMoney;
    }

    public void setNotpayMoney(String notpayMoney) {
        this.notpayMoney = notpayMoney;
    }

    public String getPayMoney() {
        return payMoney;
    }

    public void setPayMoney(String payMoney) {
        this.payMoney = payMoney;
    }
}
