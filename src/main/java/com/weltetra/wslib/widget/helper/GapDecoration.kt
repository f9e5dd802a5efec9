/*
 * Hands each item's offset rectangle and adapter position to the offsets lambda, which fills in
 * the gaps. orientation is only stored for callers to read.
 */
package com.weltetra.wslib.widget.helper

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Gaps around list items: offsets sets the gaps of the item at each adapter position. orientation
 * is the list's (RecyclerView.HORIZONTAL or VERTICAL), for offsets that depend on it.
 */
class GapDecoration(
    val orientation: Int = RecyclerView.VERTICAL,
    private val offsets: (rect: Rect, position: Int) -> Unit
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // Items without an adapter position, such as ones being removed, get no gap.
        if (position != RecyclerView.NO_POSITION) offsets(outRect, position)
    }
}
