/*
 * Binds one reflected handler method of target as the click listener for views the target names.
 * Only when target is a ClickListener, the first declared method carrying OnClick is bound to
 * views found under root by clickIds and to those from clickView; the handler is invoked with the
 * clicked view as its only argument.
 */
package com.weltetra.wslib

import android.view.View
import java.lang.reflect.Method

class ClickBind(private val target: Any, private val root: View) {

    fun initOnClick() {
        if (target is ClickListener) {
            target.javaClass.declaredMethods.forEach {
                if (it.getAnnotation(OnClick::class.java) != null) {
                    bindClick(it, target.clickIds() ?: IntArray(0))
                    bindClick(it, target.clickView())
                    // Only one annotated method is bound; getDeclaredMethods returns methods in no
                    // set order, so with several the winner is not fixed.
                    return
                }
            }
        }
    }

    private fun bindClick(method: Method, views: Array<out View?>) {
        val listener = View.OnClickListener { view ->
            method.isAccessible = true
            method.invoke(target, view)
        }
        views.forEach {
            it?.setOnClickListener(listener)
        }
    }

    private fun bindClick(method: Method, views: IntArray) {
        val listener = View.OnClickListener { view ->
            method.isAccessible = true
            method.invoke(target, view)
        }
        views.forEach {
            // Ids with no view under root are skipped.
            root.findViewById<View>(it)?.setOnClickListener(listener)
        }
    }

    companion object {
        fun bind(target: Any, root: View) {
            ClickBind(target, root).initOnClick()
        }
    }
}
