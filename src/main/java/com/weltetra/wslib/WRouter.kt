/*
 * Copies bundle values into an object's fields by reflection. inject first reads the class's mode,
 * then picks the bundle by target kind, then walks from the runtime class up through each
 * superclass, so fields declared in parent activities or fragments are filled too. Fields whose
 * key is absent keep their current value.
 */
package com.weltetra.wslib

import android.app.Activity
import androidx.fragment.app.Fragment
import java.lang.reflect.Modifier

/**
 * Fills the @RouterArg fields of an activity from its intent extras, or of a fragment from its
 * arguments, under the annotation's key or else the field's name. The class's @Router injectMode
 * may turn this off (NoInject) or widen it to every field named by an extra (AllInject).
 */
object WRouter {

    fun inject(target: Any) {
        val mode = target.javaClass.getAnnotation(Router::class.java)?.injectMode ?: Router.InjectMode.Default
        if (mode == Router.InjectMode.NoInject) return
        // Targets other than an Activity or Fragment, and ones with no intent extras or arguments,
        // leave inject with nothing to do.
        val extras = when (target) {
            is Activity -> target.intent?.extras
            is Fragment -> target.arguments
            else -> null
        } ?: return
        var clazz: Class<*>? = target.javaClass
        // Stops at Any, so java.lang.Object is never scanned; a null superclass also ends the
        // walk.
        while (clazz != null && clazz != Any::class.java) {
            clazz.declaredFields.forEach { field ->
                val arg = field.getAnnotation(RouterArg::class.java)
                if (Modifier.isStatic(field.modifiers) || (arg == null && mode != Router.InjectMode.AllInject)) return@forEach
                // An empty annotation key, or no annotation at all in AllInject, falls back to the
                // field name, so @RouterArg(key = "") on a field id reads the extra "id".
                val key = arg?.key?.ifEmpty { null } ?: field.name
                if (extras.containsKey(key)) {
                    // Needed for private fields; field.set throws if the extra's type does not fit
                    // the field.
                    field.isAccessible = true
                    @Suppress("DEPRECATION")
                    field.set(target, extras.get(key))
                }
            }
            clazz = clazz.superclass
        }
    }
}
