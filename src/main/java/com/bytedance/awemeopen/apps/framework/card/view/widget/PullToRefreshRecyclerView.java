/*
 * Lets a horizontal list be dragged past its last item to ask for more content. dispatchTouchEvent
 * records the down point and decides whether ancestors may intercept. onInterceptTouchEvent takes
 * over a leftward move once the last item is completely visible and no load is running, and sets
 * reachedEnd. onTouchEvent then moves the footer holder and arms releaseTriggered past
 * releaseThreshold, and on lift handleDragEnd either fires the listener or collapses the footer.
 * Message 1 on a main-looper handler resets the footer 280 ms later, and a static time stamp
 * shared by every instance keeps the listener to one call per second.
 */
package com.bytedance.awemeopen.apps.framework.card.view.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.awemeopen.apps.framework.R;
import com.bytedance.awemeopen.apps.framework.utils.ToastUtils;
import com.bytedance.awemeopen.infra.base.application.ApplicationHolder;
import com.bytedance.awemeopen.infra.util.NetworkUtils;

public class PullToRefreshRecyclerView extends FrameLayout implements Handler.Callback {

    private boolean pendingIntercept;
    private float downX;
    private float downY;

    /**
     * Leftward drag distance beyond which lifting the finger fires the listener: 64 dp, converted
     * to pixels through the application context once, when the class loads.
     */
    private static final float releaseThreshold = ToastUtils.dpToPx(ApplicationHolder.getApplication(),64);

