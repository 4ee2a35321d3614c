/*
 * Keeps one shared, in-memory copy of what a user is entering during a multi-step submission:
 * captured image URLs, per-category profile objects, picker option lists and the per-category
 * audit states. Callers reach it through getInstance; five getters create an empty object on first
 * access so that callers can fill it in place, while the rest return null until a setter runs.
 * Four clear methods reset separate groups of fields, so each caller picks which group to drop.
 * The submit flag is recomputed by setSubmit after either the audit-state map or the account type
 * is set, and both must be present for it to become false.
 */
package com.wellalia.wowojin.manager.cach;

import com.wellalia.wowojin.model.Select;
import com.wellalia.wowojin.model.account.AccountInfo;
import com.wellalia.wowojin.model.account.AssetInfo;
import com.wellalia.wowojin.model.account.BankCard;
import com.wellalia.wowojin.model.account.BusinessInformation;
import com.wellalia.wowojin.model.account.ChildInfo;
import com.wellalia.wowojin.model.account.EmergencyContact;
import com.wellalia.wowojin.model.account.Promoter;
import com.wellalia.wowojin.model.account.SpouseInfo;
import com.wellalia.wowojin.model.account.StaffInfo;
import com.wellalia.wowojin.model.account.StudentInfo;
import com.wellalia.wowojin.model.account.UserInfoState;
import com.wellalia.wowojin.model.ad.PrefectureInfo;
import com.wellalia.wowojin.model.command.UserInfoCommand;
import com.wellalia.wowojin.model.result.AgreementResult;
import com.wellalia.wowojin.model.result.PromoterResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 缓存提交中信息
 */

public class InfoCacheManager {
    /**
     * Starts true and is reset to true at the start of every setSubmit run, so it is false only
     * while the last run found a blocking audit state.
     */
    private boolean submit = true;
    /**
     * Changed only through its setter; none of the clear methods reset it, so it keeps its last
     * value across clearInfo and clearUserInfoStates.
     */
    private boolean proIsSubmit = true;
    /**
     * These image URL fields have no lazy defaults and are nulled together only by clearImageUrl.
     */
    private String positiveImageUrl;//银行身份证正面url
    private String negativeImageUrl;//银行身份证反面url
    private String handheldImageUrl;//银行身份证手持url
    //职业协议、联系人信息拍照
    private String jobProtocolUrl;//职业协议URL
    private String jobContactUrl;//联系人信息URL
    private String businessLicenseImageUrl;//营业执照图
    private String rentContractImageUrl;//场地租赁合同图
    private String paymentRecordsImageUrl;//常用账户流水记录
    private String workCardFrontImageUrl;//工牌正面
    private String workCardInhandImageUrl;//工牌手持
    private String creditCardFrontImageUrl;//信用卡正面
    private String creditCardInhandImageUrl;//信用卡手持
    private String drivingLicenseImageUrl;//驾驶证
    private String socialSecurityCardImageUrl;//社保卡正面
    private String wageListPicImageUrl;//近三个月薪资单
    private String accumulationFundRecordsImageUrl;//公积金流水记录
    private String socialsecurityDepositRecordsImageUrl;//社保缴纳记录
    private String housingPropertyPicImageUrl;//正面房产证
    private String reverseHousingPropertyPicImageUrl;//背面房产证
    private String drivingLicensePicImageUrl;//行驶证
    private String registrationPicImageUrl;//登记证

    /**
     * Profile objects for the submission; clearInfo nulls these, except promoterResult, which
     * survives it.
     */
    private AccountInfo basicInfo;
    private EmergencyContact familyInfo;
    private ChildInfo childInfo;
    private SpouseInfo spouseInfo;
    private Promoter promoterInfo;
    private StudentInfo studentInfo;
    private PromoterResult promoterResult;
    private BankCard bankCardInfo;
    private AgreementResult agreementResult;
    private UserInfoCommand userInfo;
    /**
     * setSubmit looks up the keys "student", "staff", "business" and "asset" in this map, so a map
     * set here must carry all four with non-null values once an account type is also set.
     */
    private Map<String, UserInfoState> userInfoStates;
    private BusinessInformation businessInfo;
    private StaffInfo staffInfo;
    private AssetInfo assetInfo;
    private String accountType;
    /**
     * Starts as an empty list rather than null, and no clear method touches it; passing null to
     * setAdList does make the getter return null.
     */
    private List<PrefectureInfo> adList = new ArrayList<>();
    /**
     * Option lists for pickers; each is null until set and is reset only by clearSelects.
     */
    private Select jobScales;
    private Select profession;
    private Select position;
    private Select bankNames;
    private Select industry;//所属行业

