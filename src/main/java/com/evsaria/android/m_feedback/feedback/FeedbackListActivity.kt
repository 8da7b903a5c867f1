/*
 * Shows the user's feedback conversation in a RecyclerView with the newest item at the bottom, and
 * loads older pages as the user scrolls up toward the top. onCreate builds the views and attaches
 * the presenter, then either requests the first page or, when offline, passes locally parsed data
 * straight to onLoaded. The presenter reports results through onLoaded, which calls
 * dismissLoading. dismissLoading clears the loading flag in the shared FeedbackLoadMoreData and
 * re-enables requests 500 ms later through canDoRequest. Scroll callbacks and the load-more click
 * go through pullToLoadMore, which checks both gates before it asks for older items.
 */
package com.evsaria.android.m_feedback.feedback

import android.app.Activity
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.os.Looper
import android.os.Message
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.TextAppearanceSpan
import android.view.View
import android.view.WindowManager
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent
import com.bytedance.common.utility.NetworkUtils
import com.bytedance.common.utility.UIUtils
import com.bytedance.common.utility.collection.WeakHandler
import com.evsaria.android.business_utils.applog.AppLogEvent
import com.evsaria.android.constants.SettingKeyValues
import com.evsaria.android.m_feedback.R
import com.evsaria.android.m_feedback.bean.FeedbackLoadMoreData
import com.evsaria.android.social.base.settings.SettingService
import com.evsaria.android.uikit.animation.CommonLoadingAnimator
import com.evsaria.android.uikit.base.StatusBarContentUtil
import com.evsaria.android.uikit.base.slide.CustomSlideView
import com.evsaria.android.uikit.base.slide.SlideActivity
import com.evsaria.android.uikit.widget.CommonTitleLayout
import com.evsaria.android.uikit.widget.FreqLimitClickListener
import com.evsaria.android.utils.DeviceInfoUtil

import kotlinx.android.synthetic.main.feedback_list_activity.*

import org.json.JSONObject

class FeedbackListActivity : SlideActivity(), WeakHandler.IHandler, FeedbackListView {
    private var feedbackAdapter: FeedbackListAdapter? = null
    /**
     * Set to false when a load-more request is sent, and back to true 500 ms after dismissLoading.
     * Together with the loading flag, it spaces load-more requests apart.
     */
    private var canDoRequest = true
    private var presenter: FeedbackListPresenter = FeedbackListPresenter()
    private val loadingAnimator = CommonLoadingAnimator()
    /**
     * The same instance is given to the adapter and to FeedbackDataHelper. canLoadMore reads its
     * loading and no-more-data flags.
     */
    private var feedbackLoadMoreData = FeedbackLoadMoreData()
    /**
     * Used only to post the delayed re-enable of canDoRequest. That is why handleMsg has nothing
     * to handle.
     */
    private val handler = WeakHandler(Looper.getMainLooper(), this)
    private var enterFromPraise: Boolean = false

    override fun handleMsg(msg: Message?) {}

    companion object {
        /**
         * Delay in milliseconds after each load finishes before another load-more request is
         * allowed.
         */
        private val REQUEST_MIN_INTERVAL = 500L
        /**
         * A load-more request is sent only when the first visible adapter position is at or below
         * this value.
         */
        private val VISIBLE_THRESHOLD = 5
        /**
         * Request code for FeedbackActivity. onActivityResult matches it to know when to refresh.
         */
        private val REQ_SEND = 10001
    }

    override fun getSlideView(): CustomSlideView {
        val slideView = CustomSlideView(this)
        // Lets the slide-to-close gesture start anywhere on the screen, not just at the edge.
        slideView.setEnableFullScreenDrag(true)
        return slideView
    }

    override fun getLayout(): Int {
        return R.layout.feedback_list_activity
    }


    override fun onWindowFocusChanged(hasFocus: Boolean) {
        ActivityAgent.onTrace("com.evsaria.android.m_feedback.feedback.FeedbackListActivity", "onWindowFocusChanged", true)
        super.onWindowFocusChanged(hasFocus)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        ActivityAgent.onTrace("com.evsaria.android.m_feedback.feedback.FeedbackListActivity", "onCreate", true)
        super.onCreate(savedInstanceState)
        initViews()
        // Offline, no request is sent. The list parsed from an empty JSON object goes to onLoaded
        // as a first page, and onLoaded still calls dismissLoading even though showLoading was
        // never called.
        if (NetworkUtils.isNetworkAvailable(this)) {
            FeedbackDataHelper.bindLoadMoreData(feedbackLoadMoreData)
            presenter.requestFeedbackList()
            showLoading()
        } else {
            val list = FeedbackDataHelper.parseFeedbackList(JSONObject())
            onLoaded(list, false)
        }
        // Kept so it can be passed on to FeedbackActivity in jumpSendFeedback.
        enterFromPraise = intent?.getBooleanExtra("enter_from_praise_dialog", false) ?: false
        appLogUtil()
        ActivityAgent.onTrace("com.evsaria.android.m_feedback.feedback.FeedbackListActivity", "onCreate", false)
    }

