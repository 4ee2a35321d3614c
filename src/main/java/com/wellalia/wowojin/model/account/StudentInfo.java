/*
 * Plain holder for a student's school details, the two study dates, a qualification flag and the
 * URLs of ID and employment pictures. The school and picture fields have a getter and setter each,
 * while the two employment fields expose getters only. Values are stored as given with no
 * validation, and any field not set stays null.
 */
package com.wellalia.wowojin.model.account;

import java.util.Date;

/**
 * 学生信息. Dates travel as yyyy-MM-dd; the picture fields are image URLs. seniorStudentFlag is
 * null until chosen.
 */
public class StudentInfo {
    private String schoolName;
    private String schoolAddr;
    private String schoolTel;
    private String department;
    // 入学时间
    private Date enrollmentTime;
    // 毕业时间
    private Date graduationTime;
    // 学历类别
    private Integer seniorStudentFlag;
    private String stuIdCard;
    private String stuIdCardInhand;
    // 就业协议
    private String employmentAgreement;
    // 劳动合同
    private String employmentContract;

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public String getSchoolAddr() {
        return schoolAddr;
    }

    public void setSchoolAddr(String schoolAddr) {
        this.schoolAddr = schoolAddr;
    }

    public String getSchoolTel() {
        return schoolTel;
    }

    public void setSchoolTel(String schoolTel) {
        this.schoolTel = schoolTel;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public Date getEnrollmentTime() {
        return enrollmentTime;
    }

    /**
     * Keeps the caller's Date object itself, not a copy, so later changes to that object show
     * through the getter.
     */
    public void setEnrollmentTime(Date enrollmentTime) {
        this.enrollmentTime = enrollmentTime;
    }

    public Date getGraduationTime() {
        return graduationTime;
    }

    /**
     * As with enrollment, no copy is made, and nothing checks that graduation comes after
     * enrollment.
     */
    public void setGraduationTime(Date graduationTime) {
        this.graduationTime = graduationTime;
    }

    /**
     * Returns the boxed value, so a caller that unboxes it to int before a choice is made gets a
     * NullPointerException.
     */
    public Integer getSeniorStudentFlag() {
        return seniorStudentFlag;
    }

    public void setSeniorStudentFlag(Integer seniorStudentFlag) {
        this.seniorStudentFlag = seniorStudentFlag;
    }

    public String getStuIdCard() {
        return stuIdCard;
    }

    public void setStuIdCard(String stuIdCard) {
        this.stuIdCard = stuIdCard;
    }

    public String getStuIdCardInhand() {
        return stuIdCardInhand;
    }

    public void setStuIdCardInhand(String stuIdCardInhand) {
        this.stuIdCardInhand = stuIdCardInhand;
    }

    public String getEmploymentAgreement() {
        return employmentAgreement;
    }

    public String getEmploymentContract() {
        return employmentContract;
    }
}
