/*
 * Wraps an Apache POI XSSF workbook, loaded from an .xlsx file or created empty, and indexes its
 * sheets as ExelSheet objects by lower-cased, trimmed name, so lookups through getSheet and
 * removeSheet ignore case and surrounding spaces.
 */
package com.quarelix.exel_orm.exel;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class ExelReader {

    private final XSSFWorkbook workbook;
    /**
     * Keyed by the normalized name; each ExelSheet also keeps the name as it was given.
     */
    private final Map<String, ExelSheet> sheetsMap = new HashMap<>();

    public ExelReader(String filename) throws IOException {
        this.workbook = new XSSFWorkbook(new FileInputStream(new File(filename)));
        Iterator<Sheet> iterator = workbook.iterator();
        while (iterator.hasNext()) {
            Sheet sheet = iterator.next();
            String originalName = sheet.getSheetName();
            // Two sheets whose names differ only in case or outer spaces share one key, and the
            // later one replaces the earlier.
            String name = originalName.toLowerCase().trim();
            sheetsMap.put(name, new ExelSheet(name, originalName, sheet));
        }
    }

    public ExelReader() {
        this.workbook = new XSSFWorkbook();
    }

    public void createSheet(String name) {
        XSSFSheet sheet = workbook.createSheet(name);
        sheetsMap.put(name.trim().toLowerCase(), new ExelSheet(name, name, sheet));
    }

    public void removeSheet(String name) {
        ExelSheet sheet = getSheet(name);
        if (sheet != null) {
            // The workbook removes sheets by index, so the index of the wrapped POI sheet is
            // looked up first; an unknown name does nothing.
            workbook.removeSheetAt(workbook.getSheetIndex(sheet.getSheet()));
            sheetsMap.remove(name.toLowerCase().trim());
        }
    }

    public ExelSheet getSheet(String name) {
        return sheetsMap.get(name.toLowerCase().trim());
    }

    /**
     * Writes the whole workbook to filename, replacing any existing file.
     */
    public void save(String filename) throws IOException {
        FileOutputStream stream = new FileOutputStream(new File(filename));
        workbook.write(stream);
        stream.flush();
        stream.close();
    }

    /**
     * Returns the live map, not a copy; ExelORM iterates it to read every sheet.
     */
    public Map<String, ExelSheet> getSheetsMap() {
        return sheetsMap;
    }
}
