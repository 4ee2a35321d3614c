/*
 * Plain holder for one child's details: five string fields, each with a getter and setter and no
 * validation, and each null until set.
 */
package com.wellalia.wowojin.model.account;

/**
 * 子女信息. parentChildPhoto is an image URL.
 */
public class ChildInfo {
    private String name;
    /**
     * Kept as a String, so any letters or leading zeros in the number survive.
     */
    private String idCardNum;
    private String school;
    private String gradeClass;
    private String parentChildPhoto;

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

    public String getSchool() {
        return school;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public String getGradeClass() {
        return gradeClass;
    }

    public void setGradeClass(String gradeClass) {
        this.gradeClass = gradeClass;
    }

    public String getParentChildPhoto() {
        return parentChildPhoto;
    }

    /**
     * Takes the URL text only; this class never loads the photo.
     */
    public void setParentChildPhoto(String parentChildPhoto) {
        this.parentChildPhoto = parentChildPhoto;
    }
}
