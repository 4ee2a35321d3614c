/*
 * Holds three counters: expired, repayment and authorization counts.
 */
package com.wellalia.wowojin.model.result;

public class RepaiedResult{


    /**
     * expiredcount : 0
     * repaycount : 0
     * authcount : 0
     */

    private int expiredcount;
    /**
     * Like expiredcount, these are ints, so an unset count reads 0, as in the sample values listed
     * with the fields.
     */
    private int repaycount;
    private int authcount;

    /**
     * Returns the stored count as is, with no check.
     */
    public int getExpiredcount() {
        return expiredcount;
    }

    public void setExpiredcount(int expiredcount) {
        this.expiredcount = expiredcount;
    }

    public int getRepaycount() {
        return repaycount;
    }

    public void setRepaycount(int repaycount) {
        this.repaycount = repaycount;
    }

    public int getAuthcount() {
        return authcount;
    }

    public void setAuthcount(int authcount) {
        this.authcount = authcount;
    }
}
