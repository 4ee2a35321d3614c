/*
 * Plain holder for two emergency contacts kept side by side in flat fields, four per contact, each
 * with a getter and setter. There is no list, so a third contact would need new fields and
 * accessors, and any field not set stays null.
 */
package com.wellalia.wowojin.model.account;

/**
 * 紧急联系人: 1 is the lineal relative, 2 the spare contact.
 */
public class EmergencyContact {
    private String name1;
    /**
     * Free text; no fixed set of relationship values is enforced here.
     */
    private String relationship1;
    /**
     * Phone kept as a String with no format check.
     */
    private String phone1;
    private String workPlace1;
    /**
     * The second contact's fields are independent of the first's, so either set may be filled on
     * its own.
     */
    private String name2;
    private String relationship2;
    private String phone2;
    private String workPlace2;

    public String getName1() {
        return name1;
    }

    public void setName1(String name1) {
        this.name1 = name1;
    }

    public String getRelationship1() {
        return relationship1;
    }

    public void setRelationship1(String relationship1) {
        this.relationship1 = relationship1;
    }

    public String getPhone1() {
        return phone1;
    }

    public void setPhone1(String phone1) {
        this.phone1 = phone1;
    }

    public String getWorkPlace1() {
        return workPlace1;
    }

    public void setWorkPlace1(String workPlace1) {
        this.workPlace1 = workPlace1;
    }

    public String getName2() {
        return name2;
    }

    public void setName2(String name2) {
        this.name2 = name2;
    }

    public String getRelationship2() {
        return relationship2;
    }

    public void setRelationship2(String relationship2) {
        this.relationship2 = relationship2;
    }

    public String getPhone2() {
        return phone2;
    }

    public void setPhone2(String phone2) {
        this.phone2 = phone2;
    }

    public String getWorkPlace2() {
        return workPlace2;
    }

    public void setWorkPlace2(String workPlace2) {
        this.workPlace2 = workPlace2;
    }
}
