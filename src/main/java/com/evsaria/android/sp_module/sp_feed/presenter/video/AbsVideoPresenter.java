/*
 * Base for list video presenters. It follows a LifecycleOwner's events to track whether the page
 * is resumed or destroyed, records the list's scroll direction, and turns message 1 on a
 * main-looper WeakHandler into an onAutoPlayCheck call. bindLifecycle must run before any message
 * can act, because handleMsg ignores messages while no owner is set or the owner is destroyed. A
 * check runs only while autoPlay is on and the page is resumed.
 */
package com.evsaria.android.sp_module.sp_feed.presenter.video;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.common.utility.collection.WeakHandler;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

public abstract class AbsVideoPresenter implements LifecycleObserver, WeakHandler.IHandler, AutoPlayCallback {

    // patch start
    public static ChangeQuickRedirect patchRedirect;

    // patch end
    protected boolean resumed;//页面状态监听
    protected Handler handler;//消息处理类

    boolean destroyed;
    protected boolean autoPlay = false;//自动播放
    protected Activity activity;
    private LifecycleOwner lifecycleOwner; //由外部设置的页面生命周期管理方
    /**
     * Starts at 2; onScrolled sets it to 2 or 1.
     */
    int scrollDirection = 2;  //是否设置为向上滑动

    public AbsVideoPresenter(Activity activity) {
        // Messages on this handler come back to handleMsg on the main thread.
        this.handler = new WeakHandler(Looper.getMainLooper(), this);
        this.activity = activity;
    }

    public final void bindLifecycle(LifecycleOwner lifecycleOwner) { // 绑定生命周期
        // patch start
        if (PatchProxy.proxy(new Object[] { lifecycleOwner }, this, patchRedirect, false, 21243).isSupported) {
            return;
        }
        // patch end
        this.lifecycleOwner = lifecycleOwner;
        // The owner must be non-null, since its lifecycle is read here.
        lifecycleOwner.getLifecycle().addObserver(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate() {
        destroyed = false;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        resumed = true;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        // patch start
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 21246).isSupported) {
            return;
        }
        // patch end
        resumed = false;
        // Removes pending checks so that none is queued across the pause; handleMsg would drop
        // them anyway while resumed is false.
        handler.removeMessages(1);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        destroyed = true;
    }

    /**
     * 滚动监听
     *
     * @param dx >0 向右滚动,<0 向左滚动
     * @param dy >0 向下滚动,<0 向上滚动
     * @see {@link RecyclerView#scrollBy(int, int)}
     * @see {@link RecyclerView.OnScrollListener#onScrolled(RecyclerView, int, int)}
     */
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // patch start
        if (PatchProxy.proxy(new Object[] { recyclerView, dx, dy }, this, patchRedirect, false, 21244).isSupported) {
            return;
        }
        // patch end
        if (!recyclerView.canScrollVertically(-1)) {//已经滚动到最顶部
            scrollDirection = 2;
        } else if (!recyclerView.canScrollVertically(1)) {//已经滚动到最底部
            scrollDirection = 1;
        } else if (dy > 0) {//向下滑动
            scrollDirection = 1;
        } else if (dy < 0) {//向上滑动
            scrollDirection = 2;
        }
    }

    /**
     * @see {@link RecyclerView.OnScrollListener#onScrollStateChanged(RecyclerView, int)}
     */
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    @Override
    public void handleMsg(Message msg) {
        // patch start
        if (PatchProxy.proxy(new Object[] { msg }, this, patchRedirect, false, 21247).isSupported) {
            return;
        }
        // patch end
        if (lifecycleOwner == null || lifecycleOwner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
            return;
        }
        // Both flags must be true; messages with any code other than 1 are ignored.
        if (autoPlay && resumed) {
            switch (msg.what) {
                case 1:
                    onAutoPlayCheck();
                    break;
            }
        }
    }

    public interface RecyclerViewProvider {
        RecyclerView getRecyclerView();
    }
}
