/*
 * Tests ExelORM.read, which maps a workbook onto a class marked @ExelORMFile. Sheet fields are
 * filled from sheets found by name regardless of case and spaces. Nested field annotations read
 * fixed cells, cells and regions offset from a region origin, bounded and open-ended lists, and a
 * map of every sheet. The workbook comes from the @Before method, and fields that cannot be filled
 * are reported as warnings on standard error, which stderrOf captures.
 */
package com.quarelix.exel_orm.orm;

import com.quarelix.exel_orm.annotations.ExelORMCell;
import com.quarelix.exel_orm.annotations.ExelORMFile;
import com.quarelix.exel_orm.annotations.ExelORMGlobalRegion;
import com.quarelix.exel_orm.annotations.ExelORMInfinitiveList;
import com.quarelix.exel_orm.annotations.ExelORMList;
import com.quarelix.exel_orm.annotations.ExelORMRelativeCell;
import com.quarelix.exel_orm.annotations.ExelORMRelativeRegion;
import com.quarelix.exel_orm.annotations.ExelORMSheet;
import com.quarelix.exel_orm.annotations.ExelORMSheetsMap;
import com.quarelix.exel_orm.exel.ExcelWriter;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.*;

public class ExelORMTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private String file;

    @Before
    public void writeWorkbook() throws Exception {
        file = folder.getRoot() + "/book.xlsx";
        ExcelWriter writer = new ExcelWriter(file);
        writer.set("Orders", "B2", "Fruit");
        writer.set("Orders", "B3", 5);
        writer.set("Orders", "B4", "7");
        writer.set("Orders", "E5", "nested");
        writer.set("Orders", "F6", 9);
        writer.set("Orders", "G7", "deep");
        writer.set("Orders", "A10", "apple");
        writer.set("Orders", "B10", 3);
        writer.set("Orders", "A11", "pear");
        writer.set("Orders", "B11", 5);
        // The sheet name keeps its spaces, so the sheets-map keys differ between original and
        // normalised names.
        writer.set(" Misc ", "B2", "misc");
        writer.save();
    }

    @ExelORMFile
    public static class Book {
        @ExelORMSheet(name = " ORDERS ")
        public Orders orders;
    }

    public static class Orders {
        @ExelORMCell(pos = "B2")
        public String title;
        @ExelORMCell(pos = "B3")
        public int count;
        /**
         * A numeric cell read into a String yields its double text, "5.0".
         */
        @ExelORMCell(pos = "B3")
        public String countText;
        @ExelORMCell(pos = "B4")
        public Integer parsed;
        /**
         * C9 is empty: the String field gets "" and the int field gets 0.
         */
        @ExelORMCell(pos = "C9")
        public String blankText;
        @ExelORMCell(pos = "C9")
        public int blankInt;
        /**
         * A double field mapped to the text "Fruit" is not filled; a warning is printed and the
         * initializer 1.5 stays.
         */
        @ExelORMCell(pos = "B2")
        public double other = 1.5;
    }

    @Test
    public void readsCellsOfAnnotatedClass() {
        String err = stderrOf(() -> {
            Orders orders = new ExelORM().read(Book.class, file).orders;
            assertEquals("Fruit", orders.title);
            assertEquals(5, orders.count);
            assertEquals("5.0", orders.countText);
            assertEquals(Integer.valueOf(7), orders.parsed);
            assertEquals("", orders.blankText);
            assertEquals(0, orders.blankInt);
            assertEquals(1.5, orders.other, 0);
        });
        assertTrue(err.contains("Warning field other"));
    }

    public static class Plain {
    }

    @Test
    public void readErrorsAreWrapped() {
        // Plain lacks @ExelORMFile and the second path does not exist; both failures surface as
        // RuntimeExceptions whose message begins "ExelORM: error with read ".
        assertReadFails(Plain.class, file);
        assertReadFails(Book.class, folder.getRoot() + "/missing.xlsx");
    }

    private static void assertReadFails(Class<?> type, String name) {
        try {
            new ExelORM().read(type, name);
            fail();
        } catch (RuntimeException e) {
            assertTrue(e.getMessage().startsWith("ExelORM: error with read "));
        }
    }

    public static class Title {
        @ExelORMCell(pos = "B2")
        public String title;
    }

    @ExelORMFile
    public static class AllSheets {
        @ExelORMSheetsMap
        public Map<String, Title> original;
        @ExelORMSheetsMap(originalName = false)
        public Map<String, Title> normalised;
    }

    @ExelORMFile
    public static class WrongKey {
        @ExelORMSheetsMap
        public Map<Integer, Title> sheets;
    }

    @Test
    public void readsEverySheetIntoMap() {
        AllSheets all = new ExelORM().read(AllSheets.class, file);
        assertEquals(new HashSet<>(Arrays.asList("Orders", " Misc ")), all.original.keySet());
        assertEquals(new HashSet<>(Arrays.asList("orders", "misc")), all.normalised.keySet());
        assertEquals("misc", all.original.get(" Misc ").title);
        assertEquals("Fruit", all.normalised.get("orders").title);
        try {
            // A map keyed by Integer is rejected; the detailed message is on the cause of the
            // wrapping exception.
            new ExelORM().read(WrongKey.class, file);
            fail();
        } catch (RuntimeException e) {
            assertTrue(e.getCause().getMessage().startsWith("Error read ExelORMSheetsMap for field sheets"));
        }
    }

    @ExelORMFile
    public static class Regions {
        @ExelORMSheet(name = "orders")
        public Outer outer;
    }

    public static class Outer {
        @ExelORMGlobalRegion
        public Title global;
        /**
         * Inner's positions are offsets from D4 (column 3, row 3): its B2 lands on E5 and relative
         * (2, 2) lands on F6.
         */
        @ExelORMRelativeRegion(from = "D4")
        public Inner inner;
    }

    public static class Inner {
        @ExelORMCell(pos = "B2")
        public String cell;
        @ExelORMRelativeCell(x = 2, y = 2)
        public int number;
        @ExelORMRelativeCell(x = 2, y = 2)
        public Integer boxed;
        /**
         * Regions nest by adding origins: D4 plus B2 gives E5, and relative (2, 2) from there is
         * G7.
         */
        @ExelORMRelativeRegion(from = "B2")
        public Deeper deeper;
    }

    public static class Deeper {
        @ExelORMRelativeCell(x = 2, y = 2)
        public String text;
    }

    @Test
    public void readsNestedRegionsAndRelativeCells() {
        Outer outer = new ExelORM().read(Regions.class, file).outer;
        assertEquals("Fruit", outer.global.title);
        assertEquals("nested", outer.inner.cell);
        assertEquals(9, outer.inner.number);
        assertEquals(Integer.valueOf(9), outer.inner.boxed);
        assertEquals("deep", outer.inner.deeper.text);
    }

    public static class Row {
        /**
         * Each Row reads its name at the item's origin and qty one column to the right.
         */
        @ExelORMRelativeCell(x = 0, y = 0)
        public String name;
        @ExelORMRelativeCell(x = 1, y = 0)
        public int qty;
    }

    @ExelORMFile
    public static class Lists {
        @ExelORMSheet(name = "orders")
        public Rows rows;
    }

    public static class Rows {
        /**
         * Three rows from A10 to A12; the third reads the empty row 12, so its name is "".
         */
        @ExelORMList(from = "A10", to = "A12")
        public List<Row> fixed;
        /**
         * Steps down from A10 one row at a time and stops at the empty row 12, giving two rows.
         */
        @ExelORMInfinitiveList(from = "A10", dx = 0, dy = 1)
        public List<Row> untilEmpty;
        /**
         * The cases below are rejected with a warning and left null: a range changing both column
         * and row, a range of one cell, steps of (0, 0) and (1, 1), and a non-List field.
         */
        @ExelORMList(from = "A10", to = "B11")
        public List<Row> diagonal;
        @ExelORMList(from = "A10", to = "A10")
        public List<Row> single;
        @ExelORMInfinitiveList(from = "A10", dx = 0, dy = 0)
        public List<Row> noStep;
        @ExelORMInfinitiveList(from = "A10", dx = 1, dy = 1)
        public List<Row> twoSteps;
        @ExelORMList(from = "A10", to = "A12")
        public Row notList;
    }

    @Test
    public void readsListsAndWarnsOnBadRanges() {
        // A one-element array lets the lambda hand back the result, since captured locals must be
        // effectively final.
        Lists[] read = new Lists[1];
        String err = stderrOf(() -> read[0] = new ExelORM().read(Lists.class, file));
        Rows rows = read[0].rows;
        assertEquals(3, rows.fixed.size());
        assertEquals("pear", rows.fixed.get(1).name);
        assertEquals(5, rows.fixed.get(1).qty);
        assertEquals("", rows.fixed.get(2).name);
        assertEquals(2, rows.untilEmpty.size());
        assertEquals(3, rows.untilEmpty.get(0).qty);
        for (String field : Arrays.asList("diagonal", "single", "noStep", "twoSteps", "notList")) {
            assertTrue(field, err.contains("Warning field " + field + " "));
        }
        assertNull(rows.diagonal);
        assertNull(rows.single);
        assertNull(rows.noStep);
        assertNull(rows.twoSteps);
        assertNull(rows.notList);
    }

    /**
     * Swaps System.err for an auto-flushing buffer and restores it in finally, so an assertion
     * failing inside run still leaves stderr intact for later tests.
     */
    private static String stderrOf(Runnable run) {
        PrintStream old = System.err;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setErr(new PrintStream(out, true));
        try {
            run.run();
        } finally {
            System.setErr(old);
        }
        return out.toString();
    }
}
