/*
 * A FrameLayout base that owns its own lifecycle and a ViewModelStore. Each lifecycle callback
 * goes through ILifeCycleView.LifecycleHelper into this layout's registry, so observers of the
 * layout follow the host's events. getViewModelStore picks a store per call, onDestroy clears only
 * a store this layout made itself, and findCachedView memoises findViewById lookups by id.
 */
package com.bytedance.awemeopen.apps.framework.feed.layout.base

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.CallSuper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

abstract class LifeCycleFrameLayout : FrameLayout, ILifeCycleView, IViewModelStoreView {


    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )


    /**
     * Created with this layout as owner when the object is built, so getLifecycle works even
     * before the first event arrives.
     */
    override var lifecycleRegistry: LifecycleRegistry = LifecycleRegistry(this)

    override fun getLifecycle(): Lifecycle {
        return ILifeCycleView.LifecycleHelper.getLifecycle(this)
    }



    /**
     * When set, it takes priority over the hosting context, and its store is never cleared by this
     * layout.
     */
    var viewModelStoreOwner: ViewModelStoreOwner? = null

    override var mViewModelStore: ViewModelStore? = null

    // Prefer an explicit owner, then the hosting context, else a store kept by this view.
    override fun getViewModelStore(): ViewModelStore {
        if (viewModelStoreOwner != null) {
            return viewModelStoreOwner!!.viewModelStore
        }
        if (context is ViewModelStoreOwner) {
            return (context as ViewModelStoreOwner).viewModelStore
        }
        // The local store is created lazily on the first request and then reused, so repeated
        // calls return the same instance.
        if (mViewModelStore == null) {
            mViewModelStore = ViewModelStore()
        }
        return mViewModelStore!!
    }

    @CallSuper
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    override fun onCreate() {
        ILifeCycleView.LifecycleHelper.onCreate(this)
    }

    @CallSuper
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    override fun onResume() {
        ILifeCycleView.LifecycleHelper.onResume(this)
    }

    @CallSuper
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    override fun onPause() {
        ILifeCycleView.LifecycleHelper.onPause(this)
    }

    @CallSuper
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    override fun onStart() {
        ILifeCycleView.LifecycleHelper.onStart(this)
    }

    @CallSuper
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    override fun onStop() {
        ILifeCycleView.LifecycleHelper.onStop(this)
    }

    override fun onDestroy() {
        ILifeCycleView.LifecycleHelper.onDestroy(this)
        // Only the locally created store is cleared, which calls onCleared on its ViewModels.
        // Stores borrowed from an owner or from the context are left alive.
        if(mViewModelStore!=null) {
            mViewModelStore?.clear()
        }
    }


    /**
     * Maps a view id to the found view; it is allocated on the first lookup.
     */
    private var viewCache: HashMap<Int, View>? = null
    open fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![id]
        // findViewById may return null, and the map then hands back null again, so a missing id is
        // searched anew on each call.
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        return view
    }
}
