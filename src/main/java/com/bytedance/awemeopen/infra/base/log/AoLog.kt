/*
 * Formats log messages and sends them to Android logcat and to a log service looked up through
 * ServiceUtils. Each level method (error, debug, warn, info, errorToast, fatal) builds its text
 * with buildMessage. It writes that text to logcat in chunks only when
 * DebugMode.isDebugOrEnabled() is true and the service reports logcat as enabled, and it always
 * hands the whole text to the service. The logcat flag is read once, lazily, and the process id is
 * cached after the first read. errorToast and fatal add a toast or a rethrow in debug mode, and
 * the always* methods bypass both checks.
 */
package com.bytedance.awemeopen.infra.base.log

import android.util.Log
import android.widget.Toast
import com.bytedance.awemeopen.infra.base.application.ApplicationHolder
import com.bytedance.awemeopen.infra.base.debug.DebugMode
import com.bytedance.awemeopen.infra.util.ToastUtils
import com.bytedance.awemeopen.servicesapi.ServiceUtils
import com.bytedance.awemeopen.servicesapi.log.AoLogService
import kotlin.jvm.JvmStatic

object AoLog {

    /**
     * Evaluated only on first access, so later changes to the service's logcat setting are not
     * seen. The level methods reach it only after isDebugOrEnabled() is true, because &&
     * short-circuits.
     */
    private val enableLogcatPrintLazy: kotlin.Lazy<Boolean> =
        lazy { logService.isLogcatEnabled() }

    /**
     * Zero or below means the id has not been read yet.
     */
    private var pid: Int = 0

    private fun getPid(): Int {
        // The first call stores myPid(), and every later call reuses it.
        if (pid <= 0) {
            pid = android.os.Process.myPid()
        }
        return pid
    }

    /**
     * The service is looked up again on every access rather than held in a field.
     */
    private val logService: AoLogService
        get() {
            return ServiceUtils.getService(AoLogService::class.java)
        }

    private val enableLogcatPrint: Boolean
        get() {
            return enableLogcatPrintLazy.value
        }

    private fun toTag(tag: String?): String {
        // A null tag gives "ao_". "net" becomes "ao_net", and "ao_net" is kept as is, so the
        // prefix is never doubled.
        return if (tag == null) "ao_" else if (!tag.startsWith("ao_")) "ao_$tag" else tag
    }

    private fun buildMessage(args: Array<out Any?>): String {
        val sb = StringBuilder()
        // The caller location is prepended only in debug builds.
        if (DebugMode.isDebug) {
            var methodName = "unknown"
            var line = -1
            var file = ""
            // Frame 0 is buildMessage and frame 1 is the AoLog method that called it, so frame 2
            // is that method's caller. Calls made through d or logThrowable therefore record d or
            // logThrowable inside AoLog.
            val element = Throwable().stackTrace
            val len = element.size
            if (len > 2 && element[2] != null) {
                methodName = element[2].methodName ?: "unknown"
                line = element[2].lineNumber
                file = element[2].fileName ?: ""
            }
            // Produces a prefix like "Foo.kt (1234) [load:42]". When no frame is found, the file
            // is empty and the location reads "[unknown:-1]".
            sb.append(file).append(' ').append('(').append(getPid()).append(')').append(' ')
                .append('[')
                .append(methodName)
                .append(':').append(line).append(']')
        }

        // Every argument is preceded by a space, so the result starts with a space even without
        // the debug prefix. A Throwable expands to its full stack trace, and null becomes "null".
        for (a in args) {
            sb.append(' ')
            if (a != null) {
                if (a is Throwable) {
                    sb.append(Log.getStackTraceString(a))
                } else {
                    sb.append(a)
                }
            } else {
                sb.append("null")
            }
        }

        return sb.toString()
    }

    /**
     * Lets printChunked stay independent of the log level; each level method supplies a writer
     * that calls Log.e, d, w or i.
     */
    private interface LineWriter {
        fun write(line: String?)
    }

    // Messages longer than 3800 chars are split into chunks joined by a shared marker
    private fun printChunked(msg: String, writer: AoLog.LineWriter) {
        val size = msg.length
        if (size <= 3800) {
            writer.write(msg)
        } else {
            // For example, nanoTime 123456789012 / 100 = 1234567890, and % 100000 gives 67890, so
            // the marker is "<continue_67890>". All chunks of one message share it.
            val splitter = "<continue_" + System.nanoTime() / 100 % 100000 + ">"
            val extLen = splitter.length
            // Sized for the largest chunk: up to 3800 characters between two markers.
            val buf = StringBuilder(extLen * 2 + 3800)
            val chunked: MutableList<String> = ArrayList(size / 3800 + 1)
            var start = 0

            // An 8000-character message yields three writes: [0,3800) plus a marker, a marker plus
            // [3800,7600) plus a marker, then a marker plus [7600,8000).
            while (start < size) {
                buf.setLength(0)
                if (start > 0) {
                    buf.append(splitter)
                }

                val end = start + 3800
                // The last chunk gets no trailing marker, and the first chunk has no leading one.
                if (end >= size) {
                    buf.append(msg, start, size)
                } else {
                    buf.append(msg, start, end)
                    buf.append(splitter)
                }

                chunked.add(buf.toString())
                start = end
            }

            val iterator: Iterator<*> = chunked.iterator()
            while (iterator.hasNext()) {
                val m = iterator.next() as String
                writer.write(m)
            }
        }
    }

