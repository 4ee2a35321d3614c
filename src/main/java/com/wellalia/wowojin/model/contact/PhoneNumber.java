package com.wellalia.wowojin.model.contact;

/**
 * One phone number of a contact, stored as given.
 */
public class PhoneNumber {
    private String number;

    public PhoneNumber(String number) {
        this.number = number;
    }
}
