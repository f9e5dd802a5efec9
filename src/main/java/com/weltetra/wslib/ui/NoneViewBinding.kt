/*
 * ViewBinding with no layout: every getRoot call makes a new empty View on the current top
 * activity.
 */
package com.weltetra.wslib.ui

import android.view.View
import androidx.viewbinding.ViewBinding
import com.blankj.utilcode.util.ActivityUtils

class NoneViewBinding : ViewBinding {

    override fun getRoot(): View {
        return View(ActivityUtils.getTopActivity())
    }
}
