/*
 * Drives auto-play for a RecyclerView list by feeding an AutoPlayController. The controller gets a
 * provider that collects the visible holders implementing AutoPlayItem, and the presenter forwards
 * page lifecycle, scroll state and enable flags to it. An idle scroll state reschedules a play
 * check after delay, and every other state cancels it. On resume the list's bounds are recorded
 * once it is laid out, and with autoPlay on the activity's player is attached and resumed; pause
 * and stop pause or release the player only while autoPlay is on. The constructor binds to the
 * given lifecycle owner, so that owner must be non-null.
 */
package com.evsaria.android.sp_module.sp_feed.presenter.video;

import android.app.Activity;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.evsaria.android.sp_module.player.manager.PlayerManager;
import com.evsaria.android.sp_module.player.view.VideoPlayerView;
import com.evsaria.android.sp_module.sp_feed.api.AutoPlayItem;
import com.evsaria.android.sp_module.utils.ViewUtils2;

import java.util.ArrayList;

/**
 * 列表页面自动播放处理
 */
public class ListAutoPlayVideoPresenter extends AbsVideoPresenter {

    // patch start
    public static ChangeQuickRedirect listPatchRedirect;
    // patch end

    /**
     * 列表的滚动状态
     */
    private int currentScrollState = 0;

    /**
     * 自动播放view提供方
     */
    protected AutoPlayViewProvider viewProvider;
    /**
     * Mirrors the flag that setPlayEnabled passes to the controller.
     */
    protected boolean playEnabled = true;
    private String tag = ListAutoPlayVideoPresenter.class.getSimpleName();

    /**
     * Read every time the list turns idle, so a change takes effect on the next idle state.
     */
    public int delay = 200;//检测播放延迟
    private AutoPlayController autoPlayHelper;

