/*
 * Gathers a user's verification state in one object: an authorization flag plus the submitted
 * identity, family, student, bank card and user records and the lease agreement result. Each
 * section is its own object that stays null until its setter runs, so a reader must null-check
 * each before use.
 */
package com.wellalia.wowojin.model.result;

import com.wellalia.wowojin.model.command.BankCardInfoCommand;
import com.wellalia.wowojin.model.command.BasicInfoCommand;
import com.wellalia.wowojin.model.command.FamilyInfoCommand;
import com.wellalia.wowojin.model.command.StudentInfoCommand;
import com.wellalia.wowojin.model.command.UserInfoCommand;

/**
 * Extends the empty Result base, so it can be handled through that common type.
 */
public class AllAuthResult extends Result {

    /**
     * 用户授权状态(0否1是)
     * [int]
     */
    private int userStat;

    /**
     * 身份信息致命(已填写认证数据已提交)
     */
    private BasicInfoCommand identity;

    /**
     * 家庭信息认证
     */
    private FamilyInfoCommand family;

    /**
     * 学生信息认证
     */
    private StudentInfoCommand student;

    /**
     * 同意租赁协议
     */
    private AgreementResult userAgreement;

    /**
     * 银行卡信息认证
     */
    private BankCardInfoCommand bank;

    /**
     * 用户信息
     */
    private UserInfoCommand user;

    /**
     * Being a primitive int, userStat reads 0 (no) when it was never set, so missing data and an
     * explicit no look the same.
     */
    public int getUserStat() {
        return userStat;
    }

    public void setUserStat(int userStat) {
        this.userStat = userStat;
    }

    public BasicInfoCommand getIdentity() {
        return identity;
    }

    public void setIdentity(BasicInfoCommand identity) {
        this.identity = identity;
    }

    public FamilyInfoCommand getFamily() {
        return family;
    }

    public void setFamily(FamilyInfoCommand family) {
        this.family = family;
    }

    public StudentInfoCommand getStudent() {
        return student;
    }

    public void setStudent(StudentInfoCommand student) {
        this.student = student;
    }

    public AgreementResult getUserAgreement() {
        return userAgreement;
    }

    public void setUserAgreement(AgreementResult userAgreement) {
        this.userAgreement = userAgreement;
    }

    public BankCardInfoCommand getBank() {
        return bank;
    }

    public void setBank(BankCardInfoCommand bank) {
        this.bank = bank;
    }

    public UserInfoCommand getUser() {
        return user;
    }

    public void setUser(UserInfoCommand user) {
        this.user = user;
    }
}
