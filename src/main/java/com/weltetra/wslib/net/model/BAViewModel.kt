/*
 * Base AndroidViewModel holding a repository plus two LiveData channels, load state and response,
 * which subclasses and observers share.
 */
package com.weltetra.wslib.net.model

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.weltetra.wslib.net.NetState
import com.weltetra.wslib.net.ResponseWrapper

/**
 * The repository property starts as the one given to the constructor.
 */
abstract class BAViewModel<T : BaseRepository>(app: Application,repository: T) :  AndroidViewModel(app) {
    protected var repository: T = repository
    private var loadState:MutableLiveData<NetState> ?= null
    /**
     * Both getters create their LiveData on the first call and return that same object afterwards,
     * so every caller observes one instance.
     */
    fun state():MutableLiveData<NetState>{
        if(this.loadState == null) this.loadState = MutableLiveData()
        return this.loadState!!
    }
    private var response:MutableLiveData<ResponseWrapper> ?= null
    fun response():MutableLiveData<ResponseWrapper>{
        if(this.response == null) this.response = MutableLiveData()
        return this.response!!
    }
    protected abstract fun repository():T
}
