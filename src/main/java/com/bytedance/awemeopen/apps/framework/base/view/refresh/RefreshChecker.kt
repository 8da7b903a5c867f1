/*
 * Lambda-friendly check that answers whether a pull-to-refresh may start now.
 */
package com.bytedance.awemeopen.apps.framework.base.view.refresh

fun interface RefreshChecker {

    /**
     * 能否下拉刷新
     * true：能
     * false：不能
     */
    fun canRefresh(): Boolean
}
