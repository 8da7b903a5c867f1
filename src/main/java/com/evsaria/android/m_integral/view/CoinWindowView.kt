/*
 * Drives a draggable floating coin widget that docks to the left or right screen edge in either a
 * full normal form or a half-hidden lite form, tracked as status codes 0 to 8 built from login
 * state, task completion, form and side. Status changes flow through statusLiveData to
 * applyStatusViews, and rewards flow through rewardLiveData to notifyRewardChange, but only after
 * observeStatus binds a LifecycleOwner. Touches pass through onInterceptTouchEvent and
 * onTouchEvent into onTouchDown, onTouchMove and onTouchUp, and onTouchUp snaps the view to an
 * edge through animateTo and the slide helpers. Each finished slide records the status, saves the
 * position to shared preferences and may queue autoLiteMessage, whose handling later shrinks the
 * normal form to lite. Most methods first call PatchProxy.proxy and return early with its result
 * when isSupported is true.
 */
package com.evsaria.android.m_integral.view

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Rect
import android.os.Looper
import android.os.Message
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.airbnb.lottie.LottieAnimationView
import com.bytedance.common.utility.UIUtils
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.router.SmartRouter
import com.lynx.jsbridge.d
import com.evsaria.android.i_account.IAccountService
import com.evsaria.android.i_integral.IntegralConfig
import com.evsaria.android.m_integral.IntegralService
import com.evsaria.android.m_integral.R
import com.evsaria.android.m_integral.util.CoinIntegralHelper
import com.evsaria.android.mi.feed.repo.CellTypeIds
import com.evsaria.android.mi.usercenter.IUserCenterService
import com.evsaria.android.social.base.settings.SettingService
import com.evsaria.android.uikit.base.SaveProgressBar
import com.evsaria.android.uikit.widget.FreqLimitClickListener
import com.evsaria.android.utils.data.sp.SharedPreferencesUtil
import kotlin.math.abs

/**
 * Uses the usual View constructor overloads and implements d.a, whose handleMsg override appears
 * further down.
 */
class CoinWindowView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr), d.a {

    companion object {
        /**
         * Passed as the redirect argument to every PatchProxy.proxy call in this class; it starts
         * null and nothing shown here assigns it.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        /**
         * Message code used when queuing the shrink on messageHandler and when matching it in
         * handleMsg; as a companion var it is shared by all instances.
         */
        private var autoLiteMessage = 10000
    }

    /**
     * Default vertical bounds per area code, searched by getCurrentSafeArea while snapping a drag
     * and by switchArea as its second choice; filled with feedArea and drawArea at the end of
     * init.
     */
    private val safeAreas: ArrayList<SafeArea>
    /**
     * Bounds that switchArea tries first; an entry is removed once used, so it applies only to the
     * first switch into its area.
     */
    private val liteSafeAreas: ArrayList<SafeArea>

