/*
 * Maps an .xlsx workbook onto an annotated object graph by reflection. read opens the workbook
 * into the reader field, readFile fills each sheet field or sheet map from it, and readSheet reads
 * one object at a region origin (x, y): cell fields are read at that origin plus their offset,
 * while region and list fields create child objects and call readSheet again with a shifted
 * origin. Only fields declared on the object's own class are scanned, since getDeclaredFields is
 * used.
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
import com.quarelix.exel_orm.exel.ExelCoordnate;
import com.quarelix.exel_orm.exel.ExelReader;
import com.quarelix.exel_orm.exel.ExelSheet;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * limitations:
 * SheetsMap - key type only String
 * RelativeCell - x moves to the right, y moves down
 * ExelORMList reads only to the right or down
 */
public class ExelORM {
    /**
     * Set at the start of read and cleared once the object is built, so readFile works only inside
     * read.
     */
    private ExelReader reader;

    /**
     * The class must carry ExelORMFile and have a no-argument constructor for newInstance; a
     * missing annotation, I/O or reflection failure is rethrown as a RuntimeException naming the
     * class and file.
     */
    public <T> T read(Class<T> tClass, String filename) {
        try {
            reader = new ExelReader(filename);
            if (tClass.isAnnotationPresent(ExelORMFile.class)) {
                T file = tClass.newInstance();
                readFile(file);
                reader = null;
                return file;
            }
            reader = null;
            throw new Exception("Class " + tClass + " not present annotation ExelORMFile");
        } catch (Exception e) {
            throw new RuntimeException("ExelORM: error with read " + tClass + " '" + filename + "'", e);
        }
    }

    /**
     * Sheet objects are read with origin (0, 0), so cell positions inside them are absolute on the
     * sheet; fields with neither sheet annotation are left untouched.
     */
    private <T> void readFile(T fileObject) throws IllegalAccessException, InstantiationException {
        for (Field field : fileObject.getClass().getDeclaredFields()) {
            if (field.isAnnotationPresent(ExelORMSheet.class)) {
                ExelORMSheet annotation = field.getAnnotation(ExelORMSheet.class);
                String sheetName = annotation.name();

                field.setAccessible(true);
                Class<?> sheetClass = field.getType();
                // Created before the sheet lookup, so the declared type needs a no-argument
                // constructor even when the sheet is absent.
                Object sheetObject = sheetClass.newInstance();

                // This is null when the workbook has no sheet with that name; the field then keeps its value.
                ExelSheet sheetReader = reader.getSheet(sheetName);

                // getSheet lower-cases and trims the name, so the annotation matches regardless of
                // case or outer spaces.
                if (sheetReader != null) {
                    readSheet(sheetObject, sheetReader, 0, 0);

                    field.set(fileObject, sheetObject);
                } else {
                    System.err.println("ExelORM: Warning field " + field.getName() + " present annotation ExelORMSheet, but sheet '" + sheetName + "' not found");
                }
            }
            if (field.isAnnotationPresent(ExelORMSheetsMap.class)) {
                ExelORMSheetsMap annotation = field.getAnnotation(ExelORMSheetsMap.class);
                field.setAccessible(true);
                try {
                    // The field must be declared as a parameterized Map with plain class
                    // arguments; otherwise the casts fail and the catch below rethrows with the
                    // field name.
                    ParameterizedType type = (ParameterizedType) field.getGenericType();
                    Class<?> keyType = (Class<?>) type.getActualTypeArguments()[0];
                    if (keyType != String.class) {
                        throw new RuntimeException("field " + field.getName() + " present annotation ExelORMSheetsMap, but key type not String (actual type: " + keyType.getSimpleName() + ")");
                    }
                    Class<?> sheetClass = (Class<?>) type.getActualTypeArguments()[1];

                    Map<String, ExelSheet> sheetsMap = reader.getSheetsMap();
                    Map<String, Object> fieldValue = new HashMap<>();

                    // Keys here are the normalized sheet names, in no particular order.
                    for (String sheetName : sheetsMap.keySet()) {
                        Object sheetObject = sheetClass.newInstance();
                        ExelSheet sheetReader = sheetsMap.get(sheetName);
                        readSheet(sheetObject, sheetReader, 0, 0);
                        // With originalName true a sheet named ' Sales' is stored under ' Sales';
                        // with false under 'sales'.
                        if (annotation.originalName()) {
                            fieldValue.put(sheetReader.getOriginalName(), sheetObject);
                        } else {
                            fieldValue.put(sheetName, sheetObject);
                        }
                    }

                    field.set(fileObject, fieldValue);
                } catch (Throwable t) {
                    throw new RuntimeException("Error read ExelORMSheetsMap for field " + field.getName(), t);
                }
            }
        }
    }

