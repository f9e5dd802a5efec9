/*
 * Runs coroutines on the IO dispatcher under one supervisor job, so a failing child leaves its
 * siblings running. After `cancel`, the job stays cancelled and later launches do not start.
 */
package com.weltetra.wslib

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

class AppCoroutineScope : CoroutineScope {
    private val job: CompletableJob = SupervisorJob()

    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.IO + CoroutineName("app-scope")

    fun cancel() {
        job.cancel()
    }
}
