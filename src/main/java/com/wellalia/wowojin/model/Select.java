package com.wellalia.wowojin.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The entries of one data dictionary, for a choice dialog. Indexes refer to the order of
 * getTexts, which is the order of the entries given.
 */
public class Select {
    private final List<AppDataDict> items;

    /**
     * A null list gives an empty select.
     */
    public Select(List<AppDataDict> items) {
        this.items = items == null ? new ArrayList<AppDataDict>() : items;
    }

    public List<String> getTexts() {
        List<String> texts = new ArrayList<String>();
        for (AppDataDict item : items) {
            texts.add(item.getText());
        }
        return texts;
    }

    /**
     * Null when value is null or no entry has it.
     */
    public String getTextByValue(String value) {
        if (value == null) {
            return null;
        }
        for (AppDataDict item : items) {
            if (value.equals(item.getValue())) {
                return item.getText();
            }
        }
        return null;
    }

    /**
     * Null when text is null or no entry has it.
     */
    public String getValueByText(String text) {
        if (text == null) {
            return null;
        }
        for (AppDataDict item : items) {
            if (text.equals(item.getText())) {
                return item.getValue();
            }
        }
        return null;
    }

    /**
     * The text of the entry at index.
     */
    public String getTextByValueIndex(int index) {
        return items.get(index).getText();
    }

    /**
     * The value of the entry at index.
     */
    public String getValueByTextIndex(int index) {
        return items.get(index).getValue();
    }
}
