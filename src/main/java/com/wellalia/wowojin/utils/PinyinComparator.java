/*
 * Compares two city items by their sort-letter strings, so a sorted list runs alphabetically and
 * keeps "#" after every letter.
 */
package com.wellalia.wowojin.utils;

import com.wellalia.wowojin.model.CityItem;

import java.util.Comparator;

/**
 * Orders cities by sort letter A to Z, with "#" last.
 */
public class PinyinComparator implements Comparator<CityItem> {

    @Override
    public int compare(CityItem o1, CityItem o2) {
        String a = o1.getSortLetters();
        String b = o2.getSortLetters();
        if (a.equals(b)) {
            return 0;
        }
        if ("#".equals(a)) {
            return 1;
        }
        if ("#".equals(b)) {
            return -1;
        }
        // Neither value is "#", so plain string order decides; for example "B" sorts before "K".
        return a.compareTo(b);
    }
}
