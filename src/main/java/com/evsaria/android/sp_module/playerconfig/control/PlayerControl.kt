package com.evsaria.android.sp_module.playerconfig.control

import android.graphics.Bitmap
import android.util.SparseArray
import android.view.View

import com.evsaria.android.sp_module.video.i_player.VideoBean
import com.evsaria.android.sp_module.video.i_player.VideoConfigBuilder

/**
 * player与UI通信接口,该接口主要是UI层向播放器发送信息的通信
 */
interface PlayerControl {
    //Player控制接口 start暂停 播放进度获取
    /**
     * 开始播放
     */
    fun start()

    /**
     * 暂停播放
     */
    fun pause()

    /**
     * 获取当前播放时间
     */
    fun getCurrentPosition(): Long

    /**
     * 获取播放的总进度时间,如5分钟
     */
    fun getDuration(): Long

    /**
     * 获取当前缓冲百分比
     */
    fun getBufferPercentage(): Int

    /**
     * 获取当前播放状态
     */
    fun getPlayState(): Int

    /**
     * 获取目标播放状态
     */
    fun getTargetPlayState(): Int

    /**
     * 获取上次播放状态
     */
    fun getLastPlayState(): Int

    /**
     * 是否正在播放
     */
    fun isPlaying(): Boolean

    /**
     * 刷新当前视频bitmap
     *
     * @return bitmap
     */
    fun getCurrentFrame(): Bitmap?

    /**
     * 缓冲区大小
     */
    fun getBufferCount(): Int

    /**
     * 设置是否禁止播放过程中的视频音量
     */
    fun setMute(isMute: Boolean)

    /**
     * 获取该播放器的参数对象
     *
     * @return VideoBean
     */
    fun getVideoBean(): VideoBean?

    /**
     * 获取播放画面有效长度
     */
    fun getRenderDuration(): Long

    /**
     * 获得当前的播放链接
     */
    fun getCurrentPath(): String

    /**
     * 获取播放器的最大声音
     */
    fun getMaxVolume(): Float

    /**
     * 获取当前播放器的实时声音
     */
    fun getVolume(): Float

    /**
     * 设置当前屏幕的朝向
     */
    fun setOrientation(orientation: Int)

    /**
     * 设置锁屏状态 ,是否全屏锁定
     *
     * @param isLocked 是否锁定
     */
    fun setLockFullScreen(isLocked: Boolean)

    /**
     * 获取当前屏幕的朝向
     */
    fun getOrientation(): Int

    /**
     * 获取当前视频容器View
     */
    fun getVideoContainerView(): View?

    /**
     * 获取当前播放的分辨率
     */
    fun getCurrentResolution(): String

    /**
     * 获取当前播放支持的清晰度
     */
    fun getSupportResolutions(): SparseArray<String>?

    /**
     * 获取当前清晰度对应的本地视频大小
     */
    fun getCurrentVideoSize(): Long?

    /**
     * 设置播放倍速
     */
    fun setPlaySpeed(speed: Float)

    /**
     * 获得视频切片信息列表
     *
     * @return 切片信息列表
     */
    fun getVideoThumbInfoList(): List<VideoConfigBuilder?>?
}
