/*
 * Load is the initial value; refresh() sets Refresh and next() sets Next.
 */
package com.weltetra.wslib.net.model

enum class LoadType {
    Load, Next, Refresh
}