    /**
     * Created once when the class loads; every caller of getInstance reads and writes this same
     * object.
     */
    private static final InfoCacheManager INSTANCE = new InfoCacheManager();

    public static InfoCacheManager getInstance() {
        return INSTANCE;
    }

    /**
     * Creates the object on first use and then hands back that same instance each time, so a
     * caller's field edits persist here; after clearInfo the next call gives a fresh empty object.
     */
    public AccountInfo getBasicInfo() {
        if (basicInfo == null) {
            basicInfo = new AccountInfo();
        }
        return basicInfo;
    }

    /**
     * Lazily created like basicInfo, but clearInfo leaves it in place, so it carries over between
     * submissions until setPromoterResult replaces it.
     */
    public PromoterResult getPromoterResult() {
        if(promoterResult == null){
            promoterResult = new PromoterResult();
        }
        return promoterResult;
    }

    public void setPromoterResult(PromoterResult promoterResult) {
        this.promoterResult = promoterResult;
    }

    public void setBasicInfo(AccountInfo basicInfo) {
        this.basicInfo = basicInfo;
    }

    public EmergencyContact getFamilyInfo() {
        if (familyInfo == null) {
            familyInfo = new EmergencyContact();
        }
        return familyInfo;
    }

    public void setFamilyInfo(EmergencyContact familyInfo) {
        this.familyInfo = familyInfo;
    }

    public StudentInfo getStudentInfo() {
        if (studentInfo == null) {
            studentInfo = new StudentInfo();
        }
        return studentInfo;
    }

    public void setStudentInfo(StudentInfo studentInfo) {
        this.studentInfo = studentInfo;
    }

    /**
     * Lazily created on first read, so callers never get null here unless they read it between an
     * explicit setBankCardInfo(null) and the next call.
     */
    public BankCard getBankCardInfo() {
        if (bankCardInfo == null) {
            bankCardInfo = new BankCard();
        }
        return bankCardInfo;
    }

