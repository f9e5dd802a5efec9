/*
 * Runtime-retained marker annotation for functions, readable through reflection.
 */
package com.weltetra.wslib

@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION)
annotation class OnClick
