/*
 * Two event channels: thin wrappers over the default EventBus, and a registry of named
 * StickyLiveData instances. with returns one instance per name, creating it on first use, and the
 * entry is dropped once the last owner that observed it through observe is destroyed.
 * StickyLiveData counts each setValue, and StickyObserver records that count when it is created,
 * so values present before observing are skipped unless sticky mode replays the saved sticky data.
 */
package com.weltetra.wslib

import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.ArrayList
import java.util.concurrent.ConcurrentHashMap
import org.greenrobot.eventbus.EventBus

object Bus {

    /**
     * 发送event
     */
    fun post(event: Any) {
        EventBus.getDefault().post(event)
    }

    fun post(action: Int, payload: Any?) {
        // Wraps action and payload in one ActionEvent, so ActionEvent subscribers receive it
        // whatever the action.
        EventBus.getDefault().post(ActionEvent(action, payload))
    }

    sealed class Event

    class LoginEvent(val success: Boolean) : Event()

    class PayEvent(val success: Boolean) : Event()

    class ActionEvent(val action: Int, val payload: Any?) : Event()


    /**
     * 发送粘性Event
     */
    fun postSticky(event: Any) {
        /**
         * EventBus keeps the latest sticky event per class and hands it to subscribers that
         * register later.
         */
        EventBus.getDefault().postSticky(event)
    }


    /**
     * 可以指定key的livedata 类似event bus使用方式
     */
    private val mStickyMap: ConcurrentHashMap<String, StickyLiveData<*>> = ConcurrentHashMap()
    fun <T> with(eventName: String): StickyLiveData<T> {
        // The cast is unchecked, so one name used with two types yields the same instance under
        // both.
        var liveData = mStickyMap[eventName] as StickyLiveData<T>?
        if (null == liveData) {
            liveData = StickyLiveData(eventName)
            mStickyMap[eventName] = liveData
        }
        return liveData
    }

    class StickyLiveData<T>(val eventName: String? = null) : MutableLiveData<T>() {

        private val owners: ArrayList<LifecycleOwner> = ArrayList()
        /**
         * Only setSticky and postSticky write this; setValue and post leave it unchanged.
         */
        private var mStickyData: T? = null
        /**
         * Counts setValue calls; postValue also ends in setValue on the main thread, so it is
         * counted too.
         */
        private var mLiveDataVersion = 0

        fun stickyData(): T? = mStickyData

        fun liveDataVersion(): Int = mLiveDataVersion

        fun setSticky(stickyData: T?) {
            mStickyData = stickyData
            setValue(stickyData)
        }

        fun postSticky(stickyData: T?) {
            mStickyData = stickyData
            postValue(stickyData)
        }

        fun post(value: T?) {
            // setValue must run on the main thread, so other threads go through postValue.
            if (Looper.getMainLooper() == Looper.myLooper()) { // 判断是否在主线程中
                setValue(value)
            } else {
                postValue(value)
            }
        }

        override fun setValue(value: T?) {
            mLiveDataVersion++
            super.setValue(value)
        }

        override fun postValue(value: T?) {
            super.postValue(value)
        }

        /**
         * 支持粘性的方式
         *
         * @param owner    LifecycleOwner
         * @param sticky   true 支持，false 取消支持
         * @param observer Observer
         */
        fun observe(
            owner: LifecycleOwner,
            sticky: Boolean,
            observer: Observer<in T>
        ) {
            // Each call adds the owner and its own destroy listener, so repeated calls by one
            // owner are all removed when it is destroyed.
            owners.add(owner)

            // 监听owner 销毁时，把 map里的对象也销毁，避免 没有remove导致的内存泄漏
            owner.lifecycle.addObserver(
                LifecycleEventObserver { source, event ->
                    if (event == Lifecycle.Event.ON_DESTROY) {
                        owners.remove(owner)
                        if (owners.isEmpty() && null != eventName) {
                            mStickyMap.remove(eventName)
                        }
                    }
                })
            super.observe(owner, StickyObserver(this, sticky, observer))
        }

        // 默认不支持粘性的方式
        override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
            // The observer ends up wrapped twice, both wrappers non-sticky and both filtering by
            // the version at this call.
            observe(owner, false, StickyObserver(this, false, observer))
        }


        /**
         * 用于一部分特殊场景观察不到Activity/Fragment 的 LifecycleOwner ，可以改用此方法，并用 removeObserver解除绑定，避免内存泄漏。
         * register , remove
         */
        fun register(
            owner: LifecycleOwner,
            observer: Observer<in T>
        ) {
            // The owner is not added to owners, so destroying it never removes this name from
            // mStickyMap.
            val wrapper = StickyObserver(this, false, observer)
            // 监听owner销毁的时候，解除订阅，防止内存泄漏
            owner.lifecycle.addObserver(LifecycleEventObserver { source, event ->
                if (event == Lifecycle.Event.ON_DESTROY) {
                    removeObserver(wrapper)
                }
            })
            observeForever(wrapper)
        }

    }


    // 包装 Observer，根据版本号过滤旧数据，可选回调粘性数据
    class StickyObserver<T>(
        private val stickyLiveData: StickyLiveData<T>,
        private val sticky: Boolean,
        private val observer: Observer<in T>
    ) : Observer<T> {
        private var mLastVersion: Int
        /**
         * Example: created at version 3, LiveData redelivers its current value on attach; 3 >= 3,
         * so it is dropped or, if sticky, replaced by stickyData. After a setValue the version is
         * 4 and the value passes; since mLastVersion stays 3, every later value passes too.
         */
        override fun onChanged(t: T) {
            //如果版本小于等于，没有最新数据，不回调

            if (mLastVersion >= stickyLiveData.liveDataVersion()) {
                // 粘性模式下回调保存的数据
                if (sticky && null != stickyLiveData.stickyData()) {
                    observer.onChanged(stickyLiveData.stickyData()!!)
                }
                return
            }
            observer.onChanged(t)
        }


        init {
            mLastVersion = stickyLiveData.liveDataVersion()
        }
    }
}
