/*
 * Plain holder for a set of business details, made of eleven string fields with a getter and
 * setter each. Nothing is parsed or validated here: the postcode, phone and duration stay text,
 * and any field not set stays null. The fields share no state beyond the instance, and the
 * accessors can be called in any order.
 */
package com.wellalia.wowojin.model.account;

/**
 * 经营信息. enterpriseScale and enterpriseNature are free text; the last three fields
 * are image URLs.
 */
public class BusinessInformation {
    private String companyName;
    private String position;
    /**
     * Free text rather than a number, so a value such as "3年" is kept exactly as entered.
     */
    private String businessDuration;
    private String enterpriseNature;
    private String enterpriseScale;
    private String companyAddress;
    /**
     * Kept as a String so a leading zero survives; no length or digit check is made.
     */
    private String postcode;
    /**
     * Stored as text in whatever format the caller supplies, spaces and dashes included.
     */
    private String contactPhone;
    private String businessLicense;
    private String rentLeaseContract;
    private String paymentRecords;

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getBusinessDuration() {
        return businessDuration;
    }

    public void setBusinessDuration(String businessDuration) {
        this.businessDuration = businessDuration;
    }

    public String getEnterpriseNature() {
        return enterpriseNature;
    }

    public void setEnterpriseNature(String enterpriseNature) {
        this.enterpriseNature = enterpriseNature;
    }

    public String getEnterpriseScale() {
        return enterpriseScale;
    }

    public void setEnterpriseScale(String enterpriseScale) {
        this.enterpriseScale = enterpriseScale;
    }

    public String getCompanyAddress() {
        return companyAddress;
    }

    public void setCompanyAddress(String companyAddress) {
        this.companyAddress = companyAddress;
    }

    public String getPostcode() {
        return postcode;
    }

    public void setPostcode(String postcode) {
        this.postcode = postcode;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public String getBusinessLicense() {
        return businessLicense;
    }

    /**
     * Takes the URL string only; nothing in this class uploads or fetches the image.
     */
    public void setBusinessLicense(String businessLicense) {
        this.businessLicense = businessLicense;
    }

    public String getRentLeaseContract() {
        return rentLeaseContract;
    }

    public void setRentLeaseContract(String rentLeaseContract) {
        this.rentLeaseContract = rentLeaseContract;
    }

    public String getPaymentRecords() {
        return paymentRecords;
    }

    public void setPaymentRecords(String paymentRecords) {
        this.paymentRecords = paymentRecords;
    }
}
