package com.bytedance.awemeopen.apps.framework.feed.layout.base

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

/** A view that owns view models: the store it keeps when no outside owner provides one. */
interface IViewModelStoreView : ViewModelStoreOwner {
    var mViewModelStore: ViewModelStore?
}