    override fun onResume() {
        ActivityAgent.onTrace("com.evsaria.android.m_feedback.feedback.FeedbackListActivity", "onResume", true)
        super.onResume()
        ActivityAgent.onTrace("com.evsaria.android.m_feedback.feedback.FeedbackListActivity", "onResume", false)
    }

    /**
     * When the result is empty, only the loading state is cleared and the adapter is left as it
     * is.
     */
    override fun onLoaded(result: List<FeedbackItem>, pullToLoadMore: Boolean) {
        if (result.isEmpty()) {
            dismissLoading()
            return
        }
        try {
            feedbackAdapter?.apply {
                this.setResult(result, pullToLoadMore)
                // For a first page, the list jumps to its last item so the newest feedback is
                // visible. For older pages, the scroll position is kept.
                if (!pullToLoadMore) {
                    recycler_view.scrollToPosition(itemCount - 1)
                }
            }
        } catch (e: Exception) {

        }
        dismissLoading()
    }

    private fun pullToLoadMore() {
        if (!canLoadMore()) {
            return
        }
        // Despite its name, this holds the first visible position. With a threshold of 5, first
        // visible position 3 sends a request and position 8 does not.
        val lastVisibleItem = (recycler_view.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
        if (lastVisibleItem <= VISIBLE_THRESHOLD) {
            // Both gates are closed before the request is sent, so further scroll callbacks are
            // rejected until dismissLoading runs. The request passes the adapter's min id, or -1
            // when there is no adapter.
            feedbackLoadMoreData.setLoading(true)
            canDoRequest = false
            presenter.requestFeedbackList(feedbackAdapter?.getMinId() ?: -1, pullToLoadMore = true)
        }
    }

    /*
判断页面是否可以执行加载更多请求
*/
    private fun canLoadMore(): Boolean {
        // Returns false when there is no network, when a request was sent recently, when a load is
        // in progress, or when the helper has marked that no more data exists.
        return if (!NetworkUtils.isNetworkAvailable(this)) {
            false
        } else canDoRequest && !feedbackLoadMoreData.isLoading() && !feedbackLoadMoreData.isNoMoreData()
    }

    /**
     * 埋点工具
     */
    private fun appLogUtil() {
        // Sends a page_show event only when the intent extras contain a source or an enter_from
        // value.
        if (intent == null || intent.extras == null) return
        val bundle = intent.extras
        val sourceFromArgs = bundle!!.getString("source", null)
        val enterFrom = bundle.getString("enter_from", null)
        if (TextUtils.isEmpty(sourceFromArgs)
                && TextUtils.isEmpty(enterFrom)) {
            return
        }
        AppLogEvent.Builder.newInstance("page_show")
                .setBelong("cell_view")
                .setType("show")
                .setPage("opinion")
                .setEnterFrom(enterFrom)
                .setSource(sourceFromArgs)
                .postEvent()
    }

    /**
     * Helper state is reset after the activity finishes, so the next time this screen opens it
     * starts fresh.
     */
    override fun finish() {
        super.finish()
        FeedbackDataHelper.setListShowing(false)
        FeedbackDataHelper.clear()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // After a successful send from FeedbackActivity, the list is requested again with the
        // adapter's max id.
        if (requestCode == REQ_SEND && resultCode == Activity.RESULT_OK) {
            feedbackAdapter?.apply {
                presenter.requestFeedbackList(maxId = this.getMaxId())
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    private fun showLoading() {
        // Setting the loading flag here also blocks load-more requests while the first page is
        // loading.
        feedbackLoadMoreData.setLoading(true)
        loadingAnimator.onLoadingStart(this, activity_root_view, CommonLoadingAnimator.AnimType.ANIM_LIGHT)
    }

    private fun dismissLoading() {
        // The animation is finished only if it is running, which matters on the offline path where
        // it never started. Note that canDoRequest comes back only after the delay.
        if (loadingAnimator.animIsLoading()) {
            loadingAnimator.onLoadingFinish()
        }
        feedbackLoadMoreData.setLoading(false)
        handler.postDelayed(object : Runnable {
            override fun run() {
                canDoRequest = true
            }
        }, REQUEST_MIN_INTERVAL)
    }

    private fun initViews() {
        // The adapter and the shared load-more data must be set before onCreate sends its first
        // request.
        feedbackAdapter = FeedbackListAdapter(this@FeedbackListActivity)
        feedbackAdapter?.setLoadMoreData(feedbackLoadMoreData)

        recycler_view.adapter = feedbackAdapter
        recycler_view.layoutManager = LinearLayoutManager(this@FeedbackListActivity)
        recycler_view.addOnScrollListener(ScrollListener())
        (recycler_view.itemAnimator as? SimpleItemAnimator)?.apply {
            this.supportsChangeAnimations = false
        }
        feedbackAdapter?.setLoadMoreClickListener(object : FreqLimitClickListener() {
            override fun doClick(v: View) {
                pullToLoadMore()
            }
        })
        // A tap outside the list clears any text selection in the visible items.
        outer_wrapper_click_view.setOnClickListener { clearSpanSelected() }
        profile_tx_feedback_commit.visibility = View.GONE
        val headerLayout = profile_my_feedback_header as CommonTitleLayout
        headerLayout.leftImageView.setOnClickListener { finish() }
        feedback_toolbar.setOnClickListener { jumpSendFeedback() }
        headerLayout.titleTextView.isSingleLine = false
        headerLayout.titleTextView.text = titleSpannable()
        // Because modifyStatusBar draws the layout under the status bar, this padding keeps the
        // content below it.
        activity_root_view.setPadding(0, DeviceInfoUtil.getStatusBarHeight(this), 0, 0)
        // Attached here, before onCreate calls requestFeedbackList.
        presenter.attachView(this@FeedbackListActivity)
    }

    /**
     * Builds two lines: the title, then the phone number. The title is bold 17sp in c2, and the
     * phone number is normal 12sp in c4. For example, "Feedback\n400" gets spans 0..8 and 9..12.
     */
    private fun titleSpannable(): Spannable {
        val title = getString(R.string.feedback_list_title)
        val phoneNumber = getPhoneNumber()
        val newOne = "$title\n$phoneNumber"
        val ssb = SpannableStringBuilder(newOne)
        var textSizeSpan = UIUtils.sp2px(this, 17f).toInt();
        var textAppearanceSpan = TextAppearanceSpan(null, Typeface.BOLD, textSizeSpan, ColorStateList.valueOf(resources.getColor(R.color.c2)),
                ColorStateList.valueOf(resources.getColor(R.color.transparent)))
        ssb.setSpan(textAppearanceSpan, 0, title.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        textSizeSpan = UIUtils.sp2px(this, 12f).toInt();
        textAppearanceSpan = TextAppearanceSpan(null, Typeface.NORMAL, textSizeSpan, ColorStateList.valueOf(resources.getColor(R.color.c4)),
                ColorStateList.valueOf(resources.getColor(R.color.transparent)))
        ssb.setSpan(textAppearanceSpan, newOne.indexOf(phoneNumber), newOne.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return ssb
    }

    private fun getPhoneNumber(): String {
        // Falls back to the string resource when the setting is null or empty.
        val value = SettingService.getInstance().getValue(SettingKeyValues.KEY_FEEDBACK_PHONE_NUMBER, "", SettingKeyValues.KEY_BDS_SETTINGS)
        return if (value.isNullOrEmpty()) getString(R.string.feedback_list_phone) else value
    }

    private fun jumpSendFeedback() {
        var intent = Intent(this, FeedbackActivity::class.java)
        intent.putExtra("enter_from_praise_dialog", enterFromPraise)
        startActivityForResult(intent, REQ_SEND) // 请求从提交页面返回到此页面时刷新数据
    }

    override fun modifyStatusBar() {
        val window = window
        val decorView = window.decorView
        // These flags let the layout extend under the status bar. On Lollipop and later the bar is
        // made transparent; on older versions it is made translucent instead.
        val systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        decorView.systemUiVisibility = systemUiVisibility
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.statusBarColor = resources.getColor(android.R.color.transparent)
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }

        // If dark status bar content cannot be applied, dark mode is marked off, and on Lollipop
        // and later the bar gets the color from getSecondStatusBarBgColor instead.
        if (!StatusBarContentUtil.setStatusBarDarkMode(this)) {
            mIsStatusDark = false
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.statusBarColor = getSecondStatusBarBgColor()
            }
        }
    }

    /**
     * Resets the text of each visible item's content view with BufferType.NORMAL, which drops its
     * selection. Positions whose holder is not a FeedbackListAdapter.ViewHolder are skipped. When
     * nothing is visible, the range is -1..-1 and the lookup finds no holder.
     */
    fun clearSpanSelected() {
        if ((recycler_view.adapter?.itemCount ?: 0) <= 0) return
        for (lastVisibleItem in (recycler_view.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()..(recycler_view.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()) {
            val itemView = recycler_view.findViewHolderForAdapterPosition(lastVisibleItem) as? FeedbackListAdapter.ViewHolder?
                    ?: continue
            itemView.getContentTextView().setText(itemView.getContentTextView().text,TextView.BufferType.NORMAL)
        }
    }

    // The stop hook calls back into callSuperOnStop() to run the framework's onStop.
    override fun onStop() {
        FeedbackListActivityStopHook.onStop(this)
    }

    fun callSuperOnStop() {
        super.onStop()
    }

    /**
     * onScrolled ignores callbacks while the scroll state is idle, such as the jump done by
     * scrollToPosition, and reacts only to upward scrolling (dy < 0). onScrollStateChanged reacts
     * when a drag starts, so dragging at the top can still trigger a load.
     */
    private inner class ScrollListener() : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            if (recyclerView.scrollState == RecyclerView.SCROLL_STATE_IDLE)
                return
            if (dy < 0) {
                pullToLoadMore()
            }
        }

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            if (recyclerView.scrollState == RecyclerView.SCROLL_STATE_DRAGGING) {
                pullToLoadMore()
            }
        }
    }
}