    private View listRoot ;
    private AosFixedHorizontalRecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Armed in onTouchEvent while the drag is past releaseThreshold and consumed by handleDragEnd,
     * which fires the listener only when it is set.
     */
    private boolean releaseTriggered;
    private Handler handler;
    private OnPullToBottomListener pullToBottomListener;
    /**
     * Uptime in milliseconds of the last listener call; it is static, so drags on any instance
     * share the one-second throttle.
     */
    private static long lastTriggerTime = 0L;
    /**
     * True while this view owns a drag past the end of the list. onInterceptTouchEvent sets it, a
     * lift or cancel in onTouchEvent clears it, and dispatchTouchEvent checks it so ancestors
     * cannot take a vertical move mid-pull.
     */
    private boolean reachedEnd;
    /**
     * While true, onInterceptTouchEvent never starts a pull, so no second request can begin during
     * a load.
     */
    private boolean loadingMore = false;
    public PullToRefreshRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public PullToRefreshRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullToRefreshRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView(){
        LayoutInflater.from(getContext()).inflate(R.layout.aos_feed_video_card_horizotal_root,this);
        listRoot = this.findViewById(R.id.list_root);
        recyclerView = listRoot.findViewById(R.id.content_list);

        // The callback is this view, so delayed message 1 lands in handleMessage on the main
        // thread.
        handler = new Handler(Looper.getMainLooper(), this);
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    public AosFixedHorizontalRecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        boolean result = false;
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN: {
                downX = (int) event.getRawX();
                downY = (int) event.getRawY();
                // Claims the gesture from ancestors at the start so a scrolling parent cannot take
                // the first moves.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                lastMotionEvent = event;
                int dx = (int) (event.getRawX() - downX);
                int dy = (int) (event.getRawY() - downY);
                // A mostly vertical move is handed back to ancestors unless a pull past the end is
                // in progress; e.g. dx = -10, dy = 30 releases it, while dx = -30, dy = 10 keeps
                // it.
                if(Math.abs(dx) < Math.abs(dy) && !reachedEnd){
                    pendingIntercept=false;
                    getParent().requestDisallowInterceptTouchEvent(false);
                }else {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                pendingIntercept = false;
                break;
            }
            case MotionEvent.ACTION_UP: {
                pendingIntercept = false;
                break;
            }
            default: {
                break;
            }
        }
        // An IllegalArgumentException from child dispatch is swallowed and reported as an
        // unhandled event.
        try {
            result = super.dispatchTouchEvent(event);
        }catch (IllegalArgumentException e){
            result = false;
        }
        return result;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With no list or no laid-out children there is nothing to pull, so plain FrameLayout
        // interception applies.
        if(recyclerView == null || recyclerView.getChildCount() == 0){
            return super.onInterceptTouchEvent(ev);
        }

        boolean result = false;
        switch (ev.getAction()){
            case MotionEvent.ACTION_DOWN: {
                downX = ev.getRawX();
                downY = ev.getRawY();
                if(pendingIntercept){
                    pendingIntercept=false;
                    reachedEnd=true;
                    return true;
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                int dx = (int) (ev.getRawX() - downX);
                int dy = (int) (ev.getRawY() - downY);

                // A vertical move ends any pull: handleDragEnd fires the listener if it is armed,
                // otherwise it collapses the footer.
                if(Math.abs(dx) < Math.abs(dy)){
                    handleDragEnd();
                    break;
                }
                // Stays -1 for a layout manager that is not linear, so the end check below cannot
                // match a real position and no pull starts.
                int lastVisibleItemPos = -1;
                layoutManager = recyclerView.getLayoutManager();
                if(layoutManager instanceof LinearLayoutManager){
                    lastVisibleItemPos = ((LinearLayoutManager)layoutManager).findLastCompletelyVisibleItemPosition();
                }
                // Only a leftward drag, with the last adapter item completely visible and no load
                // running, is taken from the RecyclerView. E.g. with 10 items, last completely
                // visible position 9 and dx = -5, the gesture is intercepted and later moves go to
                // onTouchEvent.
                if(dx < 0){
                    int total = recyclerView.getAdapter().getItemCount();
                    if(lastVisibleItemPos == total -1 && !loadingMore){
                        reachedEnd=true;
                        return true;
                    }else {
                        reachedEnd=false;
                    }
                }else {
                    reachedEnd = false;
                }
                break;
            }
            default:
                break;
        }
        // Any exception from default interception counts as not intercepting.
        try {
            result = super.onInterceptTouchEvent(ev);
        }catch (Exception e){
            result = false;
        }
        return result;
    }

    /**
     * Fires the listener and disarms when the drag was released past the threshold; otherwise
     * animates the footer back.
     */
    private void handleDragEnd() {
        if(releaseTriggered){
            triggerPullToBottom();
            releaseTriggered = false;
        }else {
            resetFootHolder();
        }
    }

    /**
     * Keeps pulse to one play per crossing of releaseThreshold; cleared when the drag falls back
     * under it.
     */
    private boolean tipShown ;

    /**
     * Treats the last adapter position as the footer; nothing happens unless that holder is laid
     * out and is an EmptyFootViewHolder.
     */
    private void resetFootHolder() {
        int itemCount = recyclerView.getAdapter().getItemCount()-1;
        RecyclerView.ViewHolder vh = recyclerView.findViewHolderForAdapterPosition(itemCount);
        if(vh instanceof EmptyFootViewHolder){
            ((EmptyFootViewHolder) vh).animateCollapse(listRoot);
        }
    }

    /**
     * Same lookup as resetFootHolder, but calls reset instead of animateCollapse. It runs from the
     * handler, and any Throwable, such as one from a missing adapter, is ignored.
     */
    private void updateFootStatus() {
        try {
            int itemCount = recyclerView.getAdapter().getItemCount()-1;
            RecyclerView.ViewHolder vh = recyclerView.findViewHolderForAdapterPosition(itemCount);
            if(vh instanceof EmptyFootViewHolder){
                ((EmptyFootViewHolder) vh).reset(listRoot);
            }
        } catch (Throwable ignore) {
        }
    }

    private MotionEvent lastMotionEvent;
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if(recyclerView == null || recyclerView.getChildCount() == 0){
            return super.onTouchEvent(ev);
        }

        switch (ev.getAction()){
            case MotionEvent.ACTION_DOWN: {
                downX = ev.getRawX();
                downY = ev.getRawY();
                break;
            }
            case MotionEvent.ACTION_UP:{
                if(reachedEnd){
                    handleDragEnd();
                    reachedEnd = false;
                }
                break;
            }
            case MotionEvent.ACTION_MOVE:{
                // Moves only drive the footer after interception has set reachedEnd.
                if(!reachedEnd)
                    break;

                int dx = (int) (ev.getRawX() - downX);
                // Dragging back to or right of the down point resets the footer.
                if(dx >=0){
                    updateFootStatus();
                }else {
                    int itemCount = recyclerView.getAdapter().getItemCount()-1;
                    RecyclerView.ViewHolder vh = recyclerView.findViewHolderForAdapterPosition(itemCount);
                    if(vh instanceof EmptyFootViewHolder){
                        EmptyFootViewHolder holder = (EmptyFootViewHolder) vh;
                        holder.setMoveOffset(dx,listRoot);
                        // Past the threshold the release tip shows and release is armed. E.g. with
                        // a threshold of 192 px, dx = -200 arms it and pulses once, while a later
                        // dx = -150 disarms it and restores the pull tip.
                        if(Math.abs(dx) > releaseThreshold){
                            holder.setTips(getResources().getString(R.string.aos_video_card_left_move_tips_release));
                            releaseTriggered = true;
                            if(!tipShown){
                                tipShown=true;
                                holder.pulse();
                            }
                        }else{
                            tipShown=false;
                            holder.setTips(getResources().getString(R.string.aos_video_card_left_move_tips));
                            releaseTriggered = false;
                        }
                    }
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                releaseTriggered = false;
                if(reachedEnd){
                    resetFootHolder();
                    reachedEnd = false;
                }
                break;
            }
            default:
                break;
        }
        // Consumes every action so the rest of the gesture keeps arriving here.
        return true;
    }

    private void triggerPullToBottom() {
        // Within one second of the last call from any instance, the listener is skipped and only
        // the delayed footer reset is scheduled.
        if(throttle(1000)){
            handler.removeMessages(1);
            handler.sendEmptyMessageDelayed(1,280);
            return;
        }
        if(pullToBottomListener != null)
            pullToBottomListener.onPullToBottom();

        // Offline, the footer collapses at once. Online, any pending reset is replaced by one 280
        // ms later, so repeated triggers leave a single reset queued.
        if(!NetworkUtils.isNetworkAvailable(getContext())){
            resetFootHolder();
        }else {
            handler.removeMessages(1);
            handler.sendEmptyMessageDelayed(1,280);
        }
    }

    public void setOnPullToBottomListener(OnPullToBottomListener listener){
        this.pullToBottomListener = listener;
    }

    @Override
    public boolean handleMessage(@NonNull Message msg) {
        switch (msg.what){
            case 1:
                updateFootStatus();
                break;
        }
        return true;
    }

    public interface OnPullToBottomListener{
        void onPullToBottom();
    }

    public void setIsLoadingMore(boolean loadingMore) {
        this.loadingMore = loadingMore;
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Losing window focus, for example mid-drag, queues the same delayed footer reset used
        // after a trigger.
        if(!hasWindowFocus){
            handler.removeMessages(1);
            handler.sendEmptyMessageDelayed(1,280);
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Returns true without moving the mark when the last mark is within delta ms; otherwise marks
     * now and returns false. E.g. with a mark at 5000, a call at 5800 is throttled, and one at
     * 6100 passes and marks 6100. An offset of exactly delta still counts as within.
     */
    private static boolean throttle(long delta) {
        if (wasTriggeredWithin(delta)) {
            return true;
        } else {
            markTriggerTime();
            return false;
        }
    }

    private static boolean wasTriggeredWithin(long delta) {
        long now = SystemClock.uptimeMillis();
        long offset = now - lastTriggerTime;
        return offset <= delta;
    }

    private static void markTriggerTime (){
        lastTriggerTime = SystemClock.uptimeMillis();
    }

}
