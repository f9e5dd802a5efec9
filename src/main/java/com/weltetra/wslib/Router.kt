/*
 * Declares a class annotation kept at runtime, carrying a route path with optional tag, event and
 * injection mode, so reflection can read them.
 */
package com.weltetra.wslib

@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class Router(val path: String,
                        // 标签
                        val tag: String = "",
                        val event: String = "",
                        val injectMode: Int = InjectMode.Default) {

    /**
     * The constants are plain Ints, and injectMode accepts any Int value.
     */
    @Retention(AnnotationRetention.RUNTIME)
    annotation class InjectMode {
        companion object {
            //默认行为
            const val Default = 0
            // 注入所有字段
            const val AllInject = 1;
            // 不执行注入操作
            const val NoInject = -1;
        }
    }
}
