/*
 * A banner of arbitrary items, filled in one call. submitList copies the list, ties the banner to
 * the owner's lifecycle, installs a BAdapter with the binding callback, and sets the given
 * indicator or a new circle indicator.
 */
package com.weltetra.wslib.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import androidx.lifecycle.LifecycleOwner
import com.youth.banner.Banner
import com.youth.banner.indicator.CircleIndicator
import com.youth.banner.indicator.Indicator

class CLBanner: Banner<Any, BAdapter>{

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)


    fun<T : Any> submitList(owner: LifecycleOwner, list: List<T>, indicator: Indicator? = null, dataBindView: (view: ImageView, data: Any) -> Unit){
        // The adapter gets its own copy, so later changes to the caller's list do not reach it.
        val items = ArrayList<Any>()
        items.addAll(list)

        addBannerLifecycleObserver(owner)
            .setAdapter(BAdapter(items, dataBindView))
            .setIndicator(indicator ?: CircleIndicator(context))
    }
}
