package com.quarelix.exel_orm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The field must be declared as Map<String, T>, and every sheet in the workbook is read as a T.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ExelORMSheetsMap {
    /**
     * ключом (String) является либо оригинальное название листа (true)
     * либо название листа в lowerCase без пробелов по краям (false)
     */
    boolean originalName() default true;
}
