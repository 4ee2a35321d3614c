/*
 * Declares a balance query and a withdrawal built from an AppWithDrawRequest.
 */
package com.wellalia.wowojin.manager;

import com.wellalia.wowojin.model.wallet.AppWithDrawRequest;

public interface WalletManager {
    void getBalance();
    void withdraw(AppWithDrawRequest appWithDrawRequest);
}
