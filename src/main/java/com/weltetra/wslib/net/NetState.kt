package com.weltetra.wslib.net

data class NetState(val action: Int = 0, val state: State) {
    enum class State {
        Start, //开始
        Load,  //加载
        End,   //结束
        Last,  //最后一页
        Empty, //空数据
        NotEmpty,
        Error
    }
}
