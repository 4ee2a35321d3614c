/*
 * One repayment record: the order it belongs to, the amount, a status code and the payment time.
 */
package com.wellalia.wowojin.model.result;

/**
 * 还款记录
 */
public class RepayInfo{

    private int orderid;
    private float repaymoney;
    /**
     * repaystat is an int whose values are not interpreted here; it reads 0 when unset.
     */
    private int repaystat;
    /**
     * paytime is text, so time comparisons need parsing.
     */
    private String paytime;

    public int getOrderid() {
        return orderid;
    }

    public void setOrderid(int orderid) {
        this.orderid = orderid;
    }

    public float getRepaymoney() {
        return repaymoney;
    }

    public void setRepaymoney(float repaymoney) {
        this.repaymoney = repaymoney;
    }

    public int getRepaystat() {
        return repaystat;
    }

    public void setRepaystat(int repaystat) {
        this.repaystat = repaystat;
    }

    public String getPaytime() {
        return paytime;
    }

    public void setPaytime(String paytime) {
        this.paytime = paytime;
    }
}