    /**
     * The passes run in this fixed order, each scanning all declared fields again; region and list
     * passes recurse depth-first into child objects.
     */
    private <T> void readSheet(T sheetObject, ExelSheet sheetReader, int x, int y) throws IllegalAccessException, InstantiationException {
        readCells(sheetObject, sheetReader, x, y);
        readRelativeCells(sheetObject, sheetReader, x, y);
        readGlobalRegions(sheetObject, sheetReader, x, y);
        readRelativeRegions(sheetObject, sheetReader, x, y);
        readLists(sheetObject, sheetReader, x, y);
        readInfLists(sheetObject, sheetReader, x, y);
    }

    /**
     * Reading goes through ExelSheet.getCell, which creates a missing row or cell, so every read
     * position exists afterwards in the in-memory workbook.
     */
    private <T> void readCells(T object, ExelSheet sheetReader, int x, int y) throws IllegalAccessException {
        for (Field field : object.getClass().getDeclaredFields()) {
            if (field.isAnnotationPresent(ExelORMCell.class)) {
                ExelORMCell annotation = field.getAnnotation(ExelORMCell.class);

                // The origin is added to the annotation position, so inside a region or list
                // element this cell is relative too: origin (2, 3) and a position of (1, 0) read
                // column 3, row 3.
                ExelCoordnate coordinate = new ExelCoordnate(annotation.pos());
                coordinate.setX(coordinate.getX() + x);
                coordinate.setY(coordinate.getY() + y);
                field.setAccessible(true);
                Class<?> fieldClass = field.getType();

                // readInt truncates numeric cells (7.9 gives 7), parses text with
                // Integer.parseInt, which throws on non-digits, and yields 0 for other cell types.
                if (fieldClass == int.class || fieldClass == Integer.class) {
                    int value = sheetReader.readInt(coordinate);
                    field.set(object, value);
                } else if (fieldClass == String.class) {
                    // Numeric cells come back as double text, so 5 reads as "5.0"; blank and other
                    // types give an empty string.
                    String value = sheetReader.readString(coordinate);
                    field.set(object, value);
                } else {
                    System.err.println("ExelORM: Warning field " + field.getName() + " is " + fieldClass + " type and present annotation ExelORMCell (available only Integer or String)");
                }
            }
        }
    }

    /**
     * Same type handling as readCells, but the position is the origin plus the annotation's x
     * columns and y rows: origin (4, 10) with x=1, y=2 reads column 5, row 12.
     */
    private <T> void readRelativeCells(T object, ExelSheet sheetReader, int x, int y) throws IllegalAccessException {
        for (Field field : object.getClass().getDeclaredFields()) {
            if (field.isAnnotationPresent(ExelORMRelativeCell.class)) {
                ExelORMRelativeCell annotation = field.getAnnotation(ExelORMRelativeCell.class);

                int dx = annotation.x();
                int dy = annotation.y();

                field.setAccessible(true);
                Class<?> fieldClass = field.getType();
                if (fieldClass == int.class || fieldClass == Integer.class) {
                    int value = sheetReader.readInt(x + dx, y + dy);
                    field.set(object, value);
                } else if (fieldClass == String.class) {
                    String value = sheetReader.readString(x + dx, y + dy);
                    field.set(object, value);
                } else {
                    System.err.println("ExelORM: Warning field " + field.getName() + " is " + fieldClass + " type and present annotation ExelORMRelativeCell (available only Integer or String)");
                }
            }
        }
    }

    /**
     * Each such field gets a fresh instance read at the parent's own origin, so its positions
     * resolve exactly as the parent's would.
     */
    private <T> void readGlobalRegions(T object, ExelSheet sheetReader, int x, int y) throws IllegalAccessException, InstantiationException {
        for (Field field : object.getClass().getDeclaredFields()) {
            if (field.isAnnotationPresent(ExelORMGlobalRegion.class)) {
                field.setAccessible(true);
                Class<?> fieldClass = field.getType();
                Object fieldObject = fieldClass.newInstance();
                readSheet(fieldObject, sheetReader, x, y);
                field.set(object, fieldObject);
            }
        }
    }

    private <T> void readRelativeRegions(T object, ExelSheet sheetReader, int x, int y) throws IllegalAccessException, InstantiationException {
        for (Field field : object.getClass().getDeclaredFields()) {
            if (field.isAnnotationPresent(ExelORMRelativeRegion.class)) {
                ExelORMRelativeRegion annotation = field.getAnnotation(ExelORMRelativeRegion.class);
                ExelCoordnate coordinate = new ExelCoordnate(annotation.from());

                field.setAccessible(true);
                Class<?> fieldClass = field.getType();
                Object fieldObject = fieldClass.newInstance();
                // Offsets accumulate through nesting: a parent at (2, 0) with from at (0, 5) reads
                // the child at (2, 5).
                readSheet(fieldObject, sheetReader, x + coordinate.getX(), y + coordinate.getY());
                field.set(object, fieldObject);
            }
        }
    }

