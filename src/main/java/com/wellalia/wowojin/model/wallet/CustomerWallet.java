/*
 * Read-only balance holder; the boxed Double reads null until it is filled.
 */
package com.wellalia.wowojin.model.wallet;

/**
 * 钱包余额
 */
public class CustomerWallet {
    private Double balance;

    public Double getBalance() {
        return balance;
    }
}
