/*
 * Base ViewModel owning load-state and response LiveData plus a repository supplied by the
 * subclass. uploadImg returns an http path as it is; otherwise it uploads the file through the
 * Api, reports through NetObserver into the shared LiveData, and hands back the first URL.
 */
package com.weltetra.wslib.net.model

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.weltetra.wslib.net.ExceptionReason
import com.weltetra.wslib.net.JUtils
import com.weltetra.wslib.net.NetObserver
import com.weltetra.wslib.net.NetState
import com.weltetra.wslib.net.PartUtils
import com.weltetra.wslib.net.ResponseWrapper
import com.weltetra.wslib.net.RetrofitUtils
import com.weltetra.wslib.net.api.Api
import com.weltetra.wslib.net.start
import org.json.JSONObject

abstract class BViewModel<T : BaseRepository> :  ViewModel() {
    val loadState:MutableLiveData<NetState> = MutableLiveData()
    val response:MutableLiveData<ResponseWrapper> = MutableLiveData()
    /**
     * repository() runs while this base class is still being constructed, before subclass property
     * initializers, so implementations should not depend on their own fields.
     */
    protected var repository: T = repository()
    protected abstract fun repository():T

    fun uploadImg(
            path: String,
            action: Int? = 0,
            uploadListener: (imgUrl: String) -> Unit) {
        // A path beginning with http counts as already uploaded: the listener gets it at once and
        // synchronously, and no request is made.
        if (path.startsWith("http")) {
            return uploadListener(path)
        }
        RetrofitUtils.api(Api::class.java)
                        .upload("", PartUtils.parts("files[]", arrayListOf(path))).start(
                object : NetObserver(loadState, response, action) {
                    override fun onComplete() {}
                    override fun onResponse(responseData: ResponseWrapper) {
                        super.onResponse(responseData)
                        if (responseData.success) {
                            val urlArray = JUtils.getJJsonArr(JSONObject(responseData.data), "uploadFile")
                            // A successful reply that lacks an uploadFile array is relabelled as a
                            // PARSE_ERROR, and the listener is not called.
                            if (urlArray == null) {
                                responseData.success = false
                                responseData.code = ExceptionReason.PARSE_ERROR.code
                                responseData.msg = ExceptionReason.PARSE_ERROR.msg
                                return
                            }
                            uploadListener(urlArray.getString(0))
                        }
                    }
                })
    }
}