    /**
     * Each element is a new instance of the list's type argument, read with its cell as origin;
     * both ends are included.
     */
    private <T> void readLists(T object, ExelSheet sheetReader, int x, int y) throws IllegalAccessException, InstantiationException {
        for (Field field : object.getClass().getDeclaredFields()) {
            if (field.isAnnotationPresent(ExelORMList.class)) {
                ExelORMList annotation = field.getAnnotation(ExelORMList.class);

                ExelCoordnate fromPos = new ExelCoordnate(annotation.from());
                ExelCoordnate toPos = new ExelCoordnate(annotation.to());

                field.setAccessible(true);
                Class<?> fieldClass = field.getType();
                // Only a field declared exactly as List matches; the value assigned is a
                // LinkedList.
                if (fieldClass == List.class) {
                    ParameterizedType genericType = (ParameterizedType) field.getGenericType();
                    Class<?> genericClass = (Class<?>) genericType.getActualTypeArguments()[0];
                    List list = new LinkedList();
                    int dx = toPos.getX() - fromPos.getX();
                    int dy = toPos.getY() - fromPos.getY();

                    // Exactly one of dx and dy must be non-zero; a diagonal range or from equal to
                    // to only warns and leaves the field unchanged.
                    if ((dx == 0 || dy == 0) && (dx != 0 || dy != 0)) {
                        // From (1, 4) to (1, 7) gives dx=0, dy=3, so d runs 0 to 3 and four
                        // elements are read at rows 4 to 7, shifted by the origin.
                        for (int d = 0; d <= Math.max(Math.abs(dx), Math.abs(dy)); d++) {
                            int x1 = x + fromPos.getX() + d * (dx == 0 ? 0 : 1);
                            int y1 = y + fromPos.getY() + d * (dy == 0 ? 0 : 1);

                            Object childObject = genericClass.newInstance();
                            readSheet(childObject, sheetReader, x1, y1);
                            list.add(childObject);
                        }
                        field.set(object, list);
                    } else {
                        System.err.println("ExelORM: Warning field " + field.getName() + " is List<" + genericType + ">" + "present annotation ExelORMList and have unavailable range " + annotation.from() + " " + annotation.to());
                    }
                } else {
                    System.err.println("ExelORM: Warning field " + field.getName() + " is " + fieldClass + " type and present annotation ExelORMList (available only List<T>)");
                }
            }
        }
    }

    /**
     * The list length comes from the sheet: starting at from plus the origin, the position moves
     * by (dx, dy) per element until a cell reads empty.
     */
    private <T> void readInfLists(T object, ExelSheet sheetReader, int x, int y) throws IllegalAccessException, InstantiationException {
        for (Field field : object.getClass().getDeclaredFields()) {
            if (field.isAnnotationPresent(ExelORMInfinitiveList.class)) {
                ExelORMInfinitiveList annotation = field.getAnnotation(ExelORMInfinitiveList.class);

                ExelCoordnate fromPos = new ExelCoordnate(annotation.from());

                int dx = annotation.dx();
                int dy = annotation.dy();

                field.setAccessible(true);
                Class<?> fieldClass = field.getType();
                if (fieldClass == List.class) {
                    ParameterizedType genericType = (ParameterizedType) field.getGenericType();
                    Class<?> genericClass = (Class<?>) genericType.getActualTypeArguments()[0];
                    List list = new LinkedList();

                    // A zero step would revisit the same cell, and a diagonal one is not accepted;
                    // both only warn.
                    if ((dx == 0 || dy == 0) && (dx != 0 || dy != 0)) {
                        int x1 = x + fromPos.getX();
                        int y1 = y + fromPos.getY();
                        while (true) {
                            // Only the anchor cell decides whether to continue, and readString
                            // returns "" for blank, boolean, formula and error cells, so any of
                            // these ends the list: with from at (0, 2), dy=1 and text in rows 2 to
                            // 4, three elements are read and row 5 stops.
                            String value = sheetReader.readString(x1, y1);
                            if (value != null && !value.equals("")) {
                                Object childObject = genericClass.newInstance();
                                readSheet(childObject, sheetReader, x1, y1);
                                list.add(childObject);
                                x1 += dx;
                                y1 += dy;
                            } else break;
                        }

                        field.set(object, list);
                    } else {
                        System.err.println("ExelORM: Warning field " + field.getName() + " is List<" + genericType + ">" + "present annotation ExelORMInfinitiveList and have unavailable range " + annotation.from() + " dx=" + dx + " dy=" + dy);
                    }
                } else {
                    System.err.println("ExelORM: Warning field " + field.getName() + " is " + fieldClass + " type and present annotation ExelORMInfinitiveList (available only List<T>)");
                }
            }
        }
    }

}
