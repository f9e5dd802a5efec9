/*
 * Lets callers branch on a result type instead of catching exceptions. safeApiCall itself only
 * returns Success or Error, never Loading.
 */
package com.lormetro.yaokongqi.data.network

import kotlinx.coroutines.CancellationException

/**
 * Outcome of a network call: the data, or a message to show.
 */
sealed class ApiResult<out T> {
    data class Success<out T>(val data: T) : ApiResult<T>()
    data class Error(val message: String, val cause: Throwable? = null) : ApiResult<Nothing>()
    data object Loading : ApiResult<Nothing>()
}

/**
 * Runs the call and turns any failure into [ApiResult.Error] with the failure's message;
 * cancellation is passed on.
 */
suspend fun <T> safeApiCall(block: suspend () -> T): ApiResult<T> {
    return try {
        ApiResult.Success(block())
    } catch (e: CancellationException) {
        // CancellationException is an Exception, so it is caught first and rethrown. A cancelled
        // coroutine then stops instead of reporting a failed request.
        throw e
    } catch (e: Exception) {
        ApiResult.Error(e.message ?: "网络请求失败", e)
    }
}
