/*
 * Marks fields with a key kept at runtime; the empty default means no key is set.
 */
package com.weltetra.wslib

@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class RouterArg(/**
                            * 字段名称，默认不设置，将直接使用field名称
                            */
    val key: String = "")
