/*
 * Plays short and long click sounds through one SoundPool. init builds the pool once and loads
 * both clips. Each clip comes from the "digg_sound" channel when it is ready, and from bundled
 * assets otherwise. playSound initializes lazily, then plays the sound ID stored for the key. It
 * plays nothing when no clip loaded or the settings switch is off. release frees the pool.
 */
package com.evsaria.android.manager

import android.media.AudioManager
import android.media.SoundPool
import android.text.TextUtils
import com.evsaria.android.constants.SettingKeyValues
import com.evsaria.android.social.base.settings.SettingService
import com.evsaria.android.utils.ContextSupplier
import com.evsaria.android.utils.GeckoXBusinessHelper
import com.evsaria.android.utils.log.Logger

object DiggSoundPlayer {

    private val TAG = DiggSoundPlayer::class.java.simpleName

    private lateinit var soundPool: SoundPool
    private lateinit var cacheMap: HashMap<String, Int>
    private var lastStreamId = 0

    fun init() {
        // Returns early once the pool exists. If creating the pool threw, later calls retry.
        if (this::soundPool.isInitialized) {
            return
        }
        try {
            // 同时支持的采样数量, 音频流类型, 音频质量
            soundPool = SoundPool(2, AudioManager.STREAM_MUSIC, 0)
            cacheMap = HashMap()
            loadSound("short_click_sound.mp3", "short_click")
            loadSound("long_click_sound.mp3", "long_click")
        } catch (e: Exception) {
            Logger.e(TAG, "initSoundPool is fail,exception = $e")
        }
    }

    private fun loadSound(fileName: String, key: String) {
        try {
            var path = ""

            if (GeckoXBusinessHelper.isChannelReady("digg_sound")) {
                path = GeckoXBusinessHelper.getChannelPath("digg_sound", fileName)
            }
            if (!TextUtils.isEmpty(path)) {
                // The map stores the sound ID that load returns, and playSound passes it to play.
                // SoundPool loads asynchronously, so a play right after load may not sound yet.
                cacheMap[key] = soundPool.load(path, 1)
            } else {
                // The asset file descriptor is closed by use once load returns.
                cacheMap[key] = ContextSupplier.getApplicationContext().assets.openFd(fileName).use { soundPool.load(it, 1) }
            }
        } catch (throwable: Throwable) {
            // A clip that fails is skipped, so the map may hold only one of the two keys.
            throwable.printStackTrace()
        }
    }

    fun playSound(clickType: String, loop: Int) {
        if (!this::cacheMap.isInitialized || !this::soundPool.isInitialized) {
            init()
        }
        // Empty when both loads failed.
        if (cacheMap.isEmpty()) {
            return
        }

        // The switch defaults to true, so sound plays unless the setting is explicitly false.
        if (SettingService.getInstance().getValue(SettingKeyValues.KEY_BDS_DIGG_SOUND_SWITCH, true, SettingKeyValues.KEY_BDS_SETTINGS) == false) {
            return
        }
        try {
            // An unknown clickType plays nothing. In SoundPool, loop 0 plays once and -1 repeats
            // until stopped.
            cacheMap[clickType]?.let {
                lastStreamId = soundPool.play(it, 1f, 1f, 1, loop, 1f)
            }
        } catch (e: Exception) {
            Logger.e(TAG, "playSound is fail,exception = $e")
        }
    }

    fun release() {
        // The pool is not cleared after release, so a later init returns early and does not build
        // a new one.
        if (this::soundPool.isInitialized) {
            soundPool.release()
        }
    }
}
