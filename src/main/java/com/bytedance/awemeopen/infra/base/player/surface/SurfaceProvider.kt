package com.bytedance.awemeopen.infra.base.player.surface

import android.view.Surface
import android.view.View

/**
 * Surface提供者
 *
 */
interface SurfaceProvider {

    /**
     * 设置Surface回调
     */
    fun setCallback(callback: SurfaceCallback?)

    /**
     * 渲染视图
     */
    fun getView(): View

    /**
     * Surface
     */
    fun getSurface(): Surface?

    /**
     * 释放
     */
    fun release()

    /**
     * Surface回调
     */
    interface SurfaceCallback {

        /**
         * 回调[SurfaceProvider.getSurface]不为空
         */
        fun onSurfaceAvailable()

        /**
         * 回调[SurfaceProvider.getSurface]消亡
         */
        fun onSurfaceDestroyed()
    }
}
