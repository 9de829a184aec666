/*
 * Gives the key under which this argument is written when a @MultSet method is called.
 */
package com.melrira.framework.preference.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * MultSet方法中该参数对应的key
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface MultSetParam {
    String value();
}
