/*
 * Writes string or int values into one sheet, converting each position string to an ExelCoordnate
 * on every call.
 */
package com.quarelix.exel_orm.exel;

public class ExcelSheetWriter {
    private final ExelSheet sheet;

    public ExcelSheetWriter(ExelSheet sheet) {
        this.sheet = sheet;
    }

    public void set(String pos, String value) {
        sheet.writeString(new ExelCoordnate(pos), value);
    }

    public void set(String pos, int value) {
        sheet.writeInt(new ExelCoordnate(pos), value);
    }
}
