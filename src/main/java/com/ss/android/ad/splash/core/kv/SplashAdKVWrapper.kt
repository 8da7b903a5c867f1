/*
 * Routes one named key-value repository to a primary store, either Keva or SharedPreferences,
 * chosen once at construction from the splash ad settings. It can also mirror each store, erase,
 * clear, apply and commit to a backup store of the other kind. Each mutating call runs on the
 * primary right away on the caller's thread, then queues the same call for the backup on the
 * shared schedule executor. Reads and contains go only to the primary, so the backup is never read
 * here and may lag behind it.
 */
package com.ss.android.ad.splash.core.kv

import android.content.Context
import com.bytedance.keva.Keva
import com.ss.android.ad.splash.core.GlobalInfo
import java.util.concurrent.ExecutorService

/**
 * Desc: SharedPreferences或者Keva的包装
 */
class SplashAdKVWrapper(
    context: Context,
    repoName: String
) : SplashAdKV {
    /** Keva是否打开 **/
    val enableKeva = GlobalInfo.getSplashAdSettings().isEnableKeva()

    /** 该Repo是否被移植 **/
    val isRepoPorted = enableKeva && Keva.isRepoPorted(repoName)

    /** Keva是否开启了Keva跟SP的双写 **/
    val enableDWrite = GlobalInfo.getSplashAdSettings().isEnableKVDWrite()

    /** SP或者Keva实例 **/
    val splashAdKV : SplashAdKV
    /**
     * Lazy so that createBackUpKV runs only after init has assigned splashAdKV, which it inspects;
     * a null result is cached too, so with no backup every later write skips it at no extra cost.
     */
    private val backUpKV: SplashAdKV? by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            createBackUpKV(context, repoName)

    }

    /** 线程池 **/
    val executor: ExecutorService = GlobalInfo.getScheduleDispatcher()

    init {
        // isRepoPorted already requires enableKeva, so Keva is chosen exactly when
        // Keva.isRepoPorted(repoName) was consulted and returned true; with Keva disabled the
        // primary is SharedPreferences and, per createBackUpKV, there is no backup even when
        // double write is on.
        splashAdKV = if (enableKeva && isRepoPorted) {
            SplashAdKevaManager(context, repoName, false)
        } else {
            // Passing false marks this as the non-backup instance, which is what lets
            // SplashAdSPManager report its KV type.
            SplashAdSPManager(context, repoName, false)
        }
    }

    // put数据
    override fun storeFloat(key: String?, value: Float): SplashAdKV {
        splashAdKV.storeFloat(key, value)
        backUpKV?.let {
            // The backup write is a separate task, so when it runs relative to the primary write
            // and to later calls depends on the executor, not on this method.
            executor.execute { it.storeFloat(key, value) }
        }
        // Returning the wrapper rather than splashAdKV keeps chained calls going through the
        // double write.
        return this
    }

    override fun storeBoolean(key: String?, value: Boolean): SplashAdKV {
        splashAdKV.storeBoolean(key, value)
        backUpKV?.let {
            executor.execute { it.storeBoolean(key, value) }
        }
        return this
    }

    override fun storeInt(key: String?, value: Int): SplashAdKV {
        splashAdKV.storeInt(key, value)
        backUpKV?.let {
            executor.execute { it.storeInt(key, value) }
        }
        return this
    }

    override fun storeLong(key: String?, value: Long): SplashAdKV {
        splashAdKV.storeLong(key, value)
        backUpKV?.let {
            executor.execute { it.storeLong(key, value) }
        }
        return this
    }

    override fun storeString(key: String?, value: String?): SplashAdKV {
        splashAdKV.storeString(key, value)
        backUpKV?.let {
            executor.execute { it.storeString(key, value) }
        }
        return this
    }

    override fun storeStringSet(key: String?, value: MutableSet<String>?): SplashAdKV {
        splashAdKV.storeStringSet(key, value)
        backUpKV?.let {
            executor.execute { it.storeStringSet(key, value) }
        }
        return this
    }

    // 删除数据
    override fun erase(key: String?): SplashAdKV {
        splashAdKV.erase(key)
        backUpKV?.let {
            executor.execute { it.erase(key) }
        }
        return this
    }

    // 清除所有数据
    override fun clear(): SplashAdKV {
        splashAdKV.clear()
        backUpKV?.let {
            executor.execute { it.clear() }
        }
        return this
    }

    // 查询所有数据
    override fun getAll(): MutableMap<String, *> {
        return splashAdKV.getAll()
    }

    // 查询数据
    override fun getInt(key: String?, defaultValue: Int): Int {
        // Reads never consult the backup, so a key missing from the primary returns defaultValue
        // even if the backup holds it.
        return splashAdKV.getInt(key, defaultValue)
    }

    override fun getLong(key: String?, defaultValue: Long): Long {
        return splashAdKV.getLong(key, defaultValue)
    }

    override fun getFloat(key: String?, defaultValue: Float): Float {
        return splashAdKV.getFloat(key, defaultValue)
    }

    override fun getBoolean(key: String?, defaultValue: Boolean): Boolean {
        return splashAdKV.getBoolean(key, defaultValue)
    }

    override fun getStringSet(key: String?, defaultValue: MutableSet<String>?): MutableSet<String>? {
        return splashAdKV.getStringSet(key, defaultValue)
    }

    override fun getString(key: String?, defaultValue: String?): String? {
        return splashAdKV.getString(key, defaultValue)
    }


    // 是否存在key
    override fun contains(key: String?): Boolean {
        return splashAdKV.contains(key)
    }

    // apply与commit任务
    override fun apply() {
        splashAdKV.apply()
        backUpKV?.let {
            executor.execute { it.apply() }
        }
    }

    override fun commit() {
        splashAdKV.commit()
        backUpKV?.let {
            // The backup's commit is only queued here, so only the primary's commit finishes
            // within this call.
            executor.execute { it.commit() }
        }
    }

    /**
     * The second store of a double write (on only while Keva and its double write are): the kind the
     * primary is not, so a ported repo keeps its SharedPreferences copy and an unported one fills Keva.
     */
    private fun createBackUpKV(context: Context, repoName: String): SplashAdKV? {
        if (!enableKeva || !enableDWrite) {
            return null
        }
        return if (splashAdKV is SplashAdKevaManager) {
            SplashAdSPManager(context, repoName, true)
        } else {
            SplashAdKevaManager(context, repoName, true)
        }
    }

    companion object {
        const val KEY_HAS_CLEARED_SP = "key_has_cleared_sp"
    }
}
