package com.wellalia.wowojin.manager;

public interface LoanManager {

    void getLoanConfig(String accountType);

    /**
     * Bound to LoanManagerImpl in ManagerFactory; loanDebit takes money, period and account type.
     */
    void loanDebit(int money, int period, String accountType);
}
