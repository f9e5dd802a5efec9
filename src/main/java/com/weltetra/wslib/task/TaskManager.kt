/*
 * One shared instance owns two queues; run takes the head, points its onDone at the rest of the
 * list and calls doTask, so each list drains in order and is empty afterwards. app must be set
 * before start.
 */
package com.weltetra.wslib.task

import android.app.Application
import com.blankj.utilcode.util.SPUtils
import com.weltetra.wslib.net.RetrofitUtils

/**
 * The app's start-up jobs, one after another. Tasks run at start; pre-tasks (those that collect
 * data) only once the user has agreed to the privacy policy: preTaskEnable(true), remembered in
 * SP "DoPreTask" for later starts.
 */
class TaskManager private constructor() {

    companion object {
        private const val PRE_TASK = "DoPreTask"
        private val manager = TaskManager()

        fun newInstance(): TaskManager = manager
    }

    private var app: Application? = null
    private val tasks = ArrayList<Task>()
    private val preTasks = ArrayList<Task>()
    private var started = false

    fun app(app: Application) = apply { this.app = app }

    fun addTask(task: Task) = apply { tasks.add(task) }

    fun addPerTask(task: Task) = apply { preTasks.add(task) }

    fun start() {
        started = true
        // Pre-tasks follow the regular list only if the stored flag is already true.
        run(tasks) { if (SPUtils.getInstance().getBoolean(PRE_TASK, false)) run(preTasks) {} }
    }

    fun preTaskEnable(enable: Boolean) {
        SPUtils.getInstance().put(PRE_TASK, enable)
        RetrofitUtils.allowPrivacy = enable
        // If regular tasks are still running, the end check in start reads the new flag instead.
        if (enable && started && tasks.isEmpty()) run(preTasks) {}
    }

    private fun run(list: MutableList<Task>, end: () -> Unit) {
        val task = list.removeFirstOrNull() ?: return end()
        // The hook is set before doTask, so a task that calls setDone(true) inside doTask moves
        // straight on.
        task.onDone = { run(list, end) }
        task.doTask(app!!)
    }
}
