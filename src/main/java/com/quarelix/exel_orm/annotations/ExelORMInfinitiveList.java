package com.quarelix.exel_orm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * считывает список объектов
 * начиная с координаты from
 * и сдвигается на dx по горизонтали и dy по вертикали
 * пока не встретит пустую ячейку
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ExelORMInfinitiveList {
    /**
     * The list starts at this cell, and reading stops at the first cell that reads as empty text.
     */
    String from();
    /**
     * Exactly one of dx and dy must be non-zero, or the field is skipped with a warning.
     */
    int dx();
    int dy();
}
