/*
 * Fluent builder that collects a page address, title, content kind and inline data, then packs
 * them into AgentwebAct.WebConfig. The companion's url starts a chain, and build may be called at
 * any point.
 */
package com.weltetra.wslib.ui

//dsl方式
class WebBuilder {
    companion object {
        fun url(url: String) = WebBuilder().url(url)

        //标识为url类型
        const val URL = 0

        //url类型data形式
        const val DATA = 1

        //assets形式
        const val ASSETS = 3
    }

    private var url: String = ""
    private var title: String? = null
    /**
     * Must be one of the companion constants. Without a call to type it stays URL.
     */
    private var type: Int = URL
    private var data: String? = null

    fun data(data: String): WebBuilder = apply {
        this@WebBuilder.data = data
    }

    fun url(url: String): WebBuilder = apply {
        this@WebBuilder.url = url
    }

    fun title(title: String): WebBuilder = apply {
        this@WebBuilder.title = title
    }

    fun type(type: Int) = apply {
        this@WebBuilder.type = type
    }

    /**
     * Fields are passed in constructor order. Title and data stay null unless set.
     */
    fun build(): AgentwebAct.WebConfig {
        return AgentwebAct.WebConfig(url, title, type, data)
    }
}
