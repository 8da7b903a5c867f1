/*
 * Logging helpers for the reward SDK. aLogInfo and aLogError split long messages into chunks of at
 * most 4096 characters. Each chunk goes to the local log methods and, when registered, to the
 * IALogDepend service under the "bdar_reward_log" tag. error writes to Android's Log with the tag
 * "ExcitingVideoSdk", prefixed with the file, line and method taken from the stack trace. debug
 * has an empty body, so info chunks reach only the service.
 */
package com.ss.android.excitingvideo.utils

import android.util.Log
import com.bytedance.android.ad.rewarded.service.ServiceLocator
import com.ss.android.excitingvideo.depend.IALogDepend
import kotlin.jvm.JvmStatic

object RewardLogUtils {
    @JvmStatic
    fun aLogInfo(msg: String?) {
        checkLogMessageLength(msg).forEach {
            RewardLogUtils.debug("bdar_reward_log : $it")
            ServiceLocator.get(IALogDepend::class.java)?.aLogInfo("bdar_reward_log", it)
        }
    }

    @JvmStatic
    fun aLogError(msg: String?, tr: Throwable?) {
        checkLogMessageLength(msg).forEach {
            RewardLogUtils.error("bdar_reward_log : $it", tr)
            ServiceLocator.get(IALogDepend::class.java)?.aLogError("bdar_reward_log", it, tr)
        }
    }

    // Splits the message into chunks of at most 4096 characters
    private fun checkLogMessageLength(msg: String?): Array<String> {
        // Null or empty input yields no chunks, so nothing is logged at all.
        if (msg.isNullOrEmpty()) {
            return emptyArray()
        }
        val length = msg.length
        val maxPerMessage = 4096
        // Ceiling division: 4096 characters give 1 page, 4097 give 2.
        val pages = length / maxPerMessage + (if (length % maxPerMessage == 0) 0 else 1)
        val messages = arrayOfNulls<String>(pages)
        for (i in 0 until pages) {
            val startIndex = i * maxPerMessage
            // The last page ends at the message length; e.g. length 9000 gives pages [0,4096),
            // [4096,8192) and [8192,9000).
            val endIndex = if (i + 1 == pages) length else (i + 1) * maxPerMessage
            messages[i] = msg.substring(startIndex, endIndex)
        }
        return messages.filterNotNull().toTypedArray()
    }

    @JvmStatic
    fun error(errorMsg: String?) {
        error(errorMsg, null)
    }

    @JvmStatic
    fun error(errorMsg: String?, t: Throwable?) {
        Log.e("ExcitingVideoSdk", appendLogInfo(errorMsg), t)
    }

    // Prefixes the message with the calling file, line and method
    private fun appendLogInfo(errorMsg: String?): String {
        val ste = Thread.currentThread().stackTrace
        if (ste.size > 4) {
            // Takes the frame at a fixed depth of 4. Which caller this is depends on how many
            // wrapper calls sit above this method, e.g. whether error was entered through its
            // one-argument overload.
            val trace = ste[4]
            var fileName = trace.className
            val arr = fileName.split("\\.".toRegex()).toTypedArray()
            fileName = if (arr.size >= 1) {
                // Keeps the simple class name plus ".java"; e.g. a.b.Foo$Bar becomes Foo$Bar.java,
                // then Foo.java after the "$" split below.
                arr[arr.size - 1] + ".java"
            } else {
                fileName
            }
            if (fileName.contains("$")) {
                fileName = fileName.split("\\$".toRegex()).toTypedArray()[0] + ".java"
            }
            val methodName = trace.methodName
            // Negative line numbers, which mark unknown or native frames, are shown as 0.
            val lineNumber = if (trace.lineNumber < 0) 0 else trace.lineNumber
            return "[ ($fileName:$lineNumber)#$methodName ] $errorMsg"
        }
        // With a shallow stack a null message becomes an empty string, whereas the prefixed form
        // above prints "null".
        return errorMsg ?: ""
    }

    @JvmStatic
    fun debug(msg: String?) {
    }

    class LogInfo(private val prefix: String? = null, private val suffix: String? = null) {
        var params: MutableMap<String, String> = mutableMapOf()

        /**
         * Null values are skipped rather than stored; returns this so calls can be chained.
         */
        fun appendParam(key: String, value: Any?) : LogInfo {
            value?.let {
                params[key] = value.toString()
            }
            return this
        }

        override fun toString(): String {
            // Params print in insertion order; e.g. prefix "load", param a=1 and suffix "!" give
            // "load : a = 1,!".
            val sb = StringBuilder()
            prefix?.let {
                sb.append(prefix)
                if (params.isNotEmpty()) {
                    sb.append(" :")
                }
            }
            params.forEach {
                sb.append(" ${it.key} = ${it.value},")
            }
            suffix?.let {
                sb.append(suffix)
            }
            return sb.toString()
        }
    }
}
