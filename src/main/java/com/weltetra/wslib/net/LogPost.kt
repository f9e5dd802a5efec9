/*
 * Each call creates the Api service through RetrofitUtils and starts the request, passing an empty
 * handler to get.
 */
package com.weltetra.wslib.net

import com.weltetra.wslib.net.api.Api

/**
 * Reports to the wslib server: ad attribution events, logins and app events. Nothing is done with
 * the answers.
 */
object LogPost {

    /**
     * oaid may be null and is passed through unchanged.
     */
    fun adLog(eventType: String, oaid: String?) =
        RetrofitUtils.api(Api::class.java).adLogs(eventType, oaid).get<String> {}

    fun loginLog() = RetrofitUtils.api(Api::class.java).loginLog().get<String> {}

    fun eventLog(event: String) = RetrofitUtils.api(Api::class.java).logs(event).get<String> {}
}
