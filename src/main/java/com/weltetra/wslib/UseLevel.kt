package com.weltetra.wslib

/**
 * Sealed, so every subclass must sit in this module and package. Each pairs a string key with a
 * number.
 */
sealed class UseLevel(val key:String,val number: Int)

/** A use of the feature named key, counted against the user's free uses of that key (freeCount). */
class FreeUse(key: String, number: Int) : UseLevel(key, number)
