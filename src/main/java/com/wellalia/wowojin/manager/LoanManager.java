package com.wellalia.wowojin.manager;

public interface LoanManager {

    void getLoanConfig(String code);

    /**
     * Bound to LoanManagerImpl in ManagerFactory; loanDebit takes product, period and province.
     */
    void loanDebit(int productId, int period, String province);
}
