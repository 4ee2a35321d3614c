/*
 * Declares account calls: login, registration, password reset and change, data-dictionary and bank
 * lookups, reading each profile section, and saving each section with its model object. Every
 * method returns void, so no call yields a result directly.
 */
package com.wellalia.wowojin.manager;

import com.wellalia.wowojin.model.AppUser;
import com.wellalia.wowojin.model.account.AccountInfo;
import com.wellalia.wowojin.model.account.AssetInfo;
import com.wellalia.wowojin.model.account.BankCard;
import com.wellalia.wowojin.model.account.BusinessInformation;
import com.wellalia.wowojin.model.account.ChildInfo;
import com.wellalia.wowojin.model.account.EmergencyContact;
import com.wellalia.wowojin.model.account.SpouseInfo;
import com.wellalia.wowojin.model.account.StaffInfo;
import com.wellalia.wowojin.model.account.StudentInfo;

public interface UserManager {
    /**
     * The mobile number comes before the password.
     */
    void login(String mobile, String password);

    void register(AppUser appUser);

    /**
     * The arguments are username, new password and code, in that order. All are Strings, so
     * swapped arguments still compile.
     */
    void forgetPwd(String username, String password, String code);

    /**
     * Takes several dictionary types at once, as an array.
     */
    void getDataDicts(String[] dictType);

    void getBankNames(String typeCode);

    void getBankInfo();

    void getSupplement();

    void getAccountInfo();

    void getAccountFillingState();
    /**
     * Each get call for a profile section has a matching save that takes that section's model, for
     * example getStaffInfo and saveStaffInfo(StaffInfo).
     */
    void getContactInfo();

    void getStudentInfo();

    void getSpouseInfo();

    void getChildrenInfo();

    void getBussinessInfo();

    void getAssetInfo();

    void getStaffInfo();

    void authCommit(String label);

    void getContractImages();

    void saveBaseInfo(AccountInfo baseInfo);

    void saveContactInfo(EmergencyContact contactInfo);

    void saveStudentInfo(StudentInfo studentInfo);

    void saveSpouseInfo(SpouseInfo spouseInfo);

    void saveChildInfo(ChildInfo childInfo);

    void saveBusinessInfo(BusinessInformation businessInformation);

    void saveAssetInfo(AssetInfo assetInfo);

    void saveStaffInfo(StaffInfo staffInfo);

    void saveBankInfo(BankCard bankCard);

    /**
     * The old password comes first, then the new one; both are Strings, so swapped arguments still
     * compile.
     */
    void updatePwd(String oldPwd,String newPwd);
}
