/*
 * One payment plan for a goods item: first payment, rental period in days, instalment amount and
 * final price, all 0 until set.
 */
package com.wellalia.wowojin.model.result;

/**
 * 商品规格
 */


public class Pod {

    private float firstpay;//首付款

    private int monthday;//分租天数

    private float fqpay;//分期支付金额

    private float actualPrice;// 计算 + 加息 后的实际价格

    /**
     * Plain accessors with no validation; zero or negative values are stored as given.
     */
    public float getFirstpay() {
        return firstpay;
    }

    public void setFirstpay(float firstpay) {
        this.firstpay = firstpay;
    }

    public int getMonthday() {
        return monthday;
    }

    public void setMonthday(int monthday) {
        this.monthday = monthday;
    }

    public float getFqpay() {
        return fqpay;
    }

    public void setFqpay(float fqpay) {
        this.fqpay = fqpay;
    }

    public float getActualPrice() {
        return actualPrice;
    }

    public void setActualPrice(float actualPrice) {
        this.actualPrice = actualPrice;
    }
}