    /**
     * The most recently started animator, shared by the reward text fade and both slide helpers;
     * starting a new one only replaces this reference, and switchArea cancels whichever one is
     * still running.
     */
    private var animator: ValueAnimator? = null
    /**
     * property when move
     */
    private var isMoved: Boolean = false
    /**
     * Set by onTouchDown only when the down point lies inside the root rect; while it is false,
     * onTouchMove ignores the whole gesture.
     */
    private var isTouchInside: Boolean
    /**
     * userCenterService
     */
    private val userCenterService: IUserCenterService =
            ServiceManager.getService(IUserCenterService::class.java)
    /**
     * live data and observer for status change
     */
    private var statusLiveData: MutableLiveData<Int>
    /**
     * Sends each non-null status to applyStatusViews; it is attached to a lifecycle only through
     * observeStatus.
     */
    private val statusObserver: Observer<Int>
    /**
     * remember last observed reward number
     */
    private var rewardLiveData: MutableLiveData<Pair<Int, String>>
    /**
     * Forwards each (amount, taskKey) pair to notifyRewardChange; the initial (0, "") pair is
     * delivered on first observe, which hides the lite reward text when a lite status is active.
     */
    private val rewardObserver: Observer<Pair<Int, String>>
    /**
     * verify the task finished status when the user is logged in
     */
    private var taskFinished: Boolean
    /**
     * how many ms should move to lite from normal status
     */
    private val autoLiteDelay: Long
        get() {
            // Milliseconds a normal widget waits before the shrink message fires; the setting is
            // read once through autoLiteDelayDelegate and then cached.
            val proxyResult = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 14951)
            if (proxyResult.isSupported) {
                return proxyResult.result as Long
            }
            return autoLiteDelayDelegate.value
        }
    private val loginScheme: String
        get() {
            // Route opened when a logged-out user taps the normal widget; resolved once through
            // loginSchemeDelegate.
            val proxyResult = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 14958)
            if (proxyResult.isSupported) {
                return proxyResult.result as String
            }
            return loginSchemeDelegate.value
        }
    /**
     * Resolved on first access; if no IAccountService is registered or getLoginSchema returns
     * null, the scheme falls back to the empty string.
     */
    private val loginSchemeDelegate = kotlin.lazy<String> {
        val proxyResult = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 14919)
        if (proxyResult.isSupported) {
            return@lazy proxyResult.result as String
        }
        ServiceManager.getService(IAccountService::class.java)?.getLoginSchema() ?: ""
    }
    /**
     * current window status, 0..8
     */
    @Volatile
    private var curStatus: Int
    /**
     * Reads the scale-down duration setting as a Number and narrows it through Int, so fractions
     * are truncated; for example, 3000.7 becomes 3000L.
     */
    private val autoLiteDelayDelegate = kotlin.lazy<Long> {
        val proxyResult = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 14909)
        if (proxyResult.isSupported) {
            return@lazy proxyResult.result as Long
        }
        (SettingService.getInstance().getValue(IntegralConfig.ppBallScaleDownDurationKey,
                IntegralConfig.ppBallScaleDownDuration,
                IntegralConfig.pointKey) as Number).toInt().toLong()
    }
    /**
     * Platform scaled touch slop in pixels; onTouchMove treats the gesture as a drag once either
     * axis has moved this far from the down point.
     */
    private val touchSlop: Int
    /**
     * Starting translationY set in init; restoreLastPosition then always replaces it.
     */
    private var hiddenTranslationY: Float
    /**
     * Y used when no position is saved, and the minimum translationY of every safe area except the
     * right side of the lite feed entry.
     */
    private var normalTranslationY: Float
    /**
     * Maximum right-side translationY in drawArea, and the cap that restoreLastPosition applies to
     * saved right-side positions.
     */
    private var topTranslationLimit: Float
    /**
     * Screen height minus 200dp. Example: a 2340 px screen at density 3 gives 2340 − 600 = 1740.
     */
    private val bottomTranslationLimit: Float
    /**
     * Width that getCustomWidth assumes until rootView has been measured.
     */
    private var defaultWidth: Float
    /**
     * Half the screen width, truncated to Int; twice this value serves as the right edge in every
     * X target, so an odd width loses one pixel. Example: 1080 gives 540.
     */
    private val screenCenterX: Int
    /**
     * handles of touch events
     */
    private var downRawX: Float = 0F
    /**
     * The down point anchors the slop test, while lastRawX and lastRawY give per-event offsets so
     * the view follows the finger in small steps.
     */
    private var downRawY: Float = 0F
    private var lastRawY: Float = 0F
    private var lastRawX: Float = 0F
    /**
     * Created on the main looper with this view as its second argument; the shrink code
     * autoLiteMessage is queued on it and removed from it.
     */
    private var messageHandler: d
    /**
     * safe areas
     */
    private var currentArea: Int
    /**
     * Feed bounds: both sides run from normalTranslationY to bottomTranslationLimit.
     */
    private val feedArea: SafeArea
    /**
     * Draw bounds: the left side runs from normalTranslationY to bottomTranslationLimit and the
     * right side only to topTranslationLimit; also the fallback whenever no area matches.
     */
    private val drawArea: SafeArea

    /**
     * views
     */
    private var rootView: ViewGroup
    /**
     * Its alpha marks the form: 1 when normal and 0.4 when lite.
     */
    private var normalContainer: FrameLayout
    /**
     * Shown only for statuses 3 and 6 once applyStatusViews runs; reset to 0 when all video tasks
     * finish.
     */
    private var progressBar: SaveProgressBar
    private var noLoginGuide: View
    private var lottieView: LottieAnimationView
    private var redPackageView: View
    private var normalTextView: TextView
    /**
     * Reward text for lite-right codes 2 and 5, while liteRightTextView serves lite-left codes 1
     * and 4.
     */
    private var liteLeftTextView: TextView
    private var liteRightTextView: TextView

    init {
        // setValue must run on the main thread, so this view has to be constructed there; the
        // login-based 3 or 0 stays in place until the value posted by restoreLastPosition arrives.
        statusLiveData = MutableLiveData()
        val login: Int
        if (userCenterService.hasLogin()) {
            login = 3
        } else {
            login = 0
        }
        statusLiveData.value = login
        statusObserver = object : Observer<Int> {
            override fun onChanged(v: Int?) {
                if (PatchProxy.proxy(arrayOf<Any?>(v), this, changeQuickRedirect, false, 14928).isSupported) {
                    return
                }
                v?.let {
                    applyStatusViews(it)
                }
            }
        }
        rewardLiveData = MutableLiveData()
        rewardLiveData.value = Pair(0, "")
        rewardObserver = object : Observer<Pair<Int, String>> {
            override fun onChanged(it: Pair<Int, String>?) {
                if (PatchProxy.proxy(arrayOf<Any?>(it), this, changeQuickRedirect, false, 14925).isSupported) {
                    return
                }
                it?.let { notifyRewardChange(it.first, it.second) }
            }
        }
        // curStatus tracks the status synchronously, while statusLiveData can lag behind through
        // postValue; getCurShowType reads this field.
        curStatus = if (!userCenterService.hasLogin()) 0 else 3
        // taskFinished must be false before restoreLastPosition runs, which is why the restored
        // status is never 6, 7 or 8.
        taskFinished = false
        isTouchInside = false
        val vc = ViewConfiguration.get(context)
        touchSlop = vc.scaledTouchSlop
        hiddenTranslationY = UIUtils.dip2Px(context, 100f)
        normalTranslationY = UIUtils.dip2Px(context, 135f)
        topTranslationLimit = UIUtils.dip2Px(context, 260f)
        bottomTranslationLimit = UIUtils.getScreenHeight(context) - UIUtils.dip2Px(context, 200f)
        defaultWidth = UIUtils.dip2Px(context, 136f)
        screenCenterX = (UIUtils.getScreenWidth(context) / 2f).toInt()
        messageHandler = d(Looper.getMainLooper(), this)
        safeAreas = ArrayList()
        liteSafeAreas = ArrayList()
        currentArea = CellTypeIds.typeZero
        // Inflates into this FrameLayout; every findViewById below depends on these ids being in
        // that layout.
        LayoutInflater.from(context).inflate(R.layout.integral_cion_window, this)
        rootView = findViewById(R.id.coin_window_root_view)
        normalContainer = findViewById(R.id.coin_window_normal_container)
        progressBar = findViewById(R.id.integral_progress_view)
        noLoginGuide = findViewById(R.id.coin_window_no_login_guide)
        lottieView = findViewById(R.id.coin_window_lottie_view)
        redPackageView = findViewById(R.id.coin_window_red_package)
        normalTextView = findViewById(R.id.coin_window_normal_tv)
        liteLeftTextView = findViewById(R.id.coin_window_lite_reward_amount_left)
        liteRightTextView = findViewById(R.id.coin_window_lite_reward_amount_right)
        translationY = hiddenTranslationY
        // Taps reach this listener only when no drag was intercepted. A lite widget expands back
        // to normal; a normal one opens the login route when logged out or the coin page when
        // logged in. The show type is logged first, so it reflects the status before the tap.
        rootView.setOnClickListener(object : FreqLimitClickListener() {
            override fun doClick(v: View) {
                if (PatchProxy.proxy(arrayOf<Any?>(v), this, changeQuickRedirect, false, 14907).isSupported) {
                    return
                }
                reportCurShowType()
                if (isLiteStatus()) {
                    autoHideLiteShowNormal()
                } else {
                    if (!userCenterService.hasLogin()) {
                        SmartRouter.buildRoute(context, loginScheme).open()
                    } else {
                        IntegralService.goToCoinPage()
                    }
                }
            }
        })
        /**
         * restore to last saved position
         * Caution: ensure all private properties are initialized before invoking restore callback
         */
        restoreLastPosition()

        // The area bounds are built after restoreLastPosition, which reads only the translation
        // fields, the lazy settings, messageHandler and statusLiveData.
        feedArea = SafeArea(CellTypeIds.typeOne,
                normalTranslationY,
                bottomTranslationLimit,
                normalTranslationY,
                bottomTranslationLimit
        )
        drawArea = SafeArea(CellTypeIds.typeFour,
                normalTranslationY,
                bottomTranslationLimit,
                normalTranslationY,
                topTranslationLimit
        )
        safeAreas.add(feedArea)
        safeAreas.add(drawArea)

        // Lite feed entry: the left side matches feedArea, and the right side has equal min and
        // max, which pins Y to bottomTranslationLimit the first time switchArea enters this area.
        liteSafeAreas.add(SafeArea(CellTypeIds.typeOne,
                normalTranslationY,
                bottomTranslationLimit,
                bottomTranslationLimit,
                bottomTranslationLimit
        ))
        // drawArea is in both lists; switchArea removes only this reference from liteSafeAreas, so
        // safeAreas still holds it.
        liteSafeAreas.add(drawArea)

    }

    /**
     * Restores the lite flag, side and Y from shared preferences, derives the starting status and
     * X, and queues the first shrink. Missing keys default to normal form, the right side and Y 0,
     * and Y 0 falls back to normalTranslationY.
     */
    private fun restoreLastPosition() {
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 14968).isSupported) {
            return
        }
        val lastIsLite = SharedPreferencesUtil.getBoolean("bds_coin_window_sp", "is_last_lite", false)
        val lastIsRight = SharedPreferencesUtil.getBoolean("bds_coin_window_sp", "is_last_to_right", true)
        val lastOpenTimestamp = SharedPreferencesUtil.getLong("bds_coin_window_sp", "last_open_time_stamp", 0L)
        // The stored time is compared with now before the next lines overwrite it.
        val sameDay = CoinIntegralHelper.isSameDay(lastOpenTimestamp, System.currentTimeMillis())
        /**
         * setting type 3 opens in normal status on the first open of a day
         */
        val isLite = (getCoinSettingType() != 3 || sameDay) && lastIsLite
        /**
         * reset current timestamp, for next open time getCoinSettingType
         */
        SharedPreferencesUtil.putLong("bds_coin_window_sp", "last_open_time_stamp", System.currentTimeMillis())

        // Right side is the right edge minus the visible width; left side is a negative offset.
        // Example with a 1080 px screen, density 3 and the unmeasured width 408: normal right is
        // 1080 − 288 = 792 and normal left is −120; lite right is 672 and lite left is −204, and
        // the lite values are replaced further down.
        val x = if (lastIsRight) {
            screenCenterX * 2f - if (isLite) getCustomWidth() else UIUtils.dip2Px(context, 96f)
        } else {
            -if (isLite) getCustomWidth() / 2 else UIUtils.dip2Px(context, 40f)
        }

        // A saved Y of 0 or less, including the missing-key default, means normalTranslationY.
        // Otherwise Y is capped from above only, by topTranslationLimit on the right or
        // bottomTranslationLimit on the left. Example: a saved right-side 1200 with a limit of 780
        // becomes 780.
        val y = SharedPreferencesUtil.getFloat("bds_coin_window_sp", "last_translation_y", 0f).let {
            if (it <= 0) {
                normalTranslationY
            } else {
                if (lastIsRight && it > topTranslationLimit) {
                    topTranslationLimit
                } else if (!lastIsRight && it > bottomTranslationLimit) {
                    bottomTranslationLimit
                } else {
                    it
                }
            }
        }

        /**
         * notify init status
         */
        val initStatus = computeStatus(isLite, lastIsRight)
        Log.d("CoinWindowMoveGesture", "readLastSavedInfo initStatus = $initStatus")
        // curStatus changes now, but postValue delivers later on the main thread, so isLiteStatus
        // and isOnRightSide still see the login-based value until then.
        curStatus = initStatus
        statusLiveData.postValue(initStatus)

        translationX = x
        translationY = y

        /**
         * restart message handler
         */
        messageHandler.removeMessages(autoLiteMessage)
        // Queued after autoLiteDelay for every restored status, lite ones included; removing
        // pending copies first leaves only one.
        messageHandler.sendEmptyMessageDelayed(autoLiteMessage, autoLiteDelay)

        // Normal statuses keep the X computed above; 6 cannot occur here because taskFinished is
        // still false.
        if (initStatus == 0
                || 3 == initStatus
                || 6 == initStatus) {
            return
        }
        val width = getCustomWidth()
        // Lite left (1, 4) sits half off the left edge and lite right (2, 5) half off the right
        // edge, both dimmed to 0.4. Example with width 408 and center 540: left is −204, right is
        // 1080 − 204 = 876.
        if (1 == initStatus || 4 == initStatus) {
            translationX = -width / 2
            normalContainer.alpha = 0.4f
        } else if (2 == initStatus || 5 == initStatus) {
            translationX = screenCenterX * 2 - width / 2
            normalContainer.alpha = 0.4f
        }
    }

    /**
     * Read fresh on every call with default 2; only the value 3 changes behavior, in
     * restoreLastPosition.
     */
    private fun getCoinSettingType(): Int {
        val proxyResult = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 14953)
        if (proxyResult.isSupported) {
            return proxyResult.result as Int
        }
        return (SettingService.getInstance().getValue(IntegralConfig.ppBallColdLaunchScaleKey,
                2,
                IntegralConfig.pointKey) as Number).toInt()
    }

    /**
     * Writes the keys that restoreLastPosition reads; called when a slide ends or is cancelled.
     * The translationY parameter shadows the view property, so the stored Y is the slide target.
     */
    private fun saveLastState(translationY: Float, isLite: Boolean, toRight: Boolean) {
        if (PatchProxy.proxy(arrayOf<Any?>(translationY, isLite, toRight), this, changeQuickRedirect, false, 14978).isSupported) {
            return
        }
        SharedPreferencesUtil.putBoolean("bds_coin_window_sp", "is_last_lite", isLite)
        SharedPreferencesUtil.putBoolean("bds_coin_window_sp", "is_last_to_right", toRight)
        SharedPreferencesUtil.putFloat("bds_coin_window_sp", "last_translation_y", translationY)
    }

    /**
     * Lite codes 1, 2, 4 and 5 carry their side; for 0, 3, 6, 7 and 8 the side comes from
     * translationX compared with screenCenterX. Example: X 876 ≥ 540 gives true. A null status
     * also gives true.
     */
    private fun isOnRightSide(): Boolean {
        val proxyResult = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 14970)
        if (proxyResult.isSupported) {
            return proxyResult.result as Boolean
        }
        statusLiveData.value?.let {
            return when (it) {
                2, 5 -> true
                1, 4 -> false
                else -> translationX >= screenCenterX
            }
        }
        return true
    }

    /**
     * Maps the flags to a code: 0, 3 and 6 are normal (logged out, logged in, tasks finished); 2,
     * 5 and 7 are lite on the right; 1, 4 and 8 are lite on the left, in the same order. Login is
     * read at call time, so a code computed inside a posted runnable reflects login when the
     * runnable runs.
     */
    private fun computeStatus(isLite: Boolean, isRight: Boolean): Int {
        val proxyResult = PatchProxy.proxy(arrayOf<Any?>(isLite, isRight), this, changeQuickRedirect, false, 14967)
        if (proxyResult.isSupported) {
            return proxyResult.result as Int
        }
        val hasLogin = userCenterService.hasLogin()
        return if (isLite) {
            if (isRight) {
                if (hasLogin)
                    if (taskFinished) 7 else 5
                else
                    2
            } else {
                if (hasLogin)
                    if (taskFinished) 8 else 4
                else
                    1
            }
        } else {
            if (hasLogin)
                if (taskFinished) 6 else 3
            else
                0
        }
    }

    /**
     * Only posts to rewardLiveData, so any thread may call it. Several posts before the main
     * thread runs collapse into the last pair, and nothing shows until observeStatus has bound an
     * active owner.
     */
    fun showTaskFinish(taskKey: String, coinAmount: Int) {
        if (PatchProxy.proxy(arrayOf<Any?>(taskKey, coinAmount), this, changeQuickRedirect, false, 14963).isSupported) {
            return
        }
        Log.d("CoinWindowMoveGesture", "showTaskFinishView taskKey= $taskKey, coinAmount=$coinAmount")
        rewardLiveData.postValue(Pair(coinAmount, taskKey))
    }

    /**
     * Does nothing while logged out. Otherwise it marks tasks finished so later computeStatus
     * calls return 6, 7 or 8, resets progress, and after 2200 ms publishes the finished status. A
     * normal widget gets 6 and an immediate shrink message; a lite one keeps its side as 7 or 8
     * with no message. The side is sampled now, not after the delay.
     */
    fun onAllVideoTasksFinished() {
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 14980).isSupported) {
            return
        }
        val isLite = isLiteStatus()
        Log.d("CoinWindowMoveGesture", "all watch video task finish, isLite = $isLite")
        if (!userCenterService.hasLogin()) {
            return
        }
        taskFinished = true
        /**
         * reset progress
         */
        post(object : Runnable {
            override fun run() {
                if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 14926).isSupported) {
                    return
                }
                progressBar.setProgress(0f)
            }
        })
        val newStatus: Int
        val shouldRestartAutoLite: Boolean
        if (isLite) {
            shouldRestartAutoLite = false
            newStatus = if (isOnRightSide()) 7 else 8
        } else {
            shouldRestartAutoLite = true
            newStatus = 6
        }
        // Sets curStatus and the posted value together after the delay, overwriting any status
        // change made in the meantime.
        postDelayed({
            if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 14927).isSupported) {
                return@postDelayed
            }
            curStatus = newStatus
            statusLiveData.postValue(newStatus)
            if (shouldRestartAutoLite) {
                messageHandler.sendEmptyMessage(autoLiteMessage)
            }
        }, 2200L)

    }

    /**
     * Lite-right codes (2, 5) use liteLeftTextView and lite-left codes (1, 4) use
     * liteRightTextView; every other code, including 7 and 8, has no reward text and gets null.
     */
    private fun getCurrentRewardTv(): TextView? {
        val proxyResult = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 14959)
        if (proxyResult.isSupported) {
            return proxyResult.result as TextView?
        }
        statusLiveData.value?.let {
            return when (it) {
                2, 5 -> return liteLeftTextView
                1, 4 -> return liteRightTextView
                3 -> return null
                else -> return null
            }
        }
        return null
    }

    /**
     * Unlike the reward path, this skips LiveData and post, so it runs on the caller's thread.
     */
    fun notifyWatchProgress(p: Float) {
        if (PatchProxy.proxy(arrayOf<Any?>(p), this, changeQuickRedirect, false, 14934).isSupported) {
            return
        }
        progressBar.setProgress(p)
        Log.d("CoinWindowMoveGesture", "notifyWatchProgress progress= $p")
    }

    /**
     * Logged-in normal status 3 with a positive reward plays the coin animation; a lite status
     * instead shows a fading "+N", and other statuses show nothing. The check reads
     * statusLiveData.value, which can lag curStatus after a postValue.
     */
    fun notifyRewardChange(rewardCount: Int, taskKey: String) {
        if (PatchProxy.proxy(arrayOf<Any?>(rewardCount, taskKey), this, changeQuickRedirect, false, 14969).isSupported) {
            return
        }
        Log.d("CoinWindowMoveGesture", "notifyRewardChange, taskKey = $taskKey, rewardCount=$rewardCount")
        if (statusLiveData.value == 3 && rewardCount > 0) {
            playCoinAnimation(rewardCount)

            return
        }
        getCurrentRewardTv()?.let {
            // A zero or negative reward hides the text at once, with no animation.
            if (rewardCount <= 0) {
                it.visibility = View.GONE
                Log.d("CoinWindowMoveGesture", "notifyRewardChange, rewardCount <= 0")
                return
            }
            val rewardStr = "+%s"
            val finalStr = String.format(rewardStr, rewardCount.toString())
            it.text = finalStr
            // Over 2000 ms the text fades in during the first tenth of the value, holds, then
            // fades out during the last tenth. Example: 0.05 gives alpha 0.5, 0.5 gives 1 and 0.95
            // gives 0.5.
            val anim = ValueAnimator.ofFloat(0F, 1F)
            anim.duration = 2000L
            anim.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
                override fun onAnimationUpdate(anim: ValueAnimator) {
                    if (PatchProxy.proxy(arrayOf<Any?>(anim), this, changeQuickRedirect, false, 14920).isSupported) {
                        return
                    }
                    val v = anim?.animatedValue as? Float
                    if (v != null) {
                        if (v in 0F..0.1F) {
                            it.alpha = v * 10
                        } else if (v > 0.1f && v <= 0.9f) {
                            it.alpha = 1f
                        } else if (v > 0.9f && v <= 1f) {
                            it.alpha = 1 - 10 * (v - 0.9f)
                        }
                    }
                }

            })
            // End and cancel both leave the text hidden, so a cancel from switchArea clears it.
            anim.addListener(object : Animator.AnimatorListener {
                override fun onAnimationEnd(animation: Animator) {
                    if (PatchProxy.proxy(arrayOf<Any?>(animation), this, changeQuickRedirect, false, 14923).isSupported) {
                        return
                    }
                    it.alpha = 0F
                    it.visibility = View.GONE
                }

                override fun onAnimationCancel(animation: Animator) {
                    if (PatchProxy.proxy(arrayOf<Any?>(animation), this, changeQuickRedirect, false, 14921).isSupported) {
                        return
                    }
                    it.alpha = 0F
                    it.visibility = View.GONE

                }

                override fun onAnimationStart(animation: Animator) {
                    if (PatchProxy.proxy(arrayOf<Any?>(animation), this, changeQuickRedirect, false, 14922).isSupported) {
                        return
                    }
                    it.alpha = 0F
                    it.visibility = View.VISIBLE

                }

                override fun onAnimationRepeat(animation: Animator) {

                }
            })
            // Replaces the shared reference without cancelling a slide that may still be running,
            // so switchArea can no longer reach that slide.
            animator = anim
            animator?.start()
        }
    }

    /**
     * Cancels any lottie playback and drops old listeners first, so repeated rewards do not stack
     * callbacks. The text grows from 0 to 1 over progress 0.58–0.66, holds until 0.77, shrinks
     * back to 0 by 0.87, and stays at 0 outside those windows. Example: 0.62 gives 0.5 and 0.82
     * gives 0.5.
     */
    private fun playCoinAnimation(coinAmount: Int) {
        if (PatchProxy.proxy(arrayOf<Any?>(coinAmount), this, changeQuickRedirect, false, 14971).isSupported) {
            return
        }
        normalTextView.text = "+%d".format(coinAmount)
        lottieView.cancelAnimation()
        lottieView.removeAllAnimatorListeners()
        lottieView.removeAllUpdateListeners()
        lottieView.addAnimatorListener(object : Animator.AnimatorListener {
            // End or cancel swaps the lottie back to the red package view and hides the amount
            // text.
            override fun onAnimationEnd(animation: Animator) {
                if (PatchProxy.proxy(arrayOf<Any?>(animation), this, changeQuickRedirect, false, 14917).isSupported) {
                    return
                }
                lottieView.visibility = View.GONE
                redPackageView.visibility = View.VISIBLE
                normalTextView.visibility = View.GONE
            }

            override fun onAnimationCancel(animation: Animator) {
                if (PatchProxy.proxy(arrayOf<Any?>(animation), this, changeQuickRedirect, false, 14915).isSupported) {
                    return
                }
                lottieView.visibility = View.GONE
                redPackageView.visibility = View.VISIBLE
                normalTextView.visibility = View.GONE
            }

            override fun onAnimationStart(animation: Animator) {
                if (PatchProxy.proxy(arrayOf<Any?>(animation), this, changeQuickRedirect, false, 14916).isSupported) {
                    return
                }
                lottieView.visibility = View.VISIBLE
                lottieView.speed = 1.0f
                lottieView.progress = 0f
                redPackageView.visibility = View.GONE
                normalTextView.visibility = View.VISIBLE
            }

            override fun onAnimationRepeat(animation: Animator) {

            }
        })
        lottieView.addAnimatorUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
            override fun onAnimationUpdate(animator: ValueAnimator) {
                if (PatchProxy.proxy(arrayOf<Any?>(animator), this, changeQuickRedirect, false, 14918).isSupported) {
                    return
                }
                // A non-Float animated value falls back to 0, which gives scale 0.
                val progress = (animator?.animatedValue as? Float) ?: 0f
                var scale = 0f
                when {
                    progress in 0.58f..0.66f -> {
                        scale = (progress - 0.58f) / (0.66f - 0.58f)
                    }
                    progress > 0.66f && progress < 0.77f -> {
                        scale = 1f
                    }
                    progress in 0.77f..0.87f -> {
                        scale = (progress - 0.77f) / (0.87f - 0.77f)
                        scale = 1f - scale
                    }
                }
                normalTextView.scaleX = scale
                normalTextView.scaleY = scale
            }
        })
        lottieView.playAnimation()
    }

    /**
     * Removing first lets the same observers be bound again to a new owner, since LiveData rejects
     * one observer under two lifecycles. Once the owner is active, each LiveData delivers its
     * current value, so the views refresh at once.
     */
    fun observeStatus(owner: LifecycleOwner) {
        if (PatchProxy.proxy(arrayOf<Any?>(owner), this, changeQuickRedirect, false, 14946).isSupported) {
            return
        }
        statusLiveData.removeObserver(statusObserver)
        statusLiveData.observe(owner, statusObserver)
        rewardLiveData.removeObserver(rewardObserver)
        rewardLiveData.observe(owner, rewardObserver)
    }

    /**
     * Every change hides both lite reward texts; the no-login guide shows only for 0 and the
     * progress bar only for 3 and 6. The work is posted, so it lands after any visibility set
     * directly when a slide ends.
     */
    private fun applyStatusViews(newValue: Int) {
        if (PatchProxy.proxy(arrayOf<Any?>(newValue), this, changeQuickRedirect, false, 14973).isSupported) {
            return
        }
        Log.d("CoinWindowMoveGesture", "notifyStatusChanged newValue=$newValue")
        /**
         * ensure change view action in the Main UI thread
         */
        post(object : Runnable {
            override fun run() {
                if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 14924).isSupported) {
                    return
                }
                liteRightTextView.visibility = View.GONE
                liteLeftTextView.visibility = View.GONE
                noLoginGuide.visibility = if (newValue == 0) View.VISIBLE else View.GONE
                progressBar.visibility = if (3 == newValue || 6 == newValue) View.VISIBLE else View.GONE
            }
        })
    }

    /**
     * Tracks down and move events before the children see them; once a move passes the slop this
     * returns true, taking the gesture from the clickable root so later events reach onTouchEvent.
     * UP is not handled here.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        val proxyResult = PatchProxy.proxy(arrayOf<Any?>(ev), this, changeQuickRedirect, false, 14961)
        if (proxyResult.isSupported) {
            return proxyResult.result as Boolean
        }
        when (ev?.action) {
            MotionEvent.ACTION_DOWN -> {
                onTouchDown(ev)
            }
            MotionEvent.ACTION_MOVE -> {
                onTouchMove(ev)
            }
        }
        return isMoved || super.onInterceptTouchEvent(ev)
    }

    /**
     * Consuming DOWN makes the rest of the gesture arrive here. onTouchDown may run twice for one
     * gesture, once from intercept and once here, and both runs reset the same fields. UP and
     * CANCEL both finish through onTouchUp.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        val proxyResult = PatchProxy.proxy(arrayOf<Any?>(event), this, changeQuickRedirect, false, 14938)
        if (proxyResult.isSupported) {
            return proxyResult.result as Boolean
        }
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                onTouchDown(event)
                /**
                 * all event start with down will be handled
                 */
                return true
            }
            MotionEvent.ACTION_MOVE -> {
                onTouchMove(event)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                onTouchUp()
            }
        }
        return super.onTouchEvent(event)
    }

    /**
     * Compares raw screen coordinates with the global visible rect of the view returned by
     * getRootView(); points on the edges count as inside.
     */
    private fun isTouchInsideRoot(rawX: Float, rawY: Float): Boolean {
        val proxyResult = PatchProxy.proxy(arrayOf<Any?>(rawX, rawY), this, changeQuickRedirect, false, 14952)
        if (proxyResult.isSupported) {
            return proxyResult.result as Boolean
        }
        val rootArea = Rect()
        getRootView().getGlobalVisibleRect(rootArea)
        return (rawX >= rootArea.left && rawX <= rootArea.right
                && rawY >= rootArea.top && rawY <= rootArea.bottom)

    }

    /**
     * Every down, inside or outside, removes the pending shrink message, and a tap that never
     * becomes a drag does not queue it again here.
     */
    private fun onTouchDown(event: MotionEvent) {
        if (PatchProxy.proxy(arrayOf<Any?>(event), this, changeQuickRedirect, false, 14972).isSupported) {
            return
        }
        isTouchInside = false

        /**
         * cancel message handler auto hide
         */
        messageHandler.removeMessages(autoLiteMessage)
        if (!isTouchInsideRoot(event.rawX, event.rawY)) {
            /**
             * skip operations when touching outside the root bounds
             */
            return
        }

        isTouchInside = true
        downRawX = event.rawX
        downRawY = event.rawY
        lastRawY = downRawY
        lastRawX = downRawX
        isMoved = false
    }

    /**
     * The slop test measures from the down point, but the view moves by the delta since the
     * previous event, so distance covered before crossing the slop is not applied. Example: with
     * slop 24, moves of 10 then 20 px mark the drag on the second event and shift the view by 20.
     * Lite statuses never move.
     */
    private fun onTouchMove(event: MotionEvent) {
        if (PatchProxy.proxy(arrayOf<Any?>(event), this, changeQuickRedirect, false, 14960).isSupported) {
            return
        }
        if (!isTouchInside) {
            /**
             * skip operations when touching outside the root bounds
             */
            return
        }
        val deltaX = event.rawX - downRawX
        val deltaY = event.rawY - downRawY
        val offsetY = event.rawY - lastRawY
        val offsetX = event.rawX - lastRawX

        lastRawY = event.rawY
        lastRawX = event.rawX

        if (abs(deltaX) >= touchSlop || abs(deltaY) >= touchSlop) {
            isMoved = true
        }

        val isInLiteStatus = isLiteStatus()
        /**
         * dragging the ppball while it is on lite scheme
         * should not move it
         *
         */
        if (isMoved && !isInLiteStatus) {
            val movedY = translationY + offsetY
            val movedX = translationX + offsetX
            translationY = movedY
            translationX = movedX
        }
    }

    /**
     * True for 1, 2, 4, 5, 7 and 8; it reads statusLiveData.value rather than curStatus and
     * returns false when the value is null.
     */
    private fun isLiteStatus(): Boolean {
        val proxyResult = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 14947)
        if (proxyResult.isSupported) {
            return proxyResult.result as Boolean
        }
        statusLiveData.value?.let {
            if (4 == it
                    || 5 == it
                    || 1 == it
                    || 2 == it
                    || 7 == it
                    || 8 == it) {
                return true
            }
        }
        return false
    }

    /**
     * Acts only after a drag. A dragged lite widget expands to normal; a normal one snaps to the
     * nearer edge, turning lite when pushed at least 10dp past that edge, then clamps Y to the
     * current area's bounds for the target side.
     */
    private fun onTouchUp() {
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 14939).isSupported) {
            return
        }
        if (isMoved) {
            if (isLiteStatus()) {
                autoHideLiteShowNormal()
            } else {
                /**
                 * determine current offset
                 */
                val fromTranslateY = translationY
                val fromTranslateX = translationX

                val margin = UIUtils.dip2Px(context, 10f)
                val customWidth = getCustomWidth()

                // Side comes from the view's center; the lite test adds 96dp on the right and 40dp
                // on the left. Example with a 1080 px screen, density 3 and width 408: X 700 gives
                // center 904, so right, and 988 − 1080 = −92 < 30 means normal at 792; X 850 gives
                // 1138 − 1080 = 58 ≥ 30, so lite at 876.
                val centerBetweenBounds = customWidth / 2 + this.translationX
                val partRight = this.translationX + UIUtils.dip2Px(context, 40f)
                val partLeft = this.translationX + UIUtils.dip2Px(context, 96f)
                var toIsRight = false
                var toIsLite = false
                var toTranslateX = 0f
                if (centerBetweenBounds >= screenCenterX) {
                    /**
                     * on right
                     */
                    if (partLeft - 2f * screenCenterX >= margin) {
                        /**
                         * lite on right bounds
                         */
                        toIsRight = true
                        toIsLite = true
                        toTranslateX = 2f * screenCenterX - customWidth / 2
                    } else {
                        /**
                         * normal on right bounds
                         */
                        toIsRight = true
                        toIsLite = false
                        toTranslateX = 2f * screenCenterX - UIUtils.dip2Px(context, 96f)
                    }
                } else {
                    /**
                     * on left
                     */
                    if (partRight <= -margin) {
                        /**
                         * lite on left bounds
                         */
                        toIsRight = false
                        toIsLite = true
                        // Example: X −200 gives −200 + 120 = −80 ≤ −30, so lite at −204; X −100
                        // gives 20, so normal at −120.
                        toTranslateX = -customWidth / 2
                    } else {
                        /**
                         * normal on left bounds
                         */
                        toIsRight = false
                        toIsLite = false
                        toTranslateX = -UIUtils.dip2Px(context, 40f)
                    }
                }
                // Bounds come from safeAreas only, never liteSafeAreas, with drawArea as the
                // fallback, and max is tested before min. Example in the feed area on the right: Y
                // 1900 clamps to 1740 and Y 300 clamps to 405.
                val limit = getCurrentSafeArea()
                val minY = if (toIsRight) limit.rightMin else limit.leftMin
                val maxY = if (toIsRight) limit.rightMax else limit.leftMax
                val toY = if (fromTranslateY >= maxY) maxY else {
                    if (fromTranslateY <= minY) minY
                    else fromTranslateY
                }

                animateTo(fromTranslateX,
                        fromTranslateY,
                        toTranslateX,
                        toY,
                        toIsLite,
                        toIsRight)
            }
        }
    }

    /**
     * measuredWidth is 0 before the first layout pass, so calls from init and restoreLastPosition
     * use defaultWidth (136dp, which is 408 px at density 3).
     */
    private fun getCustomWidth(): Float {
        val proxyResult = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 14966)
        if (proxyResult.isSupported) {
            return proxyResult.result as Float
        }

        val currentWidth = rootView.measuredWidth * 1f
        if (currentWidth > 0) {
            return currentWidth
        }
        return defaultWidth
    }

    /**
     * A move into the lite form goes through slideAndFade, which also fades to 0.4; staying normal
     * uses slideToPosition, which keeps alpha at 1.
     */
    private fun animateTo(fromTranslateX: Float,
                          fromTranslateY: Float,
                          toTranslateX: Float,
                          toTranslateY: Float,
                          toIsLite: Boolean,
                          toIsRight: Boolean) {
        if (PatchProxy.proxy(arrayOf<Any?>(fromTranslateX, fromTranslateY, toTranslateX, toTranslateY, toIsLite, toIsRight), this, changeQuickRedirect, false, 14955).isSupported) {
            return
        }

        when {
            toIsLite -> {
                /**
                 * from normal to lite
                 */
                slideAndFade(fromTranslateX,
                        fromTranslateY,
                        toTranslateX,
                        toTranslateY,
                        toIsRight,
                        true)
            }
            else -> {
                /**
                 * keep in normal status
                 */
                slideToPosition(fromTranslateX,
                        fromTranslateY,
                        toTranslateX,
                        toTranslateY,
                        toIsRight)
            }
        }
    }

    /**
     * Posted, so it starts after the current main-thread work; the target status is computed
     * inside the runnable, at the moment it runs.
     */
    private fun slideToPosition(fromTransX: Float,
                                fromTransY: Float,
                                toTransX: Float,
                                toTransY: Float,
                                toRight: Boolean) {
        if (PatchProxy.proxy(arrayOf<Any?>(fromTransX, fromTransY, toTransX, toTransY, toRight), this, changeQuickRedirect, false, 14949).isSupported) {
            return
        }
        post(object : Runnable {
            override fun run() {
                if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 14914).isSupported) {
                    return
                }

                val toStatus = computeStatus(false, toRight)
                val anim = ValueAnimator.ofFloat(0f, 1f)
                anim.duration = 350L
                anim.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
                    override fun onAnimationUpdate(animator: ValueAnimator) {
                        if (PatchProxy.proxy(arrayOf<Any?>(animator), this, changeQuickRedirect, false, 14910).isSupported) {
                            return
                        }
                        val animateValue = (animator?.animatedValue as? Float) ?: 0f
                        if (animateValue < 0) {
                            return
                        }
                        // Both axes are interpolated by the animator's value. Example: X from 700
                        // to 792 at 0.5 gives 746.
                        val newX = fromTransX + (toTransX - fromTransX) * animateValue
                        val newY = fromTransY + (toTransY - fromTransY) * animateValue
                        translationX = newX
                        translationY = newY
                    }

                })
                anim.addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {
                        if (PatchProxy.proxy(arrayOf<Any?>(animation), this, changeQuickRedirect, false, 14912).isSupported) {
                            return
                        }
                        translationX = fromTransX
                        translationY = fromTransY
                        normalContainer.alpha = 1f
                    }

                    // End and cancel commit the same state: position, full alpha, status, saved
                    // position and a queued shrink. The framework calls onAnimationEnd after
                    // onAnimationCancel, so a cancel runs both blocks; when the first shrink
                    // message fires, handleMsg removes the second queued copy.
                    override fun onAnimationEnd(animation: Animator) {
                        if (PatchProxy.proxy(arrayOf<Any?>(animation), this, changeQuickRedirect, false, 14913).isSupported) {
                            return
                        }
                        translationX = toTransX
                        translationY = toTransY

                        normalContainer.alpha = 1f
                        curStatus = toStatus
                        statusLiveData.postValue(toStatus)

                        // Saves the target position and marks it as the normal form.
                        saveLastState(toTransY, false, toRight)
                        /**
                         * restart message handler
                         */
                        messageHandler.sendEmptyMessageDelayed(autoLiteMessage, autoLiteDelay)
                    }

                    override fun onAnimationCancel(animation: Animator) {
                        if (PatchProxy.proxy(arrayOf<Any?>(animation), this, changeQuickRedirect, false, 14911).isSupported) {
                            return
                        }
                        translationX = toTransX
                        translationY = toTransY

                        normalContainer.alpha = 1f
                        curStatus = toStatus
                        statusLiveData.postValue(toStatus)
                        saveLastState(toTransY, false, toRight)

                        /**
                         * restart message handler
                         */
                        messageHandler.sendEmptyMessageDelayed(autoLiteMessage, autoLiteDelay)
                    }

                    override fun onAnimationRepeat(animation: Animator) {

                    }
                })
                animator = anim
                animator?.start()
            }
        })
    }

    /**
     * Serves both shrinking (isLite true, alpha 1 → 0.4) and expanding (false, 0.4 → 1), moving
     * and fading together over 350 ms. The progress bar shows while shrinking and hides while
     * expanding, then flips at the end; applyStatusViews later sets it by status.
     */
    private fun slideAndFade(fromTransX: Float,
                             fromTransY: Float,
                             toTransX: Float,
                             toTransY: Float,
                             toRight: Boolean,
                             isLite: Boolean) {
        if (PatchProxy.proxy(arrayOf<Any?>(fromTransX, fromTransY, toTransX, toTransY, toRight, isLite), this, changeQuickRedirect, false, 14944).isSupported) {
            return
        }
        post(object : Runnable {
            override fun run() {
                if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 14933).isSupported) {
                    return
                }
                val fromAlpha = if (isLite) 1f else 0.4f
                val toAlpha = if (isLite) 0.4f else 1f
                val toStatus = computeStatus(isLite, toRight)
                val anim = ValueAnimator.ofFloat(0f, 1f)
                anim.duration = 350L
                anim.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
                    override fun onAnimationUpdate(animator: ValueAnimator) {
                        if (PatchProxy.proxy(arrayOf<Any?>(animator), this, changeQuickRedirect, false, 14929).isSupported) {
                            return
                        }
                        val animateValue = (animator?.animatedValue as? Float) ?: 0f
                        if (animateValue < 0) {
                            return
                        }
                        val newX = fromTransX + (toTransX - fromTransX) * animateValue
                        val newY = fromTransY + (toTransY - fromTransY) * animateValue
                        // Example: shrinking at value 0.5 gives alpha 1 + (0.4 − 1) × 0.5 = 0.7.
                        val newAlpha = fromAlpha + (toAlpha - fromAlpha) * animateValue
                        translationX = newX
                        translationY = newY
                        normalContainer.alpha = newAlpha
                    }

                })
                anim.addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {
                        if (PatchProxy.proxy(arrayOf<Any?>(animation), this, changeQuickRedirect, false, 14931).isSupported) {
                            return
                        }
                        translationX = fromTransX
                        translationY = fromTransY
                        normalContainer.alpha = fromAlpha

                        progressBar.visibility = if (isLite) View.VISIBLE else View.GONE
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        if (PatchProxy.proxy(arrayOf<Any?>(animation), this, changeQuickRedirect, false, 14932).isSupported) {
                            return
                        }
                        translationX = toTransX
                        translationY = toTransY
                        normalContainer.alpha = toAlpha
                        curStatus = toStatus
                        statusLiveData.postValue(toStatus)
                        saveLastState(toTransY, isLite, toRight)
                        // Only an expansion queues the shrink again; a lite widget waits for a tap
                        // or a drag.
                        if (!isLite) {
                            progressBar.visibility = View.VISIBLE
                            messageHandler.sendEmptyMessageDelayed(autoLiteMessage, autoLiteDelay)
                        } else {
                            progressBar.visibility = View.GONE
                        }
                    }

                    // Same commit as onAnimationEnd, which the framework also calls after a
                    // cancel.
                    override fun onAnimationCancel(animation: Animator) {
                        if (PatchProxy.proxy(arrayOf<Any?>(animation), this, changeQuickRedirect, false, 14930).isSupported) {
                            return
                        }
                        translationX = toTransX
                        translationY = toTransY
                        normalContainer.alpha = toAlpha
                        curStatus = toStatus
                        statusLiveData.postValue(toStatus)
                        saveLastState(toTransY, isLite, toRight)
                        if (!isLite) {
                            progressBar.visibility = View.VISIBLE
                            messageHandler.sendEmptyMessageDelayed(autoLiteMessage, autoLiteDelay)
                        } else {
                            progressBar.visibility = View.GONE
                        }
                    }

                    override fun onAnimationRepeat(animation: Animator) {

                    }
                })
                animator = anim
                animator?.start()
            }
        })
    }

    /**
     * Sets the normal status first, so isOnRightSide falls back to translationX. Example: a lite X
     * of 876 ≥ 540 stays right, while −204 stays left. Y is kept as is and not clamped.
     */
    private fun autoHideLiteShowNormal() {
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 14976).isSupported) {
            return
        }
        Log.d("CoinWindowMoveGesture", "autoHideLiteShowNormal start")
        post(object : Runnable {
            override fun run() {
                if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 14908).isSupported) {
                    return
                }
                val newStatus: Int = if (userCenterService.hasLogin()) {
                    if (taskFinished) 6 else 3
                } else {
                    0
                }
                curStatus = newStatus
                // Uses setValue rather than postValue because this runs on the main thread and
                // isOnRightSide must see the new value immediately.
                statusLiveData.value = newStatus
                val fromTranslateX = translationX
                val fromTranslateY = translationY
                val isOnRightSide: Boolean = isOnRightSide()
                val toTranslateX = if (isOnRightSide) 2f * screenCenterX - UIUtils.dip2Px(context, 96f) else -UIUtils.dip2Px(context, 40f)
                val toTranslateY = fromTranslateY
                slideAndFade(fromTranslateX, fromTranslateY, toTranslateX, toTranslateY, isOnRightSide, false)

            }

        })
    }

    /**
     * Called directly from handleMsg without checking the status; it shrinks toward the side that
     * isOnRightSide reports and keeps Y. Example with width 408 and center 540: right X is 876,
     * left X is −204.
     */
    private fun autoHideNormalShowLite() {
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 14964).isSupported) {
            return
        }
        Log.d("CoinWindowMoveGesture", "autoHideNormalShowLite start")
        val fromTranslateX = translationX
        val fromTranslateY = translationY
        val isOnRightSide = isOnRightSide()
        val width = getCustomWidth()
        val toTranslateX = if (isOnRightSide) 2f * screenCenterX - width / 2 else -width / 2
        val toTranslateY = fromTranslateY
        slideAndFade(fromTranslateX, fromTranslateY, toTranslateX, toTranslateY, isOnRightSide, true)
    }

    /**
     * Acts only on the autoLiteMessage code, and clears any other pending copies before shrinking.
     */
    override fun handleMsg(msg: Message?) {
        if (PatchProxy.proxy(arrayOf<Any?>(msg), this, changeQuickRedirect, false, 14977).isSupported) {
            return
        }
        if (autoLiteMessage == msg?.what) {
            messageHandler.removeMessages(autoLiteMessage)
            autoHideNormalShowLite()
        }
    }

    /**
     * Hides only the inner root; this FrameLayout keeps its position, its status and its pending
     * messages.
     */
    fun hide() {
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 14940).isSupported) {
            return
        }
        rootView.visibility = View.GONE
    }

    /**
     * Applies the area's Y bounds before making the root visible.
     */
    fun showInArea(area: Int) {
        if (PatchProxy.proxy(arrayOf<Any?>(area), this, changeQuickRedirect, false, 14954).isSupported) {
            return
        }
        switchArea(area)
        rootView.visibility = View.VISIBLE
    }

    /**
     * Returns early for the same area, so repeated calls do nothing. A bound from liteSafeAreas is
     * used once and removed; otherwise safeAreas is searched, and after that drawArea is used.
     */
    private fun switchArea(area: Int) {
        if (PatchProxy.proxy(arrayOf<Any?>(area), this, changeQuickRedirect, false, 14943).isSupported) {
            return
        }
        if (currentArea == area) {
            return
        }
        /**
         * try to get lite scheme safe areas first
         */
        currentArea = area
        var currentSafeArea: SafeArea? = null
        if (!liteSafeAreas.isEmpty()) {
            currentSafeArea = findSafeArea(area, liteSafeAreas)
            currentSafeArea?.let {
                liteSafeAreas.remove(it)
            }
        }
        /**
         * get from default safe areas
         */
        if (currentSafeArea == null) {
            currentSafeArea = findSafeArea(area, safeAreas)
        }
        // Falls back to drawArea bounds when the code is in neither list.
        if (currentSafeArea == null) {
            currentSafeArea = drawArea
        }

        // Cancelling first lets a running slide commit its target X and Y through its cancel
        // listener, so the side test below sees the final position; a running reward fade is
        // cancelled too, which hides its text.
        animator?.let {
            if (it.isRunning) {
                animator?.cancel()
            }
        }

        // The side is taken from the view's center, not from the status. Example: X 792 with width
        // 408 gives 996 ≥ 540, so right.
        val isOnRightSide = (translationX + getCustomWidth() / 2) >= screenCenterX

        val minY = if (isOnRightSide) currentSafeArea.rightMin else currentSafeArea.leftMin
        val maxY = if (isOnRightSide) currentSafeArea.rightMax else currentSafeArea.leftMax
        val fromTranslateY = translationY
        // Min is tested before max, and Y is set directly with no animation and no save. Example:
        // the lite feed entry on the right pins any Y to bottomTranslationLimit, such as 1740.
        val toTranslateY = if (fromTranslateY < minY) minY else {
            if (fromTranslateY > maxY) maxY else fromTranslateY
        }

        if (toTranslateY == fromTranslateY) {
            return
        }
        translationY = toTranslateY
    }

    /**
     * Returns the first entry whose area equals the code, or null.
     */
    private fun findSafeArea(area: Int, arrayList: ArrayList<SafeArea>): SafeArea? {
        val proxyResult = PatchProxy.proxy(arrayOf<Any?>(area, arrayList), this, changeQuickRedirect, false, 14962)
        if (proxyResult.isSupported) {
            return proxyResult.result as SafeArea?
        }
        if (arrayList.isEmpty()) {
            return null
        }
        arrayList.let {
            for (safeArea in it) {
                if (area == safeArea.area) {
                    return safeArea
                }
            }
        }
        return null
    }

    /**
     * Matches currentArea against safeAreas only; codes without an entry get drawArea.
     */
    private fun getCurrentSafeArea(): SafeArea {
        val proxyResult = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 14942)
        if (proxyResult.isSupported) {
            return proxyResult.result as SafeArea
        }
        safeAreas.let {
            for (safeArea in it) {
                if (currentArea == safeArea.area)
                    return safeArea
            }
        }
        return drawArea
    }

    /**
     * show type of the current status, used for event logging
     */
    fun getCurShowType(): String {
        val proxyResult = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 14956)
        if (proxyResult.isSupported) {
            return proxyResult.result as String
        }
        Log.d("CoinWindowMoveGesture", "getCurShowType curStatus = $curStatus")
        // Groups the codes: logged out 0–2, logged-in normal 3, logged-in lite 4–5, finished 6–8.
        // Codes outside 0..8 give the empty string, which reportCurShowType skips. Reads
        // curStatus, which updates synchronously, unlike the LiveData value.
        return when (curStatus) {
            0, 1, 2 -> "not_login"
            3 -> "dynamic_show"
            4, 5 -> "little"
            6, 7, 8 -> "task_finish"
            else -> ""
        }
    }

    private fun reportCurShowType() {
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 14965).isSupported) {
            return
        }
        val showType = getCurShowType()
        if (showType.isNullOrEmpty()) {
            return
        }
        // Only CellTypeIds.typeOne logs as "feed"; any other area, including one never switched
        // into, logs as "draw".
        val channel = if (CellTypeIds.typeOne == currentArea) "feed" else "draw"
        CoinIntegralHelper.logChannelShow(channel, showType)
    }

    /**
     * Per-area translationY bounds for each side; as a plain class without an equals override,
     * list removal matches by identity.
     */
    inner class SafeArea(val area: Int,
                         val leftMin: Float,
                         val leftMax: Float,
                         val rightMin: Float,
                         val rightMax: Float)
}
