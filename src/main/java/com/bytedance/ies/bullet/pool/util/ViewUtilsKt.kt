/*
 * Helpers for pooled BulletContainerView instances: casting a view, swapping a cached container
 * into the place of an existing view with its Context and cache type set, and turning a CacheItem
 * into an Event.
 */
package com.bytedance.ies.bullet.pool.util

import android.content.Context
import android.content.MutableContextWrapper
import android.view.View
import android.view.ViewGroup
import com.bytedance.ies.bullet.service.base.CacheItem
import com.bytedance.ies.bullet.service.base.CacheType
import com.bytedance.ies.bullet.service.base.Event
import com.bytedance.ies.bullet.service.context.ContextProviderManager
import com.bytedance.ies.bullet.ui.common.BulletContainerView

fun View?.asBulletContainer(): BulletContainerView? {
    return this as? BulletContainerView
}

/**
 * 替换view，设置基础信息：
 * 1.baseContext
 * 2.根Context
 * 3.容器类型
 * 4.添加View并删除旧View
 *
 * @param view 被替换上的View
 * @param originView 原始View
 * @param preRender 是否为预渲染
 * @param reUse 是否为复用池
 * @return 是否替换成功
 */
fun View?.replaceView(
        originView: View,
        preRender: Boolean,
        reUse: Boolean
): Boolean {
    // Both views must be BulletContainerView, otherwise nothing changes and false is returned.
    val targetView = asBulletContainer()
    val oldView = originView.asBulletContainer()

    if (targetView != null && oldView != null) {
        // 注册 Context 提供者
        ContextProviderManager.getProviderFactory(targetView.bulletContext?.sessionId).registerHolder(Context::class.java, originView.context)
        // 为目标容器设置基础 Context 信息
        targetView.setBaseContext(originView.context)
        if (preRender) targetView.setCacheType(CacheType.PRE_RENDER)
        // When both flags are true, REUSE is applied last and wins.
        if (reUse) targetView.setCacheType(CacheType.REUSE)
        // 释放旧 view
        oldView.release()
        // The target is detached first because ViewGroup.addView throws if the child already has a
        // parent.
        targetView.removeParent()
        // 添加和移除 View 需要注意无父容器时该调用不会生效
        // TODO: 在任何情况下添加和移除都有效
        oldView.withParent {
            it.removeView(oldView)
            // The new container takes the old one's layout params but is appended at the end of
            // the parent's children, not at the old index.
            it.addView(targetView, oldView.layoutParams)
        }
        return true
    }
    return false
}

fun BulletContainerView.setBaseContext(context: Context) {
    // Only a MutableContextWrapper context can be rebased, and any other context makes this a
    // no-op.
    val mutableContext = this.context as? MutableContextWrapper
    mutableContext?.baseContext = context
}

fun BulletContainerView.setCacheType(cacheType: CacheType){
    this.bulletContext?.containerContext?.setCacheType(cacheType)
}

fun View.withParent(resolve: (parent: ViewGroup) -> Unit) {
    (parent as? ViewGroup)?.let(resolve)
}

fun View.removeParent() {
    withParent { it.removeView(this) }
}

fun CacheItem.transform() = Event(originSchema, uniqueSchema, cacheType)
