package com.wellalia.wowojin.model;

/**
 * One data-dictionary entry: value is the code stored in forms, text the label shown.
 */
public class AppDataDict {
    private String value;
    private String text;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
