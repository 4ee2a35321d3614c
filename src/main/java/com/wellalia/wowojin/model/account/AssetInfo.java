/*
 * Carries the house and car parts of the asset form. Each part has a flag saying whether the asset
 * exists, plus name, number and picture fields. Both flags can be set but not read in this class.
 * The detail fields are kept whether the flags are true or false.
 */
package com.wellalia.wowojin.model.account;

/**
 * 资产信息 (house and car). The *Pic fields are image URLs.
 */
public class AssetInfo {
    // 是否有房
    private boolean houseFlag;
    /**
     * House fields are the property name, the address, the property number and the pictures of
     * both sides of the property document.
     */
    private String housingPropertyName;
    private String houseAddress;
    private String housingPropertyNo;
    private String housingPropertyPic;
    /**
     * The reverse side has its own URL field, so the two sides are stored and sent separately.
     */
    private String reverseHousingPropertyPic;
    // 是否有车
    private boolean carFlag;
    /**
     * Car fields pair each number with its picture: drivingLicenseNo goes with drivingLicensePic,
     * and registrationNo with registrationPic.
     */
    private String carPropertyName;
    private String drivingLicenseNo;
    private String drivingLicensePic;
    private String registrationNo;
    private String registrationPic;

    /**
     * Clearing the flag leaves the house detail fields as they are.
     */
    public void setHouseFlag(boolean houseFlag) {
        this.houseFlag = houseFlag;
    }

    public String getHousingPropertyName() {
        return housingPropertyName;
    }

    public void setHousingPropertyName(String housingPropertyName) {
        this.housingPropertyName = housingPropertyName;
    }

    public String getHouseAddress() {
        return houseAddress;
    }

    public void setHouseAddress(String houseAddress) {
        this.houseAddress = houseAddress;
    }

    public String getHousingPropertyNo() {
        return housingPropertyNo;
    }

    public void setHousingPropertyNo(String housingPropertyNo) {
        this.housingPropertyNo = housingPropertyNo;
    }

    public String getHousingPropertyPic() {
        return housingPropertyPic;
    }

    public void setHousingPropertyPic(String housingPropertyPic) {
        this.housingPropertyPic = housingPropertyPic;
    }

    public String getReverseHousingPropertyPic() {
        return reverseHousingPropertyPic;
    }

    public void setReverseHousingPropertyPic(String reverseHousingPropertyPic) {
        this.reverseHousingPropertyPic = reverseHousingPropertyPic;
    }

    /**
     * Clearing carFlag likewise keeps the car detail fields.
     */
    public void setCarFlag(boolean carFlag) {
        this.carFlag = carFlag;
    }

    public String getCarPropertyName() {
        return carPropertyName;
    }

    public void setCarPropertyName(String carPropertyName) {
        this.carPropertyName = carPropertyName;
    }

    public String getDrivingLicenseNo() {
        return drivingLicenseNo;
    }

    public void setDrivingLicenseNo(String drivingLicenseNo) {
        this.drivingLicenseNo = drivingLicenseNo;
    }

    public String getDrivingLicensePic() {
        return drivingLicensePic;
    }

    public void setDrivingLicensePic(String drivingLicensePic) {
        this.drivingLicensePic = drivingLicensePic;
    }

    public String getRegistrationNo() {
        return registrationNo;
    }

    public void setRegistrationNo(String registrationNo) {
        this.registrationNo = registrationNo;
    }

    public String getRegistrationPic() {
        return registrationPic;
    }

    public void setRegistrationPic(String registrationPic) {
        this.registrationPic = registrationPic;
    }
}
