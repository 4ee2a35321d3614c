/*
 * Holds the image addresses of the three agreement documents a user can view: the confirmation,
 * the lease contract and the risk notice. Equality, hashing and the string form are built from
 * exactly these three fields.
 */
package com.wellalia.wowojin.model.result;

import com.wellalia.wowojin.model.BaseObject;

/**
 * 查看协议结果
 */
public class AgreementLookResult extends BaseObject {

    /**
     * 确认协议
     */
    private String sureImageUrl;

    /**
     * 租赁协议
     */
    private String contractImageUrl;

    /**
     * 风险告知书
     */
    private String riskImageUrl;

    public String getSureImageUrl() {
        return sureImageUrl;
    }

    public void setSureImageUrl(String sureImageUrl) {
        this.sureImageUrl = sureImageUrl;
    }

    public String getContractImageUrl() {
        return contractImageUrl;
    }

    public void setContractImageUrl(String contractImageUrl) {
        this.contractImageUrl = contractImageUrl;
    }

    public String getRiskImageUrl() {
        return riskImageUrl;
    }

    public void setRiskImageUrl(String riskImageUrl) {
        this.riskImageUrl = riskImageUrl;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing getClass rather than using instanceof means a subclass instance is never equal
        // to an AgreementLookResult, even with identical URLs.
        if (o == null || getClass() != o.getClass()) return false;

        AgreementLookResult that = (AgreementLookResult) o;

        // Each field test treats two nulls as equal and a null against a non-null as different.
        if (contractImageUrl != null ? !contractImageUrl.equals(that.contractImageUrl) : that.contractImageUrl != null)
            return false;
        if (riskImageUrl != null ? !riskImageUrl.equals(that.riskImageUrl) : that.riskImageUrl != null) return false;
        if (sureImageUrl != null ? !sureImageUrl.equals(that.sureImageUrl) : that.sureImageUrl != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Null fields add 0, and each step multiplies by 31 before adding the next field; with
        // only riskImageUrl set to hash h the result is 31*(31*0+0)+h = h, which keeps equal
        // objects hashing alike.
        int result = sureImageUrl != null ? sureImageUrl.hashCode() : 0;
        result = 31 * result + (contractImageUrl != null ? contractImageUrl.hashCode() : 0);
        result = 31 * result + (riskImageUrl != null ? riskImageUrl.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "AgreementLookResult{" +
                "sureImageUrl='" + sureImageUrl + '\'' +
                ", contractImageUrl='" + contractImageUrl + '\'' +
                ", riskImageUrl='" + riskImageUrl + '\'' +
                '}';
    }
}
