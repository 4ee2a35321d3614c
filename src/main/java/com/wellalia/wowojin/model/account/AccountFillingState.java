/*
 * Four serializable completion flags, one for each part of the account profile, each with a plain
 * getter and setter and no derived state.
 */
package com.wellalia.wowojin.model.account;

import java.io.Serializable;

/**
 * Which parts of a section are filled in. All flags start false.
 */
public class AccountFillingState implements Serializable {
    // 身份信息
    private boolean accountState;
    // 标签信息
    private boolean labelState;
    // 联系人
    private boolean contactState;
    // 银行卡
    private boolean bankState;

    public boolean getAccountState() {
        return accountState;
    }

    /**
     * Setting one flag changes nothing else; the flags are independent, and none of them implies
     * another.
     */
    public void setAccountState(boolean accountState) {
        this.accountState = accountState;
    }

    public boolean getLabelState() {
        return labelState;
    }

    public void setLabelState(boolean labelState) {
        this.labelState = labelState;
    }

    public boolean getContactState() {
        return contactState;
    }

    public void setContactState(boolean contactState) {
        this.contactState = contactState;
    }

    public boolean getBankState() {
        return bankState;
    }

    public void setBankState(boolean bankState) {
        this.bankState = bankState;
    }
}
