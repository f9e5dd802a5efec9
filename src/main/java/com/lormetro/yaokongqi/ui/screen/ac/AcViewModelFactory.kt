/*
 * Builds AcControlViewModel instances bound to one repository and one device id.
 */
package com.lormetro.yaokongqi.ui.screen.ac

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.lormetro.yaokongqi.data.repository.AcDeviceRepository

@Suppress("UNCHECKED_CAST")
class AcViewModelFactory(
    private val repository: AcDeviceRepository,
    private val deviceId: String,
) : ViewModelProvider.Factory {
    /**
     * Any class that AcControlViewModel cannot satisfy throws IllegalArgumentException, so the
     * unchecked cast only runs on a match.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        if (modelClass.isAssignableFrom(AcControlViewModel::class.java)) {
            AcControlViewModel(repository, deviceId) as T
        } else throw IllegalArgumentException("Unknown ViewModel: ${modelClass.name}")
}
