/*
 * Whenever the whole process returns to the foreground after being stopped, clears the weather
 * repository cache and emits on sessionReset. Nothing fires until install() registers the process
 * lifecycle observer.
 */
package com.lormetro.yaokongqi.weather

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import com.lormetro.yaokongqi.data.repository.WeatherRepository
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/** 退到桌面再回到 App 时清空当次会话的天气缓存 */
class WeatherSessionManager(
    private val weatherRepository: WeatherRepository
) {
    /**
     * Without replay, a later collector never sees an earlier reset. The single buffer slot lets
     * tryEmit succeed without suspending.
     */
    private val _sessionReset = MutableSharedFlow<Unit>(replay = 0, extraBufferCapacity = 1)
    val sessionReset: SharedFlow<Unit> = _sessionReset.asSharedFlow()

    private var wasBackgrounded = false

    fun install() {
        ProcessLifecycleOwner.get().lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onStart(owner: LifecycleOwner) {
                // The first onStart at launch is skipped because the flag starts false. Only a
                // start that follows an onStop resets.
                if (wasBackgrounded) {
                    resetSession()
                }
            }

            override fun onStop(owner: LifecycleOwner) {
                wasBackgrounded = true
            }
        })
    }

    private fun resetSession() {
        // Clearing the flag first means another stop is needed before the next reset.
        wasBackgrounded = false
        weatherRepository.clearCache()
        _sessionReset.tryEmit(Unit)
    }
}