    public ListAutoPlayVideoPresenter(Activity activity, LifecycleOwner lifecycleOwner, AutoPlayViewProvider viewProvider) {
        super(activity);
        this.autoPlayHelper = new AutoPlayController(activity, new AutoPlayController.AutoPlayListProvider() {
            // patch start
            public static ChangeQuickRedirect patchRedirect;

            // patch end
            @Override
            public ArrayList<AutoPlayItem> getAutoPlayList() {
                // patch start
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 21298);
                if (result.isSupported) {
                    return (ArrayList<AutoPlayItem>) result.result;
                }
                // patch end
                RecyclerView recyclerView = viewProvider.getRecyclerView();
                ArrayList<AutoPlayItem> results = new ArrayList<>();
                if (recyclerView == null) {
                    return null;
                }
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                    int first = linearLayoutManager.findFirstVisibleItemPosition();
                    int last = linearLayoutManager.findLastVisibleItemPosition();
                    for (int i = first; i <= last; i++) {
                        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(i);
                        if (holder instanceof AutoPlayItem) {
                            results.add((AutoPlayItem) holder);
                        }
                    }
                } else {
                    return null;
                }
                return results;
            }
        });
        // The field must be set before attachRecyclerView, which reads it.
        this.viewProvider = viewProvider;
        this.activity = activity;
        attachRecyclerView();//这里可能取不到列表，需要在每个调用的页面单独监听
        bindLifecycle(lifecycleOwner);
        lifecycleOwner.getLifecycle().addObserver(this);
    }

    @Override
    public void onCreate() {
        // patch start
        if (PatchProxy.proxy(new Object[0], this, listPatchRedirect, false, 21306).isSupported) {
            return;
        }
        // patch end
        super.onCreate();
    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        // patch start
        if (PatchProxy.proxy(new Object[0], this, listPatchRedirect, false, 21310).isSupported) {
            return;
        }
        // patch end
        super.onResume();
        // attachRecyclerView only posts, so any new visible rect is set after this method returns.
        // The player is attached, started again and a check is scheduled only while autoPlay is on.
        autoPlayHelper.setVisible(true);
        autoPlayHelper.setWindowFocused(false);
        attachRecyclerView();//这里可能取不到列表，需要在每个调用的页面单独监听
        autoPlayHelper.resetThresholds();
        autoPlayHelper.updateClipRect();
        if (autoPlay) {
            PlayerManager.attachPlayer(activity);
            // The player paused in onPause plays on; start() resumes only a paused player, not a
            // released or finished one.
            VideoPlayerView currentPlayer = PlayerManager.getPlayer(activity);
            if (currentPlayer != null) {
                currentPlayer.start();
            }
            autoPlayHelper.reschedulePlayCheck(200);
        }
    }

    @Override
    public void onPause() {
        // patch start
        if (PatchProxy.proxy(new Object[0], this, listPatchRedirect, false, 21314).isSupported) {
            return;
        }
        // patch end
        super.onPause();
        // The controller is always marked hidden, but the player is paused only when autoPlay is
        // on.
        autoPlayHelper.setVisible(false);
        if (autoPlay) {
            VideoPlayerView currentPlayer = PlayerManager.getCurrentPlayer();
            if (currentPlayer != null) {
                currentPlayer.pause();
            }
        }
    }

    @Override
    public void onStop() {
        // patch start
        if (PatchProxy.proxy(new Object[0], this, listPatchRedirect, false, 21300).isSupported) {
            return;
        }
        // patch end
        super.onStop();
        if (autoPlay) {
            VideoPlayerView currentPlayer = PlayerManager.getPlayer(activity);
            // Release is skipped when there is no player for this activity or its play state is 5.
            if (currentPlayer != null && currentPlayer.getPlayState() != 5) {
                currentPlayer.release();
            }
        }
    }

    @Override
    public void onDestroy() {
        // patch start
        if (PatchProxy.proxy(new Object[0], this, listPatchRedirect, false, 21313).isSupported) {
            return;
        }
        // patch end
        super.onDestroy();
        autoPlayHelper.setWindowFocused(true);
    }

    @Override
    public void onAutoPlayCheck() {
    }

    public void stopAutoPlay() {
        // patch start
        if (PatchProxy.proxy(new Object[0], this, listPatchRedirect, false, 21311).isSupported) {
            return;
        }
        // patch end
        autoPlayHelper.schedulePlayCheck();
    }

    /** Schedules a play check: the most visible card starts once the check runs. */
    public void postPlayVideo() {
        autoPlayHelper.schedulePlayCheck();
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // patch start
        if (PatchProxy.proxy(new Object[] { recyclerView, newState }, this, listPatchRedirect, false, 21302).isSupported) {
            return;
        }
        // patch end
        super.onScrollStateChanged(recyclerView, newState);
        int childCount = recyclerView.getChildCount();
        // An idle list with children reschedules the check after delay. Dragging, settling, or an
        // empty list cancels any pending check.
        if (newState == RecyclerView.SCROLL_STATE_IDLE && childCount > 0) {
            autoPlayHelper.reschedulePlayCheck(delay);
        } else {
            autoPlayHelper.cancelPlayCheck();
        }
        currentScrollState = newState;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // patch start
        if (PatchProxy.proxy(new Object[] { recyclerView, dx, dy }, this, listPatchRedirect, false, 21312).isSupported) {
            return;
        }
        // patch end
        super.onScrolled(recyclerView, dx, dy);
    }

    @Override
    public void setAutoPlay(boolean autoPlay) {
        // patch start
        if (PatchProxy.proxy(new Object[] { Byte.valueOf(autoPlay ? (byte) 1 : (byte) 0) }, this, listPatchRedirect, false, 21307).isSupported) {
            return;
        }
        // patch end
        super.setAutoPlay(autoPlay);
        autoPlayHelper.setScrolling(autoPlay);
    }

    public void setPlayEnabled(boolean can) {
        // patch start
        if (PatchProxy.proxy(new Object[] { Byte.valueOf(can ? (byte) 1 : (byte) 0) }, this, listPatchRedirect, false, 21304).isSupported) {
            return;
        }
        // patch end
        this.playEnabled = can;
        autoPlayHelper.setEnabled(can);
    }

    /**
     * 列表布局完成后记录其可见区域
     */
    public void attachRecyclerView() {
        // patch start
        if (PatchProxy.proxy(new Object[0], this, listPatchRedirect, false, 21305).isSupported) {
            return;
        }
        // patch end
        if (viewProvider == null || viewProvider.getRecyclerView() == null) return;
        viewProvider.getRecyclerView().post(new Runnable() {
            // patch start
            public static ChangeQuickRedirect patchRedirect;

            // patch end
            @Override
            public void run() {
            // patch start
                if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 21299).isSupported) {
                    return;
                }
            // patch end
                if (autoPlayHelper.getVisibleRect() == null) {
                    autoPlayHelper.updateVisibleRect(ViewUtils2.getViewBounds(viewProvider.getRecyclerView()));
                }
            }
        });
    }

    public interface AutoPlayViewProvider extends RecyclerViewProvider {
    }

}