    @JvmStatic
    fun printThrowable(throwable: Throwable?) {
        // Only prints to standard error; unlike the other methods, nothing reaches the log
        // service.
        if (DebugMode.isDebugOrEnabled() && throwable != null) {
            throwable.printStackTrace()
        }
    }

    @JvmStatic
    fun error(tag: String?, vararg message: Any?) {
        val finalTag: String = toTag(tag)
        val msg = buildMessage(message)
        if (DebugMode.isDebugOrEnabled() && enableLogcatPrint) {
            printChunked(
                msg,
                object : LineWriter {
                    override fun write(m: String?) {
                        // Error, warn and info pass "" for a null chunk, while debug passes the
                        // text "null".
                        Log.e(finalTag, if (m == null) "" else m)
                    }
                },
            )
        }

        val logService = logService
        // The service always receives the full, unchunked message, whatever the debug mode.
        logService.logError(finalTag, msg.toString())
    }

    @JvmStatic
    fun debug(tag: String?, vararg message: Any?) {
        val finalTag: String = toTag(tag)
        val msg = buildMessage(message)
        if (DebugMode.isDebugOrEnabled() && enableLogcatPrint) {
            printChunked(
                msg,
                object : LineWriter {
                    override fun write(m: String?) {
                        Log.d(finalTag, m ?: "null")
                    }
                },
            )
        }

        val logService = logService
        logService.logDebug(finalTag, msg.toString())
    }

    @JvmStatic
    fun warn(tag: String?, vararg message: Any?) {
        val finalTag: String = toTag(tag)
        val msg = buildMessage(message)

        if (DebugMode.isDebugOrEnabled() && enableLogcatPrint) {
            printChunked(
                msg,
                object : LineWriter {
                    override fun write(m: String?) {
                        Log.w(finalTag, if (m == null) "" else m)
                    }
                },
            )
        }
        val logService = logService
        logService.logWarning(finalTag, msg.toString())
    }

    @JvmStatic
    fun info(tag: String?, vararg message: Any?) {
        val finalTag: String = toTag(tag)
        val msg = buildMessage(message)

        if (DebugMode.isDebugOrEnabled() && enableLogcatPrint) {
            printChunked(
                msg,
                object : LineWriter {
                    override fun write(m: String?) {
                        Log.i(finalTag, if (m == null) "" else m)
                    }
                },
            )
        }

        val logService = logService
        logService.logInfo(finalTag, msg.toString())
    }

    @JvmStatic
    fun errorToast(tag: String, vararg message: Any?) {
        val finalTag: String = toTag(tag)
        val msg = buildMessage(message)

        if (DebugMode.isDebugOrEnabled() && enableLogcatPrint) {
            printChunked(
                msg,
                object : LineWriter {
                    override fun write(m: String?) {
                        Log.e(finalTag, if (m == null) "" else m)
                    }
                },
            )
        }
        val logService = logService
        logService.logError(finalTag, msg.toString())
        if (DebugMode.isDebugOrEnabled()) {
            // The toast shows the same text as the log, including the debug location prefix.
            ToastUtils.showToast(ApplicationHolder.application, msg, Toast.LENGTH_LONG)
        }
    }

    @JvmStatic
    fun fatal(tag: String?, vararg message: Any?) {
        val finalTag: String = toTag(tag)
        val msg = buildMessage(message)

        if (DebugMode.isDebugOrEnabled() && enableLogcatPrint) {
            printChunked(
                msg,
                object : LineWriter {
                    override fun write(m: String?) {
                        Log.e(finalTag, if (m == null) "" else m)
                    }
                },
            )
        }

        val logService = logService
        logService.logError(finalTag, msg.toString())
        // The rethrow happens only after the message has been logged. Outside debug mode, fatal
        // returns normally even when the last argument is a Throwable.
        if (DebugMode.isDebugOrEnabled() && message.isNotEmpty()) {
            // Only the last argument is checked; a Throwable in any other position is just
            // formatted into the message.
            val throwable = message[message.size - 1]
            if (throwable != null) {
                if (throwable is Throwable) {
                    throwable.printStackTrace()
                    throw RuntimeException(throwable)
                }
            }
        }
    }

    /** debug under the short name some callers use. */
    @JvmStatic
    fun d(tag: String?, vararg message: Any?) = debug(tag, *message)

    /** Printed to logcat whatever the debug mode, and handed to the log service. */
    @JvmStatic
    fun alwaysDebug(tag: String?, vararg message: Any?) {
        // Unlike the level methods, the message is written to logcat in a single call, with no
        // chunking.
        val msg = buildMessage(message).toString()
        Log.d(toTag(tag), msg)
        logService.logDebug(toTag(tag), msg)
    }

    /** Printed to logcat whatever the debug mode, and handed to the log service. */
    @JvmStatic
    fun alwaysInfo(tag: String?, vararg message: Any?) {
        val msg = buildMessage(message).toString()
        Log.i(toTag(tag), msg)
        logService.logInfo(toTag(tag), msg)
    }

    /** A throwable's stack trace logged as an error. */
    @JvmStatic
    fun logThrowable(tag: String?, throwable: Throwable?) = error(tag, Log.getStackTraceString(throwable))
}
