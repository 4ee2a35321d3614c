package com.wellalia.wowojin.model;

import java.util.List;

/**
 * 地区: a province with its cities, or a city. cities is null for an entry without
 * sub-areas.
 */
public class AppArea {
    private String areaName;
    private List<AppArea> cities;

    public String getAreaName() {
        return areaName;
    }

    public List<AppArea> getCities() {
        return cities;
    }
}
