/*
 * Annotation for types only; CLASS retention records it in the class file but leaves it unreadable
 * by reflection at run time.
 */
package com.lorradex.lm;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a class that code shrinking must keep; value lists the kept member kinds.
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface Keep {
    int[] value() default {};
}
