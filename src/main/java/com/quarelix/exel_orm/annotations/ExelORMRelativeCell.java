package com.quarelix.exel_orm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * аналог Cell, но с относительной позиций childcell - globalcell + (x,y)
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ExelORMRelativeCell {
    /**
     * These offsets are added to the enclosing object's origin: x moves right, y moves down.
     */
    int x();
    int y();
}
