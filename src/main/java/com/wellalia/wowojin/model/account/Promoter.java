/*
 * Holds one promoter application record: identity-card number and images, payout details for a
 * bank and Alipay, contact data, review outcome, purchase and ban flags, two timestamps, and a
 * link to an Account. Every field is a reference type and starts as null until set through the
 * plain setters, which do no checks. equals and hashCode work over the same twenty fields, which
 * are every field except account, and toString prints those same twenty.
 */
package com.wellalia.wowojin.model.account;

import com.wellalia.wowojin.model.BaseObject;

import java.util.Date;

/**
 * Extends BaseObject, but equals, hashCode and toString are all overridden here, so those three
 * behave only as written in this class.
 */
public class Promoter extends BaseObject {
    /**
     * A Long rather than a long, so a record that has not been given an id holds null; equals
     * treats two null ids as matching, and hashCode starts from 0 in that case.
     */
    private Long id;
    private String username;
    // 真实姓名
    private String realname;
    // 身份证号
    private String userCard;
    // 身份证正面
    private String cardPicFront;
    // 身份证反面
    private String cardPicBack;
    // 银行名
    private String bankName;
    // 银行卡号
    private String bankCardCode;
    // 支付宝账号
    private String alipayAccount;
    // 地址
    private String address;
    // qq
    private String qq;
    // 邮箱
    private String email;
    // 联系电话
    private String tel;
    // 审核状态
    private String checked;
    // 审核失败原因
    private String checkReason;
    // 审核时间
    private Date checkTime;
    // 是否购买推广
    private Boolean buyed;
    // 是否被禁用
    private Boolean forbidded;
    // 被禁用原因
    private String forbidReason;
    // 申请时间
    private Date createTime;
    /**
     * The linked Account is left out of equals, hashCode and toString, so two promoters that
     * differ only in this link compare equal and share a hash code.
     */
    private Account account;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getUserCard() {
        return userCard;
    }

    public void setUserCard(String userCard) {
        this.userCard = userCard;
    }

    public String getCardPicFront() {
        return cardPicFront;
    }

    public void setCardPicFront(String cardPicFront) {
        this.cardPicFront = cardPicFront;
    }

    public String getCardPicBack() {
        return cardPicBack;
    }

