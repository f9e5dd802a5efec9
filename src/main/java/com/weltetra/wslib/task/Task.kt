/*
 * setDone(true) fires onDone once and clears it first, so repeated calls and setDone(false) do
 * nothing.
 */
package com.weltetra.wslib.task

import android.app.Application

/**
 * One start-up job. A task calls setDone(true) when it is finished, at once or later from a
 * callback; the next task of its list starts then.
 */
abstract class Task {
    internal var onDone: (() -> Unit)? = null

    abstract fun doTask(app: Application)

    fun setDone(done: Boolean) {
        if (done) onDone?.also { onDone = null }?.invoke()
    }
}
