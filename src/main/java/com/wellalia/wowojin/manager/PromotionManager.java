/*
 * Declares promotion calls: reading promotion and promoter info, applying with a Promoter, and
 * withdrawing an amount of a given type.
 */
package com.wellalia.wowojin.manager;

import com.wellalia.wowojin.model.account.Promoter;

public interface PromotionManager {
    void getPromotionInfo();
    void getPromoterInfo(Class<?> cls);
    void promoterApply(Promoter promoter);
    void getApplyPromoterInfo();
    void withdrawDeposit(String withdrawType,Double money);
}
