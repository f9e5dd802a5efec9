/*
 * Builds a multi-view-type RecyclerView adapter on BaseMultiItemAdapter. For each view type, one
 * registration wraps a holder-creation strategy and a typed bind callback into an
 * OnMultiItemAdapterListener, then returns the adapter for chaining. The strategy is a view
 * factory, a layout resource, a ViewBinding lambda or a reflective ViewBinding inflate. Every
 * listener checks the shared fullSpanTypes list each time it is asked, so types added later
 * through addFullSpanType also apply to listeners registered earlier. itemViewType passes the
 * item-to-type mapping on to the base adapter.
 */
package com.weltetra.wslib.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.MarginLayoutParams
import androidx.annotation.LayoutRes
import androidx.viewbinding.ViewBinding
import com.weltetra.wslib.inflate
import com.chad.library.adapter4.BaseMultiItemAdapter

class BHMultiAdapter<T : Any>() : BaseMultiItemAdapter<T>() {

    /**
     * Holds the view types that span the full width. addFullSpanType keeps it free of duplicates,
     * and every registered listener reads it on each query.
     */
    private val fullSpanTypes = ArrayList<Int>()

    fun <RT : T> registerItem(
        itemViewType: Int,
        view: (Context) -> View,
        bindListener: (BViewHolder, Int, RT) -> Unit,
    ):BHMultiAdapter<T>{
        addItemType(itemViewType, object : OnMultiItemAdapterListener<T, BViewHolder> {
            override fun onBind(holder: BViewHolder, position: Int, item: T?) {
                // Null items are skipped. The cast to RT is unchecked, so it relies on the
                // view-type mapping sending only RT items to this type.
                item ?: return
                bindListener.invoke(holder, position, item as RT)
            }

            override fun onCreate(context: Context, parent: ViewGroup, viewType: Int): BViewHolder {
                // The factory's view is used as it comes back; no default layout params are
                // applied here, unlike the other variants.
                return  BViewHolder(view(context))
            }

            override fun isFullSpanItem(itemType: Int): Boolean {
                return fullSpanTypes.contains(itemType)
            }
        })

        return this
    }

    fun<RT : T> registerItem(
        itemViewType: Int,
        @LayoutRes resource: Int,
        layoutParams: (MarginLayoutParams) -> MarginLayoutParams = { it },
        bindListener: (BViewHolder, Int, RT) -> Unit,
    ):BHMultiAdapter<T>{
        addItemType(itemViewType, object : OnMultiItemAdapterListener<T, BViewHolder> {
            override fun onBind(holder: BViewHolder, position: Int, item: T?) {
                item ?: return
                bindListener.invoke(holder, position, item as RT)
            }

            override fun onCreate(context: Context, parent: ViewGroup, viewType: Int): BViewHolder {
                return BViewHolder(context.inflate(resource, layoutParams = layoutParams))
            }

            override fun isFullSpanItem(itemType: Int): Boolean {
                return fullSpanTypes.contains(itemType)
            }
        })
        return this
    }

    fun <RT : T, VB : ViewBinding> registerItem(
        itemViewType: Int,
        viewBind: (LayoutInflater) -> VB,
        layoutParams: (MarginLayoutParams) -> MarginLayoutParams = { it },
        bindListener: (VB, Int, RT) -> Unit,
    ):BHMultiAdapter<T>{
        addItemType(itemViewType, object : OnMultiItemAdapterListener<T, BindViewHolder<VB>> {
            override fun onBind(holder: BindViewHolder<VB>, position: Int, item: T?) {
                item ?: return
                bindListener.invoke(holder.viewBind, position, item as RT)
            }
            override fun onCreate(context: Context, parent: ViewGroup, viewType: Int): BindViewHolder<VB> {
                val bind = viewBind(LayoutInflater.from(context)).apply {
                    // Defaults are full width with wrap-content height. The lambda may adjust them
                    // or return new params, e.g. { it.apply { topMargin = 8 } } keeps the width
                    // and adds a margin.
                    root.layoutParams = layoutParams(
                        ViewGroup.MarginLayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                    )
                }
                return BindViewHolder(bind)
            }

            override fun isFullSpanItem(itemType: Int): Boolean {
                return fullSpanTypes.contains(itemType)
            }
        })
        return this
    }

    /**
     * Because VB is reified, no binding lambda is needed; the binding class is resolved at the
     * call site.
     */
    inline fun <RT : T, reified VB : ViewBinding> register(
        itemViewType: Int,
        noinline layoutParams: (MarginLayoutParams) -> MarginLayoutParams = { it },
        noinline bindListener: (VB, Int, RT) -> Unit,
    ): BHMultiAdapter<T> = apply {
        addItemType(itemViewType, object : OnMultiItemAdapterListener<T, BindViewHolder<VB>> {
            override fun onBind(holder: BindViewHolder<VB>, position: Int, item: T?) {
                item?:return
                bindListener.invoke(holder.viewBind, position, item as RT)
            }

            override fun onCreate(context: Context, parent: ViewGroup, viewType: Int): BindViewHolder<VB> {
                // The binding is created through its generated static inflate(LayoutInflater)
                val inflate = VB::class.java.getDeclaredMethod("inflate", LayoutInflater::class.java)
                // The receiver is null because inflate is static. If VB has no
                // inflate(LayoutInflater), the lookup above throws NoSuchMethodException when a
                // holder is created, not at registration.
                val bind = inflate.invoke(null, LayoutInflater.from(context)) as VB
                bind.apply {
                    root.layoutParams = layoutParams(
                        ViewGroup.MarginLayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                    )
                }
                return BindViewHolder(bind)
            }

            override fun isFullSpanItem(itemType: Int): Boolean {
                // This goes through the public accessor because a public inline function cannot
                // reference the private field.
                return fullSpanTypes().contains(itemType)
            }
        })
    }

    /**
     * Returns the live backing list, so later addFullSpanType calls show through it.
     */
    fun fullSpanTypes(): List<Int>{
        return fullSpanTypes
    }

    fun addFullSpanType(vararg types: Int):BHMultiAdapter<T>{
        // Each type is added once and first-insertion order is kept, e.g. addFullSpanType(1, 1, 2)
        // on an empty list stores [1, 2].
        types.forEach {
            if (!fullSpanTypes.contains(it)){
                fullSpanTypes.add(it)
            }
        }
        return this
    }
    /**
     * Forwards the type mapping to the base adapter and returns this for chaining.
     */
    fun itemViewType(listener: OnItemViewTypeListener<T>):BHMultiAdapter<T>{
        this.onItemViewType(listener)
        return this
    }

}
