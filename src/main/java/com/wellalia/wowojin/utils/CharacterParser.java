/*
 * Converts text to pinyin through pinyin4j, one character at a time. A single shared instance
 * holds the output format, which the private constructor sets once, and getSelling reuses that
 * format on every call.
 */
package com.wellalia.wowojin.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Turns Chinese text into pinyin.
 */
public class CharacterParser {
    private static final CharacterParser INSTANCE = new CharacterParser();

    private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

    private CharacterParser() {
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        // The remaining format settings keep the library defaults, so ü is written as "u:".
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
    }

    public static CharacterParser getInstance() {
        return INSTANCE;
    }

    /**
     * Lowercase pinyin without tones, one reading per character; other characters are kept.
     */
    public String getSelling(String chs) {
        StringBuilder sb = new StringBuilder();
        for (char c : chs.toCharArray()) {
            String[] pinyins = null;
            try {
                pinyins = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
            }
            if (pinyins != null && pinyins.length > 0) {
                // For a character with several readings, the first one the library lists is taken.
                sb.append(pinyins[0]);
            } else {
                // Letters, digits and punctuation have no pinyin and are copied unchanged; for
                // example, "张三A1" becomes "zhangsanA1".
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
