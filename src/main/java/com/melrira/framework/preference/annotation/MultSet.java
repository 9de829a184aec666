/*
 * Marks a proxy method that writes several keys in one edit, taking each key from @MultSetParam.
 */
package com.melrira.framework.preference.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 一次写入多个key，每个值参数用MultSetParam标明其key
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface MultSet {
    String[] value();
}
