/*
 * Checks HoUtils string helpers: left padding to a width, a suffix added only once, and joining
 * part of an array.
 */
package com.quarelix.exel_orm.utils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class HoUtilsTest {

    @Test
    public void padsAddsEndingsAndJoins() {
        assertEquals("007", HoUtils.prefixSymbols("0", 3, 7));
        assertEquals("1234", HoUtils.prefixSymbols("0", 3, 1234));
        assertEquals("book.xlsx", HoUtils.addEndingIfNot("book", ".xlsx"));
        assertEquals("book.xlsx", HoUtils.addEndingIfNot("book.xlsx", ".xlsx"));
        String[] columns = {"a", "b", "c", "d"};
        // The end index is exclusive, giving "b;c"; an end below the start still yields the start
        // element alone.
        assertEquals("b;c", HoUtils.concatenate(columns, 1, 3, ";"));
        assertEquals("b", HoUtils.concatenate(columns, 1, 0, ";"));
    }
}
