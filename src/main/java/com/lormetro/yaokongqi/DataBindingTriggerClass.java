/*
 * Declares an empty public class with no fields, methods or explicit constructors.
 */
package com.lormetro.yaokongqi;

public class DataBindingTriggerClass {
}
