package com.quarelix.exel_orm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * аннотация для поля, класс которого содержит поля c аннотациями ячеек, таблиц, интерфейсов списков и т.п. (корневой объект),
 * читается лист с названием name
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ExelORMSheet {
    /**
     * The name is matched ignoring case and surrounding spaces, because the reader keys sheets
     * that way.
     */
    String name();
}
