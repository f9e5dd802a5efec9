/*
 * Lists the view ids and views that ClickBind attaches the target's OnClick handler to.
 */
package com.weltetra.wslib

import android.view.View

interface ClickListener {

    fun clickIds(): IntArray?

    fun clickView(): Array<out View?>

}
