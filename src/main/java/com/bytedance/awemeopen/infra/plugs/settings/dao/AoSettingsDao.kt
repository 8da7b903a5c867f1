/*
 * Stores one settings model per app id as a JSON text file under the app's private files directory
 * and reads it back. `loadSettingsModel` reads the file, parses it with `SettingsModel.fromJson`,
 * and falls back to `emptyModel()` whenever nothing usable comes back. `saveSettingsModel` and
 * `clear` both go through `writeFileString`. Reads and writes share `rwLock` and wait at most
 * `TIME_OUT` for it, so a blocked caller gets a fallback result instead of waiting indefinitely.
 */
package com.bytedance.awemeopen.infra.plugs.settings.dao

import android.content.Context
import androidx.annotation.Keep
import com.bytedance.awemeopen.infra.base.log.AoLog
import com.bytedance.awemeopen.infra.base.npth.ErrorPriority
import com.bytedance.awemeopen.infra.base.npth.ExceptionReporter
import com.bytedance.awemeopen.infra.plugs.settings.SettingsModel
import com.bytedance.awemeopen.infra.util.FileUtils2
import java.io.File
import java.io.FileInputStream
import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.ReentrantReadWriteLock
import org.json.JSONObject

@Keep
open class AoSettingsDao(protected val context: Context, protected val mBdpAppId: String) {

    companion object {
        private const val TAG = "AoSettingsDao"
        private const val BASE_DIR_PATH = "awemeopen/settings"
        /**
         * Milliseconds, used for both lock waits. On timeout a read yields the empty model and a
         * write returns false.
         */
        private const val TIME_OUT = 500L
    }

    /**
     * Resolved on first read or write, which also creates the directories and the file if they are
     * missing.
     */
    protected val mFile: File by lazy {
        createSettingFile(context, mBdpAppId)
    }

    val rwLock = ReentrantReadWriteLock()

    open fun loadSettingsModel(): SettingsModel {
        val string = readFileString()
        return when {
            // A null string covers a lock timeout or a read exception. An empty string covers a
            // cleared or freshly created file.
            string.isNullOrEmpty() -> {
                AoLog.info(TAG, "read empty")
                emptyModel()
            }
            else -> SettingsModel.fromJson(string) ?: emptyModel()
        }
    }

    open fun saveSettingsModel(model: SettingsModel): Boolean {
        val string = model.toJson().toString()
        return writeFileString(string)
    }

    /**
     * Writes an empty string rather than deleting the file, which `loadSettingsModel` then treats
     * as empty.
     */
    fun clear(): Boolean {
        return writeFileString("")
    }

    /**
     * Reads also hold this instance's monitor, so two reads on one instance never overlap. Writes
     * take only the write lock.
     */
    @Synchronized
    private fun readFileString(): String? {
        if (!rwLock.readLock().tryLock(TIME_OUT, TimeUnit.MILLISECONDS)) {
            AoLog.error(TAG, "read lock failed: $mBdpAppId")
            ExceptionReporter.reportCustomException(
                ErrorPriority.p2, TAG, "readFileString_lock", "wait_timeout",
            )
            return null
        }
        try {
            return FileUtils2.readStreamAsString(FileInputStream(mFile))
        } catch (e: Exception) {
            AoLog.error(TAG, "read", e)
            return null
        } finally {
            rwLock.readLock().unlock()
        }
    }

    private fun writeFileString(content: String): Boolean {
        if (!rwLock.writeLock().tryLock(TIME_OUT, TimeUnit.MILLISECONDS)) {
            AoLog.error(TAG, "loadSettingsModel lock failed", mBdpAppId)
            ExceptionReporter.reportCustomException(
                ErrorPriority.p2, TAG, "writeFileString_lock", "wait_timeout",
            )
            return false
        }
        try {
            return FileUtils2.writeTextFile(mFile.absolutePath, content, "utf-8")
        } catch (e: Exception) {
            AoLog.error(TAG, "write", e)
            return false
        } finally {
            rwLock.writeLock().unlock()
        }
    }

    /**
     * Open so subclasses can supply a different fallback model.
     */
    protected open fun emptyModel(): SettingsModel {
        return SettingsModel(0, JSONObject())
    }

    private fun createSettingFile(context: Context, mBdpAppId: String): File {
        // For app id "x" the path is `<filesDir>/awemeopen/settings/x.settings`.
        val file = File(context.filesDir, "$BASE_DIR_PATH/$mBdpAppId.settings")
        if (file.exists()) {
            return file
        }
        try {
            file.parentFile?.mkdirs()
            file.createNewFile()
        } catch (e: Exception) {
            AoLog.error(TAG, "newFile", e)
        }
        return file
    }
}
