/*
 * Holds employment details tied to an Account: employer and job data, work history, contact phone
 * and address, image or record fields for a work card, credit or debit card, driving licence,
 * social-security card, payslip and fund and deposit records, plus industry and monthly income.
 * Values go in and out through plain setters and getters without checks. equals and hashCode share
 * one set of twenty-two fields, namely id and every String field except industry; industry, income
 * and account play no part in either. toString prints those twenty-two fields plus account.
 */
package com.wellalia.wowojin.model.account;

import com.wellalia.wowojin.model.BaseObject;

/**
 * Only id is a primitive, so it is the one field that cannot be null; every other field starts as
 * null until set.
 */
public class StaffInfo extends BaseObject {
    /**
     * Defaults to 0 rather than null, so every record not yet given an id has id 0, and equals
     * compares ids with a plain != with no null check.
     */
    private long id;

    // 公司名称
    private String company;
    // 单位规模
    private String unitSize;
    // 任职部门
    private String officeDepartment;
    // 职位
    private String position;
    // 从事专业
    private String profession;
    // 工作年限
    private String serviceYear;
    // 在本公司工作年限
    private String serviceYearHere;
    // 联系方式电话
    private String contactPhone;
    // 公司详细地址
    private String companyAddress;
    // 邮编
    private String postcode;

    // 工作证正面
    private String workCardFront;
    // 工作证手持图
    private String workCardInhand;
    // 信用卡（或借款卡) 正面
    private String creditCardFront;
    // 信用卡（或借款卡) 手持图
    private String creditCardInhand;
    // 驾驶证图正面
    private String drivingLicenseFront;
    // 驾驶证手持图
    private String drivingLicenseInhand;
    // 社保卡 正面
    private String socialSecurityCardFront;
    // 社保卡手持图
    private String socialSecurityCardInhand;
    // 工资单
    private String wageListPic;
    // 公积金缴存记录
    private String accumulationFundRecords;
    // 社保缴存记录
    private String socialsecurityDepositRecords;

    // 从事的行业
    private String industry;

    // 月收入(单位：元)
    private Double income;

    /**
     * Printed by toString but neither compared nor hashed, so records that differ only in their
     * Account are equal.
     */
    private Account account;


    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getUnitSize() {
        return unitSize;
    }

    public void setUnitSize(String unitSize) {
        this.unitSize = unitSize;
    }

    public String getOfficeDepartment() {
        return officeDepartment;
    }

