/*
 * Gives a ViewModelProvider TvControlViewModel instances built with this repository and deviceId.
 * Requests for any other class throw IllegalArgumentException.
 */
package com.lormetro.yaokongqi.ui.screen.tv

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.lormetro.yaokongqi.data.repository.TvDeviceRepository

/**
 * TvViewModelFactory —— 手动 ViewModel 工厂。
 * 注入仓库与 deviceId → [TvControlViewModel]。
 */
class TvViewModelFactory(
    private val repository: TvDeviceRepository,
    private val deviceId: String,
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom also matches requests for supertypes of TvControlViewModel, such as
        // ViewModel itself.
        if (modelClass.isAssignableFrom(TvControlViewModel::class.java)) {
            return TvControlViewModel(repository, deviceId) as T
        }
        throw IllegalArgumentException("Unknown ViewModel: ${modelClass.name}")
    }
}
