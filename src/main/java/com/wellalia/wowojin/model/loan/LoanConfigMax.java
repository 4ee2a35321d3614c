package com.wellalia.wowojin.model.loan;

import java.io.Serializable;
import java.util.List;

/**
 * 贷款配置. A null max means the loan type is not offered.
 */
public class LoanConfigMax implements Serializable {
    // 最大金额
    private Integer max;
    private List<LoanConfigFee> fee;
    // 推广优惠
    private Double loanPromotions;

    public Integer getMax() {
        return max;
    }

    public List<LoanConfigFee> getFee() {
        return fee;
    }

    public Double getLoanPromotions() {
        return loanPromotions;
    }

    /**
     * The fee entry with the largest period, or null when there is none. Entries with a null
     * period are skipped.
     */
    public LoanConfigFee getMaxLoanConfigFee() {
        LoanConfigFee max = null;
        if (fee != null) {
            for (LoanConfigFee item : fee) {
                if (item != null && item.getPeriod() != null
                        && (max == null || item.getPeriod() > max.getPeriod())) {
                    max = item;
                }
            }
        }
        return max;
    }
}
