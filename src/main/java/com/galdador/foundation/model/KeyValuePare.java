package com.galdador.foundation.model;

/**
 * A plain key/value pair of strings; both fields are public and may be null.
 */
public class KeyValuePare {
    public String key;
    public String value;

    public KeyValuePare(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
