package com.weltetra.wslib.net

import android.annotation.SuppressLint

data class NetResult<T> @SuppressLint("CheckResult")
constructor(
        val code: Int,
        val msg: String,
        val data: T
) {
    val isSuccess: Boolean
        get() = code == 0 || code == 200
}
