package com.weltetra.wslib.net

/**
 * 自定义异常
 */
enum class ExceptionReason(val code: Int, val msg: String) {

    /** 解析数据失败  */
    PARSE_ERROR(-1, "解析错误"),

    /** 网络问题  */
    BAD_NETWORK(-2, "网络出错"),

    /** 连接错误  */
    CONNECT_ERROR(-3, "连接出错"),

    /** 连接超时  */
    CONNECT_TIMEOUT(-4, "连接超时"),

    /** 未知错误  */
    UNKNOWN_ERROR(-5, "未知错误"),

    /** 代理 */
    PROXY(-6, "网络错误，请检查网络状态或者关闭代理~")
}
