/*
 * Keeps key-value pairs in one private SharedPreferences file named after the repo, staging all
 * writes in a single Editor created at construction and kept for the instance's lifetime. Store,
 * erase and clear change only that editor, and nothing reaches the SharedPreferences until apply
 * or commit. The get methods and contains read the SharedPreferences directly, so they don't see
 * staged changes. A null key is ignored on write, returns the default on read and gives false from
 * contains.
 */
package com.ss.android.ad.splash.core.kv

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import com.ss.android.ad.splash.monitor.SplashAdMonitor
import org.json.JSONObject

/**
 * Desc: 基于SharedPreferences的SplashAdKV实现
 *
 * 写数据先放入Editor，由apply()或commit()写入：
 * apply(): 异步写入数据到disk
 * commit(): 同步写入数据到disk
 */
class SplashAdSPManager(
    context: Context,
    repoName: String,
    isBackUp: Boolean
) : SplashAdKV {
    private val mSharedPref : SharedPreferences
    /**
     * Shared by every call on this instance, so changes staged by different callers are flushed
     * together by whichever apply or commit comes next.
     */
    private val mEditor: SharedPreferences.Editor

    init {
        mSharedPref = context.getSharedPreferences(repoName, Context.MODE_PRIVATE)

        mEditor = mSharedPref.edit()
        // 非备份实例才上报KV类型
        if (!isBackUp) {
            // SplashAdKVWrapper builds its backup with isBackUp true, so a wrapper's
            // SharedPreferences backup never reports here.
            SplashAdMonitor.getInstance().monitorStatusAndDurationBeforeInit("service_splash_kv_type",
                0, JSONObject(), JSONObject());
        }
    }

    // put数据
    @SuppressLint("CommitPrefEdits")
    override fun storeFloat(key: String?, value: Float): SplashAdKV {
        // With a null key the call does nothing but still returns this, so a chain carries on
        // without any sign of it.
        key?.let {
            mEditor.putFloat(key, value)
        }
        return this
    }

    @SuppressLint("CommitPrefEdits")
    override fun storeBoolean(key: String?, value: Boolean): SplashAdKV {
        key?.let {
            mEditor.putBoolean(key, value)
        }
        return this
    }

    @SuppressLint("CommitPrefEdits")
    override fun storeInt(key: String?, value: Int): SplashAdKV {
        key?.let {
            mEditor.putInt(key, value)
        }
        return this
    }

    @SuppressLint("CommitPrefEdits")
    override fun storeLong(key: String?, value: Long): SplashAdKV {
        key?.let {
            mEditor.putLong(key, value)
        }
        return this
    }

    @SuppressLint("CommitPrefEdits")
    override fun storeString(key: String?, value: String?): SplashAdKV {
        key?.let {
            mEditor.putString(key, value)
        }
        return this
    }

    @SuppressLint("CommitPrefEdits")
    override fun storeStringSet(key: String?, value: MutableSet<String>?): SplashAdKV {
        key?.let {
            mEditor.putStringSet(key, value)
        }
        return this
    }

    // 删除key
    @SuppressLint("CommitPrefEdits")
    override fun erase(key: String?): SplashAdKV {
        key?.let {
            mEditor.remove(key)
        }
        return this
    }

    @SuppressLint("CommitPrefEdits")
    override fun clear(): SplashAdKV {
        // The Android editor carries out clear before the staged puts when it is written out,
        // whatever order they were called in, so clear followed by storeInt in the same batch
        // keeps the new int.
        mEditor.clear()
        return this
    }

    // 查询key对应的数据
    override fun getAll(): MutableMap<String, *> {
        // The map comes straight from SharedPreferences.getAll, which callers must not modify, and
        // it leaves out values still pending in the editor.
        return mSharedPref.all
    }

    override fun getInt(key: String?, defaultValue: Int): Int {
        if (key != null) {
            return mSharedPref.getInt(key, defaultValue)
        }
        return defaultValue
    }

    override fun getLong(key: String?, defaultValue: Long): Long {
        return if (key != null) mSharedPref.getLong(key, defaultValue) else defaultValue
    }

    override fun getFloat(key: String?, defaultValue: Float): Float {
        return if (key != null) mSharedPref.getFloat(key, defaultValue) else defaultValue
    }

    override fun getBoolean(key: String?, defaultValue: Boolean): Boolean {
        return if (key != null) mSharedPref.getBoolean(key, defaultValue) else defaultValue
    }

    override fun getStringSet(key: String?, defaultValue: MutableSet<String>?): MutableSet<String>? {
        return if (key != null) mSharedPref.getStringSet(key, defaultValue) else defaultValue
    }

    override fun getString(key: String?, defaultValue: String?): String? {
        return if (key != null) mSharedPref.getString(key, defaultValue) else defaultValue
    }

    // 是否存在key
    override fun contains(key: String?): Boolean {
        return key != null && mSharedPref.contains(key)
    }

    override fun apply() {
        mEditor.apply()
    }

    @SuppressLint("ApplySharedPref")
    override fun commit() {
        mEditor.commit()
    }
}