    public void setOfficeDepartment(String officeDepartment) {
        this.officeDepartment = officeDepartment;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getProfession() {
        return profession;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public String getServiceYear() {
        return serviceYear;
    }

    /**
     * Work years are kept as text, not as a number, so nothing here parses or range-checks them.
     */
    public void setServiceYear(String serviceYear) {
        this.serviceYear = serviceYear;
    }

    public String getServiceYearHere() {
        return serviceYearHere;
    }

    public void setServiceYearHere(String serviceYearHere) {
        this.serviceYearHere = serviceYearHere;
    }

    public String getCompanyAddress() {
        return companyAddress;
    }

    public void setCompanyAddress(String companyAddress) {
        this.companyAddress = companyAddress;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public String getPostcode() {
        return postcode;
    }

    public void setPostcode(String postcode) {
        this.postcode = postcode;
    }

    public String getWorkCardFront() {
        return workCardFront;
    }

    /**
     * Image and record fields are plain Strings; this class stores whatever is given without
     * checking its form.
     */
    public void setWorkCardFront(String workCardFront) {
        this.workCardFront = workCardFront;
    }

    public String getWorkCardInhand() {
        return workCardInhand;
    }

    public void setWorkCardInhand(String workCardInhand) {
        this.workCardInhand = workCardInhand;
    }

    public String getCreditCardFront() {
        return creditCardFront;
    }

    public void setCreditCardFront(String creditCardFront) {
        this.creditCardFront = creditCardFront;
    }

    public String getCreditCardInhand() {
        return creditCardInhand;
    }

    public void setCreditCardInhand(String creditCardInhand) {
        this.creditCardInhand = creditCardInhand;
    }

    public String getDrivingLicenseFront() {
        return drivingLicenseFront;
    }

    public void setDrivingLicenseFront(String drivingLicenseFront) {
        this.drivingLicenseFront = drivingLicenseFront;
    }

    public String getDrivingLicenseInhand() {
        return drivingLicenseInhand;
    }

    public void setDrivingLicenseInhand(String drivingLicenseInhand) {
        this.drivingLicenseInhand = drivingLicenseInhand;
    }

    public String getSocialSecurityCardFront() {
        return socialSecurityCardFront;
    }

    public void setSocialSecurityCardFront(String socialSecurityCardFront) {
        this.socialSecurityCardFront = socialSecurityCardFront;
    }

    public String getSocialSecurityCardInhand() {
        return socialSecurityCardInhand;
    }

    public void setSocialSecurityCardInhand(String socialSecurityCardInhand) {
        this.socialSecurityCardInhand = socialSecurityCardInhand;
    }

    public String getWageListPic() {
        return wageListPic;
    }

    public void setWageListPic(String wageListPic) {
        this.wageListPic = wageListPic;
    }

    public String getAccumulationFundRecords() {
        return accumulationFundRecords;
    }

    public void setAccumulationFundRecords(String accumulationFundRecords) {
        this.accumulationFundRecords = accumulationFundRecords;
    }

    public String getSocialsecurityDepositRecords() {
        return socialsecurityDepositRecords;
    }

    public void setSocialsecurityDepositRecords(String socialsecurityDepositRecords) {
        this.socialsecurityDepositRecords = socialsecurityDepositRecords;
    }

    public String getIndustry() {
        return industry;
    }

    /**
     * Industry, like income, is ignored by equals, hashCode and toString.
     */
    public void setIndustry(String industry) {
        this.industry = industry;
    }

    public Double getIncome() {
        return income;
    }

    /**
     * Income is a Double that may be null; it is left out of equals, hashCode and toString, so
     * changing it alters neither equality nor the hash.
     */
    public void setIncome(Double income) {
        this.income = income;
    }

    public Account getAccount() {
        return account;
    }

    public void setAccount(Account account) {
        this.account = account;
    }

    /**
     * Demands the same runtime class, then compares id and each of the twenty-one String fields
     * null-safely: both null is a match, only one null is a mismatch, otherwise String.equals
     * decides, which is exact and case-sensitive. Returns false at the first difference.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        StaffInfo staffInfo = (StaffInfo) o;

        // Primitive comparison; ids 0 and 0 match, so two records without an id are equal when all
        // their compared text fields match too.
        if (id != staffInfo.id) return false;
        if (accumulationFundRecords != null ? !accumulationFundRecords.equals(staffInfo.accumulationFundRecords) : staffInfo.accumulationFundRecords != null)
            return false;
        if (company != null ? !company.equals(staffInfo.company) : staffInfo.company != null) return false;
        if (companyAddress != null ? !companyAddress.equals(staffInfo.companyAddress) : staffInfo.companyAddress != null)
            return false;
        if (contactPhone != null ? !contactPhone.equals(staffInfo.contactPhone) : staffInfo.contactPhone != null)
            return false;
        if (creditCardFront != null ? !creditCardFront.equals(staffInfo.creditCardFront) : staffInfo.creditCardFront != null)
            return false;
        if (creditCardInhand != null ? !creditCardInhand.equals(staffInfo.creditCardInhand) : staffInfo.creditCardInhand != null)
            return false;
        if (drivingLicenseFront != null ? !drivingLicenseFront.equals(staffInfo.drivingLicenseFront) : staffInfo.drivingLicenseFront != null)
            return false;
        if (drivingLicenseInhand != null ? !drivingLicenseInhand.equals(staffInfo.drivingLicenseInhand) : staffInfo.drivingLicenseInhand != null)
            return false;
        if (officeDepartment != null ? !officeDepartment.equals(staffInfo.officeDepartment) : staffInfo.officeDepartment != null)
            return false;
        if (position != null ? !position.equals(staffInfo.position) : staffInfo.position != null) return false;
        if (profession != null ? !profession.equals(staffInfo.profession) : staffInfo.profession != null) return false;
        if (postcode != null ? !postcode.equals(staffInfo.postcode) : staffInfo.postcode != null) return false;
        // Text comparison: a serviceYear of "3" and one of "03" are different values here even
        // though they read as the same number.
        if (serviceYear != null ? !serviceYear.equals(staffInfo.serviceYear) : staffInfo.serviceYear != null)
            return false;
        if (serviceYearHere != null ? !serviceYearHere.equals(staffInfo.serviceYearHere) : staffInfo.serviceYearHere != null)
            return false;
        if (socialSecurityCardFront != null ? !socialSecurityCardFront.equals(staffInfo.socialSecurityCardFront) : staffInfo.socialSecurityCardFront != null)
            return false;
        if (socialSecurityCardInhand != null ? !socialSecurityCardInhand.equals(staffInfo.socialSecurityCardInhand) : staffInfo.socialSecurityCardInhand != null)
            return false;
        if (socialsecurityDepositRecords != null ? !socialsecurityDepositRecords.equals(staffInfo.socialsecurityDepositRecords) : staffInfo.socialsecurityDepositRecords != null)
            return false;
        if (unitSize != null ? !unitSize.equals(staffInfo.unitSize) : staffInfo.unitSize != null) return false;
        if (wageListPic != null ? !wageListPic.equals(staffInfo.wageListPic) : staffInfo.wageListPic != null)
            return false;
        if (workCardFront != null ? !workCardFront.equals(staffInfo.workCardFront) : staffInfo.workCardFront != null) return false;
        if (workCardInhand != null ? !workCardInhand.equals(staffInfo.workCardInhand) : staffInfo.workCardInhand != null)
            return false;

        // Reaching here means id and all twenty-one String fields matched; industry, income and
        // account were never consulted.
        return true;
    }

    /**
     * Uses the same twenty-two fields as equals, so equal records hash alike; keep the two lists
     * in step when adding a field, and do not change a record's fields while it sits in a
     * hash-based collection.
     */
    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits by XOR of its high and low halves, as Long.hashCode
        // does. Example: id = 4294967296 (2^32) has high half 1 and low half 0, the XOR gives
        // 4294967297, and the int cast keeps 1.
        int result = (int) (id ^ (id >>> 32));
        // Each step multiplies the running value by 31 and adds the next field's hash, or 0 when
        // it is null; for id 1 and a null company this gives 31.
        result = 31 * result + (company != null ? company.hashCode() : 0);
        result = 31 * result + (unitSize != null ? unitSize.hashCode() : 0);
        result = 31 * result + (officeDepartment != null ? officeDepartment.hashCode() : 0);
        result = 31 * result + (position != null ? position.hashCode() : 0);
        result = 31 * result + (profession != null ? profession.hashCode() : 0);
        result = 31 * result + (serviceYear != null ? serviceYear.hashCode() : 0);
        result = 31 * result + (serviceYearHere != null ? serviceYearHere.hashCode() : 0);
        result = 31 * result + (companyAddress != null ? companyAddress.hashCode() : 0);
        result = 31 * result + (contactPhone != null ? contactPhone.hashCode() : 0);
        result = 31 * result + (postcode != null ? postcode.hashCode() : 0);
        result = 31 * result + (workCardFront != null ? workCardFront.hashCode() : 0);
        result = 31 * result + (workCardInhand != null ? workCardInhand.hashCode() : 0);
        result = 31 * result + (creditCardFront != null ? creditCardFront.hashCode() : 0);
        result = 31 * result + (creditCardInhand != null ? creditCardInhand.hashCode() : 0);
        result = 31 * result + (drivingLicenseFront != null ? drivingLicenseFront.hashCode() : 0);
        result = 31 * result + (drivingLicenseInhand != null ? drivingLicenseInhand.hashCode() : 0);
        result = 31 * result + (socialSecurityCardFront != null ? socialSecurityCardFront.hashCode() : 0);
        result = 31 * result + (socialSecurityCardInhand != null ? socialSecurityCardInhand.hashCode() : 0);
        result = 31 * result + (wageListPic != null ? wageListPic.hashCode() : 0);
        result = 31 * result + (accumulationFundRecords != null ? accumulationFundRecords.hashCode() : 0);
        result = 31 * result + (socialsecurityDepositRecords != null ? socialsecurityDepositRecords.hashCode() : 0);
        return result;
    }

    /**
     * Prints id and the twenty-one String fields with single quotes around strings, then account
     * through string concatenation, which writes null when no Account is set. Industry and income
     * do not appear.
     */
    @Override
    public String toString() {
        return "StaffInfo{" +
                "id=" + id +
                ", company='" + company + '\'' +
                ", unitSize='" + unitSize + '\'' +
                ", officeDepartment='" + officeDepartment + '\'' +
                ", position='" + position + '\'' +
                ", profession='" + profession + '\'' +
                ", serviceYear='" + serviceYear + '\'' +
                ", serviceYearHere='" + serviceYearHere + '\'' +
                ", contactPhone='" + contactPhone + '\'' +
                ", companyAddress='" + companyAddress + '\'' +
                ", postcode='" + postcode + '\'' +
                ", workCardFront='" + workCardFront + '\'' +
                ", workCardInhand='" + workCardInhand + '\'' +
                ", creditCardFront='" + creditCardFront + '\'' +
                ", creditCardInhand='" + creditCardInhand + '\'' +
                ", drivingLicenseFront='" + drivingLicenseFront + '\'' +
                ", drivingLicenseInhand='" + drivingLicenseInhand + '\'' +
                ", socialSecurityCardFront='" + socialSecurityCardFront + '\'' +
                ", socialSecurityCardInhand='" + socialSecurityCardInhand + '\'' +
                ", wageListPic='" + wageListPic + '\'' +
                ", accumulationFundRecords='" + accumulationFundRecords + '\'' +
                ", socialsecurityDepositRecords='" + socialsecurityDepositRecords + '\'' +
                ", account=" + account +
                '}';
    }
}
