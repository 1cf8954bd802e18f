/*
 * Builds a new workbook in memory through an empty ExelReader and touches the file only in save;
 * sheet writers are created on first use and cached by name.
 */
package com.quarelix.exel_orm.exel;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class ExcelWriter {
    private final String filename;
    protected final ExelReader reader;
    protected Map<String, ExcelSheetWriter> sheets = new HashMap<>();

    public ExcelWriter(String filename) throws IOException {
        this.filename = filename;
        this.reader = new ExelReader();
    }

    /**
     * Looks up the cache by the exact name, while the reader matches names lower-cased and
     * trimmed, so 'Data' and 'data' get two writers over one sheet; a missing sheet is created
     * first.
     */
    public ExcelSheetWriter sheet(String name) {
        if (!sheets.containsKey(name)) {
            ExelSheet sheet = reader.getSheet(name);
            if (sheet == null) {
                reader.createSheet(name);
                sheet = reader.getSheet(name);
            }
            sheets.put(name, new ExcelSheetWriter(sheet));
        }
        return sheets.get(name);
    }

    public void set(String sheet, String pos, String value) {
        sheet(sheet).set(pos, value);
    }

    public void set(String sheet, String pos, int value) {
        sheet(sheet).set(pos, value);
    }

    public void save() throws IOException {
        reader.save(filename);
    }
}
