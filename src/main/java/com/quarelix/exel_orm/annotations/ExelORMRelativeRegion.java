package com.quarelix.exel_orm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The nested object is read with its origin shifted by from, relative to the parent's origin.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ExelORMRelativeRegion {
    /**
     * координата, от которой будет происходить считывание всех полей вложенного класса
     */
    String from();
}
