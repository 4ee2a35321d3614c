package com.wellalia.wowojin.model;

/**
 * A city in the city list; sortLetters is the index letter it is grouped under.
 */
public class CityItem {
    private String name;
    private String sortLetters;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}
