package com.wellalia.wowojin.model;

import java.util.List;

/**
 * A data-dictionary type (e.g. Bank, Position) with its entries in server order.
 */
public class AppDataDictType {
    private List<AppDataDict> dataDicts;

    public List<AppDataDict> getDataDicts() {
        return dataDicts;
    }
}
