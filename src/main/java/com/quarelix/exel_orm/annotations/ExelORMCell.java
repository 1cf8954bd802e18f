package com.quarelix.exel_orm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * аннотация для поля объекта запись из этой клетки листа в зависимости от типа
 * читается int или String (иначе warning типа поля (LinkedList например не читается))
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ExelORMCell {
    /**
     * координата клетки в экселе
     * A1 - левый верхний угол
     *
     * @return координаты в экселе
     */
    String pos();
}
