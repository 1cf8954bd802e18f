/*
 * Static string helpers for left-padding numbers, adding a missing suffix, and joining a slice of
 * an array.
 */
package com.quarelix.exel_orm.utils;

public class HoUtils {

    public static String prefixSymbols(String prefixSymbol, int maxLength, int symbol) {
        String result = "" + symbol;
        // Prepends whole prefixSymbol copies until the length reaches maxLength, so ("0", 3, 7)
        // gives "007"; a multi-character prefix can overshoot maxLength.
        while (result.length() < maxLength) {
            result = prefixSymbol + result;
        }
        return result;
    }

    public static String addEndingIfNot(String word, String ending) {
        if (!word.endsWith(ending)) {
            return word + ending;
        }
        return word;
    }

    /**
     * Always starts from columns[fromIncluded], so a range where toExcluded is at most
     * fromIncluded+1 returns that one element alone.
     */
    public static String concatenate(String[] columns, int fromIncluded, int toExcluded, String delimeter) {
        StringBuilder result = new StringBuilder(columns[fromIncluded]);
        for (int i = fromIncluded + 1; i < toExcluded; i++) {
            result.append(delimeter).append(columns[i]);
        }
        return result.toString();
    }
}
