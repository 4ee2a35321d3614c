/*
 * Plain holder for a spouse's details: seven string fields, each with a getter and setter and no
 * validation. Identity, contact and workplace data sit next to the two ID-card image URLs, and any
 * field not set stays null.
 */
package com.wellalia.wowojin.model.account;

/**
 * 配偶信息. The two spouseIdCard fields are image URLs.
 */
public class SpouseInfo {
    private String name;
    /**
     * Kept as a String so any letter or leading zero in the number survives.
     */
    private String idCardNum;
    /**
     * Stored as given, with no check on length or digits.
     */
    private String contactPhone;
    private String companyName;
    private String companyAddress;
    private String spouseIdCardFront;
    private String spouseIdCardBack;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIdCardNum() {
        return idCardNum;
    }

    public void setIdCardNum(String idCardNum) {
        this.idCardNum = idCardNum;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getCompanyAddress() {
        return companyAddress;
    }

    public void setCompanyAddress(String companyAddress) {
        this.companyAddress = companyAddress;
    }

    public String getSpouseIdCardFront() {
        return spouseIdCardFront;
    }

    /**
     * Takes the URL text only; nothing here loads or uploads the image.
     */
    public void setSpouseIdCardFront(String spouseIdCardFront) {
        this.spouseIdCardFront = spouseIdCardFront;
    }

    public String getSpouseIdCardBack() {
        return spouseIdCardBack;
    }

    public void setSpouseIdCardBack(String spouseIdCardBack) {
        this.spouseIdCardBack = spouseIdCardBack;
    }
}
