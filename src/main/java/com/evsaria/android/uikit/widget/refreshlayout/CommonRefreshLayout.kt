package com.evsaria.android.uikit.widget.refreshlayout

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The feed lists' pull-to-refresh around a list or web page: a pull past the drag distance starts a
 * refresh ([OnRefreshListener]); a [ScrollChecker] may decide instead of the child whether the content
 * can still scroll up (then a pull scrolls it rather than refreshing); listeners hear the refresh state
 * and the start and end of a pull.
 */
open class CommonRefreshLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    SwipeRefreshLayout(context, attrs) {

    interface OnRefreshListener {
        fun onRefresh()
    }

    fun interface ScrollChecker {
        /** As View.canScrollVertically: direction < 0 asks whether the content can scroll up. */
        fun canScrollVertically(direction: Int): Boolean
    }

    interface RefreshStateListener {
        fun onRefreshStateChanged(refreshing: Boolean) {}
    }

    interface PullListener {
        fun onPullStart() {}

        fun onPullEnd() {}
    }

    private var scrollChecker: ScrollChecker? = null
    private var headerAnim: LoadingAnimConfig? = null
    private var pulling = false
    private val stateListeners = CopyOnWriteArrayList<RefreshStateListener>()
    private val pullListeners = CopyOnWriteArrayList<PullListener>()

    fun setOnRefreshListener(listener: OnRefreshListener?) {
        setOnRefreshListener(if (listener == null) null else SwipeRefreshLayout.OnRefreshListener {
            notifyRefreshState(true)
            listener.onRefresh()
        })
    }

    /** How far (px) a pull must go to start a refresh. */
    fun setCustomDragDistance(distance: Int) {
        setDistanceToTriggerSync(distance)
    }

    fun setScrollChecker(checker: ScrollChecker?) {
        scrollChecker = checker
    }

    fun setRefreshEnabled(enabled: Boolean) {
        isEnabled = enabled
    }

    /** The loading animation of the header (dark or light pages). */
    fun setRefreshHeaderAnim(config: LoadingAnimConfig?) {
        headerAnim = config
    }

    fun getRefreshHeaderAnim(): LoadingAnimConfig? = headerAnim

    /** How far (px) the refresh indicator is pulled down from its resting place; 0 while it rests. */
    val currentTargetOffsetTop: Int
        get() = getChildAt(0)?.let { it.top - progressViewStartOffset } ?: 0

    override fun canChildScrollUp(): Boolean {
        return scrollChecker?.canScrollVertically(-1) ?: super.canChildScrollUp()
    }

    override fun setRefreshing(refreshing: Boolean) {
        val changed = refreshing != isRefreshing
        super.setRefreshing(refreshing)
        if (changed) {
            notifyRefreshState(refreshing)
        }
    }

    fun addRefreshStateListener(listener: RefreshStateListener) {
        stateListeners.addIfAbsent(listener)
    }

    fun removeRefreshStateListener(listener: RefreshStateListener) {
        stateListeners.remove(listener)
    }

    fun addPullListener(listener: PullListener) {
        pullListeners.addIfAbsent(listener)
    }

    fun removePullListener(listener: PullListener) {
        pullListeners.remove(listener)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        val intercept = super.onInterceptTouchEvent(ev)
        if (intercept && !pulling) {
            pulling = true
            pullListeners.forEach { it.onPullStart() }
        }
        return intercept
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        val handled = super.onTouchEvent(ev)
        val action = ev.actionMasked
        if (pulling && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
            pulling = false
            pullListeners.forEach { it.onPullEnd() }
        }
        return handled
    }

    private fun notifyRefreshState(refreshing: Boolean) {
        stateListeners.forEach { it.onRefreshStateChanged(refreshing) }
    }
}
