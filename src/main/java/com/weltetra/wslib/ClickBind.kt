package com.weltetra.wslib

import android.view.View
import java.lang.reflect.Method

class ClickBind(private val obj: Any, private val root: View) {

    fun initOnClick() {
        val c = obj.javaClass
        if (obj is ClickListener) {
            // This runs only for ClickListener objects. declaredMethods skips inherited methods,
            // and only the first @OnClick method found is bound, in no guaranteed order.
            c.declaredMethods.forEach {
                if (it.getAnnotation(OnClick::class.java) != null) {
                    bindClick(it, obj.clickIds() ?: IntArray(0))
                    bindClick(it, obj.clickView())
                    return
                }
            }
        }
    }

    private fun bindClick(method: Method, views: Array<out View?>) {
        val listener = View.OnClickListener { p0 ->
            method.isAccessible = true
            // The method must accept a single View argument, or invoke throws on click.
            method.invoke(obj, p0)
        }
        views.forEach {
            it?.setOnClickListener(listener)
        }
    }

    private fun bindClick(method: Method, views: IntArray) {
        val listener = View.OnClickListener { p0 ->
            method.isAccessible = true
            method.invoke(obj, p0)
        }
        views.forEach {
            // An id that is missing under root is skipped silently.
            root.findViewById<View>(it)?.setOnClickListener(listener)
        }
    }

    companion object {
        fun bind(obj: Any, root: View) {
            ClickBind(obj, root).initOnClick()
        }
    }
}
