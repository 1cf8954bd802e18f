package com.quarelix.exel_orm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * List собирается из координаты from->to
 * считывание происходит вправо-вниз
 *
 * при неправильно указанных параметрах выводится warn
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ExelORMList {
    /**
     * from and to must lie in one row or one column and must differ, or a warning is printed.
     */
    String from();
    String to();
}
