/*
 * Plain holder for one bank card: three string fields, each with a getter and setter and no
 * checks, so a field stays null until it is set.
 */
package com.wellalia.wowojin.model.account;

/**
 * 银行卡信息. bankName holds the Bank data-dictionary value, not its text.
 */
public class BankCard {
    private String bankName;
    private String accountName;
    private String bankCard;

    public String getBankName() {
        return bankName;
    }

    /**
     * Stores the value as given; nothing here looks it up in the Bank dictionary or checks it
     * against one.
     */
    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getBankCard() {
        return bankCard;
    }

    public void setBankCard(String bankCard) {
        this.bankCard = bankCard;
    }
}
