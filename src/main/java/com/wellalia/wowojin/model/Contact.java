package com.wellalia.wowojin.model;

/**
 * An address-book contact. phone holds the home number, telephone the mobile one; either may
 * be null.
 */
public class Contact {
    private String contactId;
    private String name;
    private String phone;
    private String telephone;

    public String getContactId() {
        return contactId;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }
}
