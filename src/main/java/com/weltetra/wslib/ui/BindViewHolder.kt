/*
 * Wraps a view binding and uses its root as the holder's itemView.
 */
package com.weltetra.wslib.ui

import androidx.viewbinding.ViewBinding

class BindViewHolder<T : ViewBinding>(val viewBind: T) : BViewHolder(viewBind.root)
