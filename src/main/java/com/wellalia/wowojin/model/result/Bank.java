package com.wellalia.wowojin.model.result;

/**
 * 银行: value is its code, name the label shown.
 */
public class Bank {
    private String name;
    private String value;

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
