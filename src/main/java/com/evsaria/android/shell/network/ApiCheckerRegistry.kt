/*
 * Keeps one shared list of API checkers and a separate on/off flag for API checking. addCheckers
 * appends in input order and skips any checker already present by equals, including repeats within
 * the same input list. The flag starts false, and nothing in this object reads it except
 * isApiCheckEnabled.
 */
package com.evsaria.android.shell.network

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.ss.android.socialbase.basenetwork.depend.IApiChecker

/**
 * @Description checker register
 */
object ApiCheckerRegistry {
    @JvmField
    var patchRedirect: ChangeQuickRedirect? = null
    /**
     * A public mutable list: code that adds to it directly skips the duplicate check in
     * addCheckers.
     */
    val checkers = mutableListOf<IApiChecker<*>>()
    private var apiCheckEnabled = false
    fun addCheckers(checkers: List<IApiChecker<*>>) {
        if (PatchProxy.proxy(arrayOf(checkers), this, patchRedirect, false, 20446).isSupported) {
            return
        }
        for (checker in checkers) {
            if (!this.checkers.contains(checker)) {
                this.checkers.add(checker)
            }
        }
    }

    fun setApiCheckEnabled(enabled: Boolean) {
        apiCheckEnabled = enabled
    }

    fun isApiCheckEnabled(): Boolean {
        return apiCheckEnabled
    }
}