    /**
     * Unlike the lazily created profile objects, this returns null until setUserInfo runs and
     * again after clearInfo.
     */
    public UserInfoCommand getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfoCommand userInfo) {
        this.userInfo = userInfo;
    }
    /**
     * 清空图片缓存
     */
    public void clearImageUrl(){
        positiveImageUrl = null;//银行身份证正面url
        negativeImageUrl = null;//银行身份证反面url
        handheldImageUrl = null;//银行身份证手持url
        //职业协议、联系人信息拍照
        jobProtocolUrl = null;
        jobContactUrl = null;
        businessLicenseImageUrl = null;//营业执照图
        rentContractImageUrl = null;//场地租赁合同图
        paymentRecordsImageUrl = null;//常用账户流水记录
        workCardFrontImageUrl = null;//工牌正面
        workCardInhandImageUrl = null;//工牌手持
        creditCardFrontImageUrl = null;//信用卡正面
        creditCardInhandImageUrl = null;//信用卡手持
        drivingLicenseImageUrl = null;//驾驶证
        socialSecurityCardImageUrl = null;//社保卡正面
        wageListPicImageUrl = null;//近三个月薪资单
        accumulationFundRecordsImageUrl = null;//公积金流水记录
        socialsecurityDepositRecordsImageUrl = null;//社保缴纳记录
        housingPropertyPicImageUrl = null;//正面房产证
        reverseHousingPropertyPicImageUrl = null;//背面房产证
        drivingLicensePicImageUrl = null;//行驶证
        registrationPicImageUrl = null;//登记证
    }

    /**
     * Leaves promoterResult, the audit-state map, account type, selects, adList and both flags
     * unchanged; the lazily created getters rebuild empty objects on their next call.
     */
    public void clearInfo() {
        basicInfo = null;
        familyInfo = null;
        studentInfo = null;
        bankCardInfo = null;
        agreementResult = null;
        userInfo = null;
        businessInfo = null;
        staffInfo = null;
        assetInfo = null;
        childInfo = null;
        spouseInfo = null;
        promoterInfo = null;
    }

    /**
     * Reflects the last setSubmit run: true by default and whenever the audit-state map or account
     * type is still null.
     */
    public boolean isSubmit() {
        return submit;
    }

    public void setBankCardInfo(BankCard bankCardInfo) {
        this.bankCardInfo = bankCardInfo;
    }

    public String getPositiveImageUrl() {
        return positiveImageUrl;
    }

    public void setPositiveImageUrl(String positiveImageUrl) {
        this.positiveImageUrl = positiveImageUrl;
    }

    public String getNegativeImageUrl() {
        return negativeImageUrl;
    }

    public void setNegativeImageUrl(String negativeImageUrl) {
        this.negativeImageUrl = negativeImageUrl;
    }

    public String getHandheldImageUrl() {
        return handheldImageUrl;
    }

    public void setHandheldImageUrl(String handheldImageUrl) {
        this.handheldImageUrl = handheldImageUrl;
    }

    public String getJobContactUrl() {
        return jobContactUrl;
    }

    public void setJobContactUrl(String jobContactUrl) {
        this.jobContactUrl = jobContactUrl;
    }

    /**
     * Returns null until set and again after clearInfo; there is no lazy default here.
     */
    public AgreementResult getAgreementResult() {
        return agreementResult;
    }

    public void setAgreementResult(AgreementResult agreementResult) {
        this.agreementResult = agreementResult;
    }

    public boolean isProIsSubmit() {
        return proIsSubmit;
    }

    public void setProIsSubmit(boolean proIsSubmit) {
        this.proIsSubmit = proIsSubmit;
    }

    public String getJobProtocolUrl() {
        return jobProtocolUrl;
    }

    public void setJobProtocolUrl(String jobProtocolUrl) {
        this.jobProtocolUrl = jobProtocolUrl;
    }

    /**
     * When no map is stored this returns a new empty HashMap each call, so entries put into it are
     * not kept and do not trigger a submit recomputation; callers must pass a map to
     * setUserInfoStates.
     */
    public Map<String, UserInfoState> getUserInfoStates() {
        return userInfoStates == null ? new HashMap<>() : userInfoStates;
    }

    /**
     * Recomputes submit immediately, so the order of this call and setAccountType does not matter:
     * whichever comes second is the one that can turn submit false.
     */
    public void setUserInfoStates(Map<String, UserInfoState> userInfoStates) {
        this.userInfoStates = userInfoStates;
        setSubmit();
    }

    /**
     * Does not run setSubmit, so the submit flag keeps its last computed value until the map or
     * account type is set again.
     */
    public void clearUserInfoStates() {
        this.userInfoStates = null;
        this.accountType = null;
    }

    /**
     * The business, asset and staff objects return null until set and are nulled by clearInfo.
     */
    public BusinessInformation getBusinessInfo() {
        return businessInfo;
    }

    public void setBusinessInfo(BusinessInformation businessInfo) {
        this.businessInfo = businessInfo;
    }

    public AssetInfo getAssetInfo() {
        return assetInfo;
    }

    public void setAssetInfo(AssetInfo assetInfo) {
        this.assetInfo = assetInfo;
    }

    public StaffInfo getStaffInfo() {
        return staffInfo;
    }

    public void setStaffInfo(StaffInfo staffInfo) {
        this.staffInfo = staffInfo;
    }

    public String getAccountType() {
        return accountType;
    }

    /**
     * Triggers setSubmit, which only evaluates states once the audit-state map is also present.
     */
    public void setAccountType(String accountType) {
        this.accountType = accountType;
        setSubmit();
    }

    /**
     * Two rules turn submit off: any category in "waitAudit" blocks all submission, and the
     * account type's own category in "auditSuccess" blocks it too. Example: accountType "staff",
     * student "waitAudit" gives false; all four in states other than these two strings gives true;
     * accountType "student" with only business "auditSuccess" stays true.
     */
    private void setSubmit() {
        this.submit = true;
        if (userInfoStates != null && accountType != null) {
            // getCommitState is called on each of these four values without a null check, so each
            // key must map to a non-null state.
            UserInfoState stu = userInfoStates.get("student");
            UserInfoState staff = userInfoStates.get("staff");
            UserInfoState business = userInfoStates.get("business");
            UserInfoState asset = userInfoStates.get("asset");
            // A single pending category anywhere is enough; the account type is not consulted for
            // this check.
            if ("waitAudit".equals(stu.getCommitState()) || "waitAudit".equals(staff.getCommitState()) || "waitAudit".equals(business.getCommitState()) || "waitAudit".equals(asset.getCommitState())) {
                submit = false;
            }

            // Only the category matching the account type is checked for "auditSuccess"; approval
            // in another category does not block submission.
            switch (accountType) {
                case "student":
                    if ("auditSuccess".equals(stu.getCommitState())){
                        submit = false;
                    }
                    break;
                case "business":
                    if ("auditSuccess".equals(business.getCommitState())){
                        submit = false;
                    }
                    break;
                case "staff":
                    if ("auditSuccess".equals(staff.getCommitState())){
                        submit = false;
                    }
                    break;
                case "asset":
                    if ("auditSuccess".equals(asset.getCommitState())){
                        submit = false;
                    }
                    break;
                // An account type outside the four cases keeps the "waitAudit" result from above.
                default:
                    break;
            }
        }
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it are visible to every other
     * user of the instance.
     */
    public List<PrefectureInfo> getAdList() {
        return adList;
    }

    public void setAdList(List<PrefectureInfo> adList) {
        this.adList = adList;
    }

    /**
     * Null until set; clearSelects resets it together with the other four option lists.
     */
    public Select getJobScales() {
        return jobScales;
    }

    public void setJobScales(Select jobScales) {
        this.jobScales = jobScales;
    }
    public Select getProfession() {
        return profession;
    }

    public void setProfession(Select profession) {
        this.profession = profession;
    }

    public Select getPosition() {
        return position;
    }

    public void setPosition(Select position) {
        this.position = position;
    }

    public String getBusinessLicenseImageUrl() {
        return businessLicenseImageUrl;
    }

    public void setBusinessLicenseImageUrl(String businessLicenseImageUrl) {
        this.businessLicenseImageUrl = businessLicenseImageUrl;
    }

    public String getRentContractImageUrl() {
        return rentContractImageUrl;
    }

    public void setRentContractImageUrl(String rentContractImageUrl) {
        this.rentContractImageUrl = rentContractImageUrl;
    }

    public String getPaymentRecordsImageUrl() {
        return paymentRecordsImageUrl;
    }

    public void setPaymentRecordsImageUrl(String paymentRecordsImageUrl) {
        this.paymentRecordsImageUrl = paymentRecordsImageUrl;
    }

    public String getWorkCardFrontImageUrl() {
        return workCardFrontImageUrl;
    }

    public void setWorkCardFrontImageUrl(String workCardFrontImageUrl) {
        this.workCardFrontImageUrl = workCardFrontImageUrl;
    }

    public String getWorkCardInhandImageUrl() {
        return workCardInhandImageUrl;
    }

    public void setWorkCardInhandImageUrl(String workCardInhandImageUrl) {
        this.workCardInhandImageUrl = workCardInhandImageUrl;
    }

    public String getCreditCardFrontImageUrl() {
        return creditCardFrontImageUrl;
    }

    public void setCreditCardFrontImageUrl(String creditCardFrontImageUrl) {
        this.creditCardFrontImageUrl = creditCardFrontImageUrl;
    }

    public String getCreditCardInhandImageUrl() {
        return creditCardInhandImageUrl;
    }

    public void setCreditCardInhandImageUrl(String creditCardInhandImageUrl) {
        this.creditCardInhandImageUrl = creditCardInhandImageUrl;
    }

    public String getDrivingLicenseImageUrl() {
        return drivingLicenseImageUrl;
    }

    public void setDrivingLicenseImageUrl(String drivingLicenseImageUrl) {
        this.drivingLicenseImageUrl = drivingLicenseImageUrl;
    }

    public String getSocialSecurityCardImageUrl() {
        return socialSecurityCardImageUrl;
    }

    public void setSocialSecurityCardImageUrl(String socialSecurityCardImageUrl) {
        this.socialSecurityCardImageUrl = socialSecurityCardImageUrl;
    }

    public String getWageListPicImageUrl() {
        return wageListPicImageUrl;
    }

    public void setWageListPicImageUrl(String wageListPicImageUrl) {
        this.wageListPicImageUrl = wageListPicImageUrl;
    }

    public String getAccumulationFundRecordsImageUrl() {
        return accumulationFundRecordsImageUrl;
    }

    public void setAccumulationFundRecordsImageUrl(String accumulationFundRecordsImageUrl) {
        this.accumulationFundRecordsImageUrl = accumulationFundRecordsImageUrl;
    }

    public String getSocialsecurityDepositRecordsImageUrl() {
        return socialsecurityDepositRecordsImageUrl;
    }

    public void setSocialsecurityDepositRecordsImageUrl(String socialsecurityDepositRecordsImageUrl) {
        this.socialsecurityDepositRecordsImageUrl = socialsecurityDepositRecordsImageUrl;
    }

    public String getHousingPropertyPicImageUrl() {
        return housingPropertyPicImageUrl;
    }

    public void setHousingPropertyPicImageUrl(String housingPropertyPicImageUrl) {
        this.housingPropertyPicImageUrl = housingPropertyPicImageUrl;
    }

    public String getReverseHousingPropertyPicImageUrl() {
        return reverseHousingPropertyPicImageUrl;
    }

    public void setReverseHousingPropertyPicImageUrl(String reverseHousingPropertyPicImageUrl) {
        this.reverseHousingPropertyPicImageUrl = reverseHousingPropertyPicImageUrl;
    }

    public String getDrivingLicensePicImageUrl() {
        return drivingLicensePicImageUrl;
    }

    public void setDrivingLicensePicImageUrl(String drivingLicensePicImageUrl) {
        this.drivingLicensePicImageUrl = drivingLicensePicImageUrl;
    }

    public String getRegistrationPicImageUrl() {
        return registrationPicImageUrl;
    }

    public void setRegistrationPicImageUrl(String registrationPicImageUrl) {
        this.registrationPicImageUrl = registrationPicImageUrl;
    }

    public Select getBankNames() {
        return bankNames;
    }

    public void setBankNames(Select bankNames) {
        this.bankNames = bankNames;
    }

    public Select getIndustry() {
        return industry;
    }

    public void setIndustry(Select industry) {
        this.industry = industry;
    }

    /**
     * Unlike familyInfo, this has no lazy default, so callers get null until setChildInfo runs and
     * again after clearInfo.
     */
    public ChildInfo getChildInfo() {
        return childInfo;
    }

    public void setChildInfo(ChildInfo childInfo) {
        this.childInfo = childInfo;
    }

    /**
     * Returns null until set and after clearInfo, like childInfo.
     */
    public SpouseInfo getSpouseInfo() {
        return spouseInfo;
    }

    public void setSpouseInfo(SpouseInfo spouseInfo) {
        this.spouseInfo = spouseInfo;
    }

    /**
     * Drops only the five option lists; adList and the submission data are not touched.
     */
    public void clearSelects(){
        jobScales = null;
        profession = null;
        position = null;
        bankNames = null;
        industry = null;
    }

    /**
     * Nulled by clearInfo, whereas the separate promoterResult field is kept.
     */
    public Promoter getPromoterInfo() {
        return promoterInfo;
    }

    public void setPromoterInfo(Promoter promoterInfo) {
        this.promoterInfo = promoterInfo;
    }
}
