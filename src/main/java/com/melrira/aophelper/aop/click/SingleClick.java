/*
 * Marks a method for click debouncing; value is the minimum gap in milliseconds between accepted
 * clicks on one view.
 */
package com.melrira.aophelper.aop.click;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface SingleClick {

    long value() default 500;

}
