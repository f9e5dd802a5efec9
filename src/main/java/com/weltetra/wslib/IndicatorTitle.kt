/*
 * Declares one contract: implementers supply a title string.
 */
package com.weltetra.wslib

interface IndicatorTitle {
    fun title(): String
}
