package com.evsaria.android.m_integral.task

/**
 * Keys of the coin tasks the feed actions finish (as the task list names them in task_key).
 */
object CoinTaskConstants {
    object TaskKeys {
        fun digg() = "digg"
        fun diss() = "diss"
        fun follow() = "follow"
        fun insertEyes() = "insert_eyes"
        fun collect() = "collect"
        fun comment() = "comment"
        fun share() = "share"
        fun read() = "read"
    }
}
