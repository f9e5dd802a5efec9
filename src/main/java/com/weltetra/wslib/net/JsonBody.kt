/*
 * Wraps a JSON string as an OkHttp request body that is written out as UTF-8 with an
 * application/json type. Its Builder takes either a ready string or a map serialized with
 * JUtils.GSON().
 */
package com.weltetra.wslib.net

import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okio.BufferedSink

class JsonBody(val json: String) : RequestBody(){

    override fun contentType(): MediaType {
        return "application/json; charset=utf-8".toMediaType()
    }

    /**
     * Without a contentLength override, OkHttp treats the length as unknown (-1).
     */
    override fun writeTo(sink: BufferedSink) {
        sink.writeUtf8(json)
    }

    class Builder{
        private var map:Map<String, Any?>? = null
        private var json:String? = null

        constructor(json: String){
            this.json = json
        }
        constructor(map: Map<String, Any?>){
            this.map = map
        }

        fun build():JsonBody{
            return JsonBody(json ?: if (map != null) JUtils.GSON().toJson(map) else ""  )
        }

    }

}
