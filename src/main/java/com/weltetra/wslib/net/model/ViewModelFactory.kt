/*
 * Thin helpers that fetch or create view models from ViewModelProvider, keyed or not, using either
 * the default factory or the shared AndroidViewModelFactory.
 */
package com.weltetra.wslib.net.model

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

object ViewModelFactory {
    //使用空参VM
    fun <T : ViewModel> viewModel(owner: ViewModelStoreOwner, modelClass: Class<T>): T {
        return ViewModelProvider(owner).get(modelClass)
    }

    //key要唯一，会根据key在缓存中找VM，有则返回，无则创建
    fun <T : ViewModel> viewModel(owner: ViewModelStoreOwner, key: String, modelClass: Class<T>): T {
        return ViewModelProvider(owner).get(key, modelClass)
    }

    fun <T : ViewModel> androidViewModel(store: ViewModelStore, modelClass: Class<T>): T {
        // Takes a ViewModelStore directly, so the shared AndroidViewModelFactory decides how
        // missing models are built.
        return ViewModelProvider(store, AndroidViewModelFactory.getInstance()).get(modelClass)
    }
}
