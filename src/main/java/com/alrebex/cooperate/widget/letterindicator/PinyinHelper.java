/*
 * Holds one shared pinyin4j output format (lower case, no tone marks, v for ü) and uses it to turn
 * text into pinyin character by character. The readings of all characters are joined without
 * separators.
 */
package com.alrebex.cooperate.widget.letterindicator;

import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Turns Chinese text into lower-case pinyin without tones (first reading of each character);
 * other characters are kept as they are.
 */
public class PinyinHelper {

    /**
     * Created when the class loads; the format is only set in the constructor.
     */
    private static final PinyinHelper INSTANCE = new PinyinHelper();
    private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

    private PinyinHelper() {
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    public static PinyinHelper getInstance() {
        return INSTANCE;
    }

    public String toPinyin(String text) {
        // Null gives an empty string rather than an exception.
        if (text == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (char c : text.toCharArray()) {
            String[] readings = null;
            try {
                // The library returns null for a character with no reading, such as a digit or a
                // Latin letter.
                readings = net.sourceforge.pinyin4j.PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                e.printStackTrace();
            }
            if (readings != null && readings.length > 0) {
                // Only the first reading is kept, even for characters with several: 中 gives zhong.
                builder.append(readings[0]);
            } else {
                // Characters without a reading, or whose lookup threw, are copied unchanged: A1
                // stays A1.
                builder.append(c);
            }
        }
        return builder.toString();
    }
}
