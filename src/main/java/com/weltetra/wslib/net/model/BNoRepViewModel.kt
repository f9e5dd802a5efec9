/*
 * Supplies BViewModel with a plain BaseRepository built without any LiveData.
 */
package com.weltetra.wslib.net.model

open class BNoRepViewModel  : BViewModel<BaseRepository>() {
    override fun repository(): BaseRepository{
        return BaseRepository()
    }
}
