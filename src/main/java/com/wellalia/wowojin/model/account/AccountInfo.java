/*
 * Identity data for the account profile, held as plain strings with no validation; any field may
 * be null until it is filled in. Most fields have a getter and a setter. contactPhone and
 * idCardInhand have only getters, so code in this class cannot change them after the object is
 * built, unlike the front and back pictures.
 */
package com.wellalia.wowojin.model.account;

/**
 * 身份信息. The three idCard* pictures are image URLs; contactPhone comes from the server only.
 */
public class AccountInfo {
    private String name;
    // 身份证号
    private String idCard;
    private String email;
    private String contactPhone;
    /**
     * postalAddress and postcode form a mailing address that is kept apart from homeAddress.
     */
    private String postalAddress;
    private String postcode;
    private String homeAddress;
    /**
     * homeAddressCode sits next to homeAddress but is set on its own; nothing here keeps the two
     * in step.
     */
    private String homeAddressCode;
    private String idCardFront;
    private String idCardBack;
    private String idCardInhand;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIdCard() {
        return idCard;
    }

    /**
     * The number is stored exactly as given; no length or checksum test is made here.
     */
    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public String getPostalAddress() {
        return postalAddress;
    }

    public void setPostalAddress(String postalAddress) {
        this.postalAddress = postalAddress;
    }

    public String getPostcode() {
        return postcode;
    }

    public void setPostcode(String postcode) {
        this.postcode = postcode;
    }

    public String getHomeAddress() {
        return homeAddress;
    }

    public void setHomeAddress(String homeAddress) {
        this.homeAddress = homeAddress;
    }

    public String getHomeAddressCode() {
        return homeAddressCode;
    }

    public void setHomeAddressCode(String homeAddressCode) {
        this.homeAddressCode = homeAddressCode;
    }

    public String getIdCardFront() {
        return idCardFront;
    }

    public void setIdCardFront(String idCardFront) {
        this.idCardFront = idCardFront;
    }

    public String getIdCardBack() {
        return idCardBack;
    }

    public void setIdCardBack(String idCardBack) {
        this.idCardBack = idCardBack;
    }

    public String getIdCardInhand() {
        return idCardInhand;
    }
}
