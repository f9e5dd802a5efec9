/*
 * Declares a public class holding one integer constant, _all, set to zero.
 */
package com.lormetro.yaokongqi;

public class BR {
  public static final int _all = 0;
}
