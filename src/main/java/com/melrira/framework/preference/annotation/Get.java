/*
 * Marks a proxy method as a read of this key; defaultBoolean is used only when the return type is
 * boolean.
 */
package com.melrira.framework.preference.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 读取该key的值；返回类型决定读取方式（boolean/int/long/String）
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Get {
    String value();

    boolean defaultBoolean() default false;
}
