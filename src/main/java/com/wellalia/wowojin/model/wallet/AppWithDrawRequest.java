/*
 * Write-only withdrawal request: five fields with setters and no getters, filled by the caller and
 * stored without checks.
 */
package com.wellalia.wowojin.model.wallet;

/**
 * 钱包提现请求
 */
public class AppWithDrawRequest {
    /**
     * Boxed Double, so an amount never set stays null rather than 0.
     */
    private Double withdrawMoney;
    /*aliPay, weixinPay 或 bankCard*/
    private String type;
    private String withdrawAccount;
    private String withdrawName;
    /*银行字典值，仅 bankCard*/
    private String bankName;

    public void setWithdrawMoney(Double withdrawMoney) {
        this.withdrawMoney = withdrawMoney;
    }

    /**
     * The type string is not checked against the three allowed values here.
     */
    public void setType(String type) {
        this.type = type;
    }

    public void setWithdrawAccount(String withdrawAccount) {
        this.withdrawAccount = withdrawAccount;
    }

    public void setWithdrawName(String withdrawName) {
        this.withdrawName = withdrawName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }
}