    public void setCardPicBack(String cardPicBack) {
        this.cardPicBack = cardPicBack;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getBankCardCode() {
        return bankCardCode;
    }

    public void setBankCardCode(String bankCardCode) {
        this.bankCardCode = bankCardCode;
    }

    public String getAlipayAccount() {
        return alipayAccount;
    }

    public void setAlipayAccount(String alipayAccount) {
        this.alipayAccount = alipayAccount;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getChecked() {
        return checked;
    }

    /**
     * The review state is a free-form String; nothing here limits it to a set of values, so
     * callers must agree on the exact spellings they store and compare.
     */
    public void setChecked(String checked) {
        this.checked = checked;
    }

    public String getCheckReason() {
        return checkReason;
    }

    public void setCheckReason(String checkReason) {
        this.checkReason = checkReason;
    }

    public Date getCheckTime() {
        return checkTime;
    }

    public void setCheckTime(Date checkTime) {
        this.checkTime = checkTime;
    }

    public Boolean getBuyed() {
        return buyed;
    }

    /**
     * Boolean, not boolean: null means the flag was never set, and equals keeps null distinct from
     * false, so a null buyed and a false buyed do not match.
     */
    public void setBuyed(Boolean buyed) {
        this.buyed = buyed;
    }

    public Boolean getForbidded() {
        return forbidded;
    }

    public void setForbidded(Boolean forbidded) {
        this.forbidded = forbidded;
    }

    public String getForbidReason() {
        return forbidReason;
    }

    public void setForbidReason(String forbidReason) {
        this.forbidReason = forbidReason;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public Account getAccount() {
        return account;
    }

    public void setAccount(Account account) {
        this.account = account;
    }

    /**
     * Requires the exact same runtime class, so a subclass instance is never equal to a plain
     * Promoter. Each field is matched null-safely: both null is a match, only one null gives
     * false, otherwise the field's own equals decides. The first mismatch returns false; the order
     * of the checks changes only how soon that happens, not the result.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Promoter promoter = (Promoter) o;

        if (buyed != null ? !buyed.equals(promoter.buyed) : promoter.buyed != null) return false;
        if (forbidded != null ? !forbidded.equals(promoter.forbidded) : promoter.forbidded != null) return false;
        if (id != null ? !id.equals(promoter.id) : promoter.id != null) return false;
        if (address != null ? !address.equals(promoter.address) : promoter.address != null) return false;
        if (alipayAccount != null ? !alipayAccount.equals(promoter.alipayAccount) : promoter.alipayAccount != null)
            return false;
        if (bankCardCode != null ? !bankCardCode.equals(promoter.bankCardCode) : promoter.bankCardCode != null)
            return false;
        if (bankName != null ? !bankName.equals(promoter.bankName) : promoter.bankName != null) return false;
        if (cardPicBack != null ? !cardPicBack.equals(promoter.cardPicBack) : promoter.cardPicBack != null)
            return false;
        if (cardPicFront != null ? !cardPicFront.equals(promoter.cardPicFront) : promoter.cardPicFront != null)
            return false;
        if (checkReason != null ? !checkReason.equals(promoter.checkReason) : promoter.checkReason != null)
            return false;
        // Date.equals compares the millisecond values, so two distinct Date objects for the same
        // instant match.
        if (checkTime != null ? !checkTime.equals(promoter.checkTime) : promoter.checkTime != null) return false;
        if (checked != null ? !checked.equals(promoter.checked) : promoter.checked != null) return false;
        if (createTime != null ? !createTime.equals(promoter.createTime) : promoter.createTime != null) return false;
        if (email != null ? !email.equals(promoter.email) : promoter.email != null) return false;
        if (forbidReason != null ? !forbidReason.equals(promoter.forbidReason) : promoter.forbidReason != null)
            return false;
        if (qq != null ? !qq.equals(promoter.qq) : promoter.qq != null) return false;
        if (realname != null ? !realname.equals(promoter.realname) : promoter.realname != null) return false;
        if (tel != null ? !tel.equals(promoter.tel) : promoter.tel != null) return false;
        if (userCard != null ? !userCard.equals(promoter.userCard) : promoter.userCard != null) return false;
        if (username != null ? !username.equals(promoter.username) : promoter.username != null) return false;

        // Reached only when all twenty fields matched; account is never looked at.
        return true;
    }

    /**
     * Folds the same twenty fields that equals compares, each null counting as 0, with the usual
     * multiply-by-31-and-add step; keeping both lists in step is what lets equal promoters hash
     * alike. The fields are mutable, so changing any of them after the object is placed in a
     * HashSet or used as a HashMap key changes its hash.
     */
    @Override
    public int hashCode() {
        int result = id != null ? id.hashCode() : 0;
        // Example: id = 1L and a null username give 31 * 1 + 0 = 31 after this line; later steps
        // may overflow, and int arithmetic simply wraps.
        result = 31 * result + (username != null ? username.hashCode() : 0);
        result = 31 * result + (realname != null ? realname.hashCode() : 0);
        result = 31 * result + (userCard != null ? userCard.hashCode() : 0);
        result = 31 * result + (cardPicFront != null ? cardPicFront.hashCode() : 0);
        result = 31 * result + (cardPicBack != null ? cardPicBack.hashCode() : 0);
        result = 31 * result + (bankName != null ? bankName.hashCode() : 0);
        result = 31 * result + (bankCardCode != null ? bankCardCode.hashCode() : 0);
        result = 31 * result + (alipayAccount != null ? alipayAccount.hashCode() : 0);
        result = 31 * result + (address != null ? address.hashCode() : 0);
        result = 31 * result + (qq != null ? qq.hashCode() : 0);
        result = 31 * result + (email != null ? email.hashCode() : 0);
        result = 31 * result + (tel != null ? tel.hashCode() : 0);
        result = 31 * result + (checked != null ? checked.hashCode() : 0);
        result = 31 * result + (checkReason != null ? checkReason.hashCode() : 0);
        result = 31 * result + (checkTime != null ? checkTime.hashCode() : 0);
        // Boolean.hashCode gives 1231 for true and 1237 for false, so null (0), false and true
        // each contribute a different value.
        result = 31 * result + (buyed != null ? buyed.hashCode() : 0);
        result = 31 * result + (forbidded != null ? forbidded.hashCode() : 0);
        result = 31 * result + (forbidReason != null ? forbidReason.hashCode() : 0);
        result = 31 * result + (createTime != null ? createTime.hashCode() : 0);
        return result;
    }

    /**
     * Lists the twenty compared fields in declaration order; String fields are wrapped in single
     * quotes and a null prints as the word null, while id, dates and flags appear unquoted and
     * dates use Date's own toString format.
     */
    @Override
    public String toString() {
        return "Promoter{" +
                "id=" + id +
                ", username='" + username + '\'' +
                ", realname='" + realname + '\'' +
                ", userCard='" + userCard + '\'' +
                ", cardPicFront='" + cardPicFront + '\'' +
                ", cardPicBack='" + cardPicBack + '\'' +
                ", bankName='" + bankName + '\'' +
                ", bankCardCode='" + bankCardCode + '\'' +
                ", alipayAccount='" + alipayAccount + '\'' +
                ", address='" + address + '\'' +
                ", qq='" + qq + '\'' +
                ", email='" + email + '\'' +
                ", tel='" + tel + '\'' +
                ", checked='" + checked + '\'' +
                ", checkReason='" + checkReason + '\'' +
                ", checkTime=" + checkTime +
                ", buyed=" + buyed +
                ", forbidded=" + forbidded +
                ", forbidReason='" + forbidReason + '\'' +
                ", createTime=" + createTime +
                '}';
    }
}
