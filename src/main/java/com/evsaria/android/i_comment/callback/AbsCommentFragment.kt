/*
 * Abstract fragment base for comment screens that joins AbsFragment with the CommentCallback
 * contract. Its only addition is a nullable view cache, which is emptied when the view is
 * destroyed.
 */
package com.evsaria.android.i_comment.callback

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.ies.uikit.base.AbsFragment
import java.util.HashMap

abstract class AbsCommentFragment : AbsFragment(), CommentCallback {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    private var viewCache: HashMap<*, *>? = null

    fun clearViewCache() {
        if (PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 11800) .isSupported) return
        viewCache?.apply { clear();}
    }

    override fun onDestroyView() {
        if (PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 11802).isSupported) return
        super.onDestroyView()
        // Runs after super.onDestroyView. If the redirect reports isSupported, neither step runs.
        clearViewCache()
    }
}
