package com.quarelix.exel_orm.exel;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;

/**
 * Wraps a POI sheet, where x is the column index and y the row index, both starting at 0.
 */
public class ExelSheet {
    private final String name;
    private final String originalName;
    private final Sheet sheet;

    public ExelSheet(String name, String originalName, Sheet sheet) {
        this.name = name;
        this.originalName = originalName;
        this.sheet = sheet;
    }

    public Sheet getSheet() {
        return sheet;
    }

    public String getName() {
        return name;
    }

    public String getOriginalName() {
        return originalName;
    }

    /**
     * @param x координата X ячейки [0, inf]
     * @param y координата Y ячейки [0, inf]
     */
    public String readString(int x, int y) {
        // Reading creates the row and cell when they are absent, so even reads add cells to the
        // sheet.
        Cell cell = getCell(x, y);
        CellType type = cell.getCellTypeEnum();
        switch (type) {
            case NUMERIC:
                // Numbers come back in double form, so 5 reads as "5.0". Blank, boolean and
                // formula cells read as "".
                return "" + cell.getNumericCellValue();
            case STRING:
                return cell.getStringCellValue();
            default:
                return "";
        }
    }

    /**
     * @param x координата X ячейки [0, inf]
     * @param y координата Y ячейки [0, inf]
     */
    public int readInt(int x, int y) {
        Cell cell = getCell(x, y);
        CellType type = cell.getCellTypeEnum();
        switch (type) {
            case NUMERIC:
                // Fractions are truncated toward zero, so 2.7 becomes 2. Text must parse as an
                // int, or a NumberFormatException is thrown.
                return (int) cell.getNumericCellValue();
            case STRING:
                return Integer.parseInt(cell.getStringCellValue());
            default:
                return 0;
        }
    }

    /**
     * @param x     координата X ячейки [0, inf]
     * @param y     координата Y ячейки [0, inf]
     * @param value значение для записи в ячейку
     */
    public void writeInt(int x, int y, int value) {
        Cell cell = getCell(x, y);
        cell.setCellValue(value);
    }

    /**
     * @param x     координата X ячейки [0, inf]
     * @param y     координата Y ячейки [0, inf]
     * @param value значение для записи в ячейку
     */
    public void writeString(int x, int y, String value) {
        Cell cell = getCell(x, y);
        cell.setCellValue(value);
    }

    public String readString(ExelCoordnate coordnate) {
        return readString(coordnate.getX(), coordnate.getY());
    }

    public int readInt(ExelCoordnate coordnate) {
        return readInt(coordnate.getX(), coordnate.getY());
    }

    public void writeInt(ExelCoordnate coordnate, int value) {
        writeInt(coordnate.getX(), coordnate.getY(), value);
    }

    public void writeString(ExelCoordnate coordnate, String value) {
        writeString(coordnate.getX(), coordnate.getY(), value);
    }

    /**
     * @param y координата Y ячейки [0, inf]
     */
    public Row getRow(int y) {
        Row row = sheet.getRow(y);
        if (row == null) row = sheet.createRow(y);
        return row;
    }

    /**
     * @param x координата X ячейки [0, inf]
     * @param y координата Y ячейки [0, inf]
     */
    public Cell getCell(int x, int y) {
        // A missing row and cell are created, so this method never returns null.
        Row row = getRow(y);
        Cell cell = row.getCell(x);
        if (cell == null) {
            cell = row.createCell(x);
        }
        return cell;
    }
}
