/*
 * Round-trip tests for the workbook layer. ExcelWriter collects cells per sheet and writes the
 * file only on save. ExelReader reopens that file, finds sheets by name regardless of case and
 * surrounding spaces, edits cells and saves to a new path. The tests also pin down that integer
 * read and write calls take the column first and the row second, both counted from 0.
 */
package com.quarelix.exel_orm.exel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

import static org.junit.Assert.*;

public class ExelWorkbookTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void writerCreatesSheetsAndWritesOnlyOnSave() throws Exception {
        File file = new File(folder.getRoot(), "out.xlsx");
        ExcelWriter writer = new ExcelWriter(file.getPath());
        writer.set("Data", "B2", "text");
        writer.sheet("Data").set("C3", 5);
        writer.set("Other", "A1", 1);
        // Nothing reaches disk before save, so the file must still be absent at this point.
        assertFalse(file.exists());
        writer.save();

        ExelReader reader = new ExelReader(file.getPath());
        // Sheet map keys are the lowercased names, so "Data" and "Other" come back as "data" and
        // "other".
        assertEquals(new HashSet<>(Arrays.asList("data", "other")), reader.getSheetsMap().keySet());
        assertEquals("text", reader.getSheet("Data").readString(1, 1));
        assertEquals(5, reader.getSheet("Data").readInt(2, 2));
    }

    @Test
    public void readerOpensEditsAndSaves() throws Exception {
        String file = folder.getRoot() + "/in.xlsx";
        ExcelWriter writer = new ExcelWriter(file);
        writer.set("Orders", "A1", "first");
        writer.set("Other Sheet", "A1", "x");
        writer.save();

        ExelReader reader = new ExelReader(file);
        ExelSheet orders = reader.getSheet(" ORDERS ");
        assertEquals("Orders", orders.getOriginalName());
        assertNull(reader.getSheet("absent"));
        orders.writeInt(new ExelCoordnate("B2"), 12);
        // Column 2, row 0 is cell C1, as the later read of C1 from the saved copy confirms.
        orders.writeString(2, 0, "third");
        reader.createSheet("Added");
        reader.removeSheet(" Other Sheet ");
        assertNull(reader.getSheet("other sheet"));
        assertEquals(new HashSet<>(Arrays.asList("orders", "added")), reader.getSheetsMap().keySet());
        String saved = folder.getRoot() + "/saved.xlsx";
        reader.save(saved);

        ExelReader again = new ExelReader(saved);
        assertEquals(new HashSet<>(Arrays.asList("orders", "added")), again.getSheetsMap().keySet());
        assertEquals("first", again.getSheet("orders").readString(new ExelCoordnate("A1")));
        assertEquals(12, again.getSheet("orders").readInt(1, 1));
        assertEquals("third", again.getSheet("orders").readString(new ExelCoordnate("C1")));
        again.removeSheet("added");
        assertNull(again.getSheet("added"));
        // Removing the sheet also drops it from the underlying workbook, leaving only "orders"
        // there.
        assertEquals(1, again.getSheet("orders").getSheet().getWorkbook().getNumberOfSheets());
    }

    @Test
    public void coordinateIsColumnAndRowFromZero() {
        ExelCoordnate coordnate = new ExelCoordnate("AB12");
        assertEquals(27, coordnate.getX());
        assertEquals(11, coordnate.getY());
        // A reader built without a path starts with an empty in-memory workbook that sheets can be
        // added to.
        ExelReader reader = new ExelReader();
        reader.createSheet("s");
        reader.getSheet("s").writeString(coordnate, "here");
        assertEquals("here", reader.getSheet("s").readString(27, 11));
    }
}
