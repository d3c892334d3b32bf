package cn.telbevik.rtc.machine.verify.net.model

/**
 * The body every verify call answers with: a result code, its message and the data.
 */
data class BaseResult<T>(
    val code: Int = 0,
    val msg: String? = null,
    val data: T? = null
)
