package com.wellalia.wowojin.model.loan;

import java.io.Serializable;

/**
 * 一个分期档位的费率. byFee and backFee are rates; prePeriod is a number of months.
 */
public class LoanConfigFee implements Serializable {
    // 期数
    private Integer period;
    private Double byFee;
    private Double backFee;
    private int prePeriod;

    public Integer getPeriod() {
        return period;
    }

    public Double getByFee() {
        return byFee;
    }

    public Double getBackFee() {
        return backFee;
    }

    public int getPrePeriod() {
        return prePeriod;
    }
}
