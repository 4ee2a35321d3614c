package com.wellalia.wowojin.model.contact;

import java.util.ArrayList;
import java.util.List;

/**
 * An address-book contact with all its numbers. phonenumber starts empty, never null.
 */
public class ContactInfo {
    private String name;
    private List<PhoneNumber> phonenumber = new ArrayList<PhoneNumber>();

    public void setName(String name) {
        this.name = name;
    }

    public List<PhoneNumber> getPhonenumber() {
        return phonenumber;
    }
}
