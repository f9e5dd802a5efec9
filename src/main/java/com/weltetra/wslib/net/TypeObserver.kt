/*
 * Turns a response stream into typed callbacks: each ResponseWrapper is either parsed into the
 * requested output type and passed to success, or passed to error, and completion calls end. With
 * a LifecycleOwner it registers itself as an observer. After onStop it ignores results and
 * disposes the subscription, and it unregisters on completion.
 */
package com.weltetra.wslib.net

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import io.reactivex.rxjava3.disposables.Disposable
import java.lang.reflect.Type
import org.json.JSONArray
import org.json.JSONObject

class TypeObserver<O>(
    private val lifecycleOwner: LifecycleOwner? = null,
    private val success: (O) -> Unit,
    private val outType: Type? = String::class.java,
    private val error: (ResponseWrapper) -> Unit = {},
    private val end: () -> Unit = {},
    private val explainData: (String) -> String = { it }
) : DefaultObserver(), DefaultLifecycleObserver {

    private var disposable: Disposable? = null
    // Set by onStop and cleared by onStart; while it is true, onResponseNext ignores responses.
    private var isStop = false

    init {
        this.lifecycleOwner?.let {
            lifecycleOwner.lifecycle?.addObserver(this)
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
    }

    override fun onResponseNext(t: ResponseWrapper) {
        super.onResponseNext(t)
        if (isStop) return
        if (t.success) {
            try {
                // A Unit output type skips both parsing and explainData.
                if (outType == Unit::class.java) {
                    success(Unit as O)
                } else {
                    parsing(explainData(t.data))
                }
            } catch (e: Exception) {
                // Any failure here, including one thrown inside success, reuses the same wrapper
                // with the PARSE_ERROR code and message before passing it to error.
                Logs.i("Http", "e:$e")
                error(t.apply {
                    code = ExceptionReason.PARSE_ERROR.code
                    msg = ExceptionReason.PARSE_ERROR.msg
                })
            }
        } else {
            error(t)
        }
    }


    // String output passes json through unchanged, JSONObject and JSONArray are built directly
    // from it, and any other type goes to JUtils.parse, which falls back to String when outType is
    // null.
    private fun parsing(json: String) {
        var data: Any? = json
        if (outType != String::class.java) {
            if (outType == JSONObject::class.java) {
                data = JSONObject(json)
            } else if (outType == JSONArray::class.java) {
                data = JSONArray(json)
            } else if (outType == Unit::class.java) {
                data = Unit
            } else {
                data = JUtils.parse(json, outType ?: String::class.java)
            }
        }
        success(data as O)
    }

    override fun onComplete() {
        super.onComplete()
        lifecycleOwner?.lifecycle?.removeObserver(this)
        end()
    }

    override fun onSubscribe(d: Disposable) {
        super.onSubscribe(d)
        disposable = d
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        isStop = false
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
        isStop = true
        disposable?.dispose()
    }
}
