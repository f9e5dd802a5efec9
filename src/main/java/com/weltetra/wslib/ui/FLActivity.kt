/*
 * Base activity whose whole content is one full-size FrameLayout with id R.id.frameLayout, built
 * in code rather than inflated from a binding, so that fragments can be added to that id.
 */
package com.weltetra.wslib.ui

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.weltetra.wslib.R

open class FLActivity : BaseActivity<NoneViewBinding>() {

    protected val contentView: FrameLayout by lazy {
        FrameLayout(this).apply {
            id = R.id.frameLayout
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }
    }

    override fun contentView(): View = contentView

    override fun isBind(): Boolean = false

    override fun statusBarLightMode(): Boolean {
        return true
    }
}
