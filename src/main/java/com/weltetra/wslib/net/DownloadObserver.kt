/*
 * Saves a downloaded response body to the given file and reports progress, the finished file or a
 * failure to subclass hooks. onNext starts a second Observable that copies the body on an I/O
 * thread and emits FileTemp records. Those records are observed on the Android main thread, so
 * onRequestProgress, onResponse and onException run there. Failures before the body arrives are
 * mapped to an ExceptionReason in onError, while any failure during copying is reported as
 * PARSE_ERROR.
 */
package com.weltetra.wslib.net

import com.google.gson.JsonParseException
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.core.ObservableOnSubscribe
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.io.File
import java.io.FileOutputStream
import java.io.InterruptedIOException
import java.net.ConnectException
import java.net.UnknownHostException
import java.text.ParseException
import okhttp3.ResponseBody
import org.json.JSONException
import retrofit2.HttpException

abstract class DownloadObserver(val file : File) : Observer<ResponseBody> {

    override fun onSubscribe(d: Disposable) {
    }

    override fun onNext(t: ResponseBody) {
        // Any exception thrown inside subscribe, including one from opening the file or from a
        // read or write, is passed by Observable.create to the inner observer's onError.
        Observable.create(object : ObservableOnSubscribe<FileTemp> {
            override fun subscribe(emitter: ObservableEmitter<FileTemp>) {
                var total: Long
                val bytes = ByteArray(1024 * 4)
                total = t.contentLength()
                var bytesWritten = 0L
                var input = t.byteStream()
                val output = FileOutputStream(file)
                var len: Int
                try {
                    // A zero-progress record is sent before the first read; total is -1 when the
                    // body does not state its length, as OkHttp reports it.
                    emitter.onNext(FileTemp(0, null, 0, total, false))
                    // Reads up to 4096 bytes at a time and reports the running total after each
                    // write; a 10,000-byte body read in full chunks yields progress 4096, 8192 and
                    // 10000, all with done false.
                    while (input.read(bytes).also { len = it } != -1) {
                        output.write(bytes, 0, len)
                        bytesWritten += len
                        emitter.onNext(FileTemp(0, null, bytesWritten, total, false))
                    }
                    bytesWritten = input.available().toLong()
                    emitter.onNext(FileTemp(1, file, bytesWritten, total, true))
                    emitter.onComplete()
                } finally {
                    output.close()
                    input.close()
                }
            }
        })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<FileTemp> {
                // Set when the final record is handled, so a later error does not report a failure
                // after onResponse or onException has already run.
                var isSuccess = false

                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(t: FileTemp) {
                    // Action 0 marks a progress record; any other value is the final one, which
                    // succeeds only for action 1 when the file exists on disk.
                    if (t.action == 0) {
                        onRequestProgress(t.bytesWritten, t.contentLength, t.done)
                    } else {
                        isSuccess = true
                        if (t.action == 1 && file.exists()) {
                            onResponse(file)
                        } else {
                            onException(ExceptionReason.PARSE_ERROR);
                        }
                    }
                }

                override fun onError(e: Throwable) {
                    if (!isSuccess) {
                        onException(ExceptionReason.PARSE_ERROR);
                    }
                }

                override fun onComplete() {
                }
            })
    }

    override fun onError(e: Throwable) {
        when (e) {
            is HttpException -> {
                // HTTP错误
                onException(ExceptionReason.BAD_NETWORK)
            }
            is ConnectException, is UnknownHostException -> {
                // 连接错误
                onException(ExceptionReason.CONNECT_ERROR)
            }
            is InterruptedIOException -> {
                // 连接超时
                onException(ExceptionReason.CONNECT_TIMEOUT)
            }
            is JsonParseException, is JSONException, is ParseException -> {
                // 解析错误
                onException(ExceptionReason.PARSE_ERROR)
            }
            else -> {
                onException(ExceptionReason.UNKNOWN_ERROR)
            }
        }
    }

    override fun onComplete() {
    }

    /**
     * 下载进度
     */
    open fun onRequestProgress(bytesWritten: Long, contentLength: Long, done: Boolean) {}

    abstract fun onResponse(file: File)

    open fun onException(reason: ExceptionReason) {
    }

    /**
     * Record passed from the copying thread to the main thread: action 0 for progress, 1 for
     * completion, with file set only on the completion record.
     */
    data class FileTemp(val action : Int, val file : File?, val bytesWritten : Long, val contentLength : Long, val done : Boolean)
}
