/*
 * Marks an item-click method for debouncing; value is the minimum gap in milliseconds per view and
 * position pair.
 */
package com.melrira.aophelper.aop.click;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface SingleItemClick {

    long value() default 500;

}
