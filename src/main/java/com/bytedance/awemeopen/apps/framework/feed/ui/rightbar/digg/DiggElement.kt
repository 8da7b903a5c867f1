/*
 * Presents the like (digg) button for one feed item: it creates the model, event and renderer,
 * listens for clicks, and sends digg or undigg requests through a DiggController. onBind stores
 * the FeedItemState, resets both in-progress flags, registers this presenter as a DiggObserver and
 * refreshes the counts. After that, onDiggChanged refreshes them again whenever the changed aid
 * matches the bound item. A click stops auto-play and toggles based on the controller's isDigged
 * answer. Each request sets its own in-progress flag, which blocks repeat requests until a
 * listener callback clears it.
 */
package com.bytedance.awemeopen.apps.framework.feed.ui.rightbar.digg

import com.bytedance.awemeopen.apps.framework.feed.slide.framework.SlideConfig
import android.app.Activity
import android.widget.Toast
import com.bytedance.awemeopen.service.ServiceLocator
import com.bytedance.awemeopen.apps.framework.R
import com.bytedance.awemeopen.apps.framework.base.view.toast.AosToast
import com.bytedance.awemeopen.apps.framework.feed.AosEventReporter
import com.bytedance.awemeopen.apps.framework.feed.model.FeedItemState
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.helper.AutoPlayEvents
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.element.ElementConfig
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.element.ElementPresenter
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.element.ElementRenderer
import com.bytedance.awemeopen.apps.framework.feed.ui.rightbar.RightBarItems
import com.bytedance.awemeopen.apps.framework.framework.viewpager.FeedPagerListViewModel
import com.bytedance.awemeopen.bizmodels.user.LoginSession
import com.bytedance.awemeopen.bizmodels.user.LoginTypeMapper
import com.bytedance.awemeopen.common.core.digg.DiggController
import com.bytedance.awemeopen.common.core.digg.DiggListener
import com.bytedance.awemeopen.common.core.digg.DiggObserver
import com.bytedance.awemeopen.common.feature.FeatureHost
import com.bytedance.awemeopen.infra.base.env.AoEnvironment

class DiggElement(
    val activity: Activity,
    private val vm: FeedPagerListViewModel
) :
    ElementPresenter<DiggEvent, DiggModel, SlideConfig, Any>(activity), DiggObserver {

    /**
     * This is set only in bindData; doDigg checks isInitialized, but toggleDigg, undigg,
     * updateCounts and onDiggChanged read it directly, so they need a prior bind.
     */
    private lateinit var data: FeedItemState

    /**
     * Chosen once at construction from the page config: teenager mode takes the FeatureHost
     * service, and any other page takes the DiggController service.
     */
    private val diggService: DiggController =
        if (vm.getPageConfig2().isTeenagerModel) ServiceLocator.getService(FeatureHost::class.java)
        else ServiceLocator.getService(DiggController::class.java)

    /**
     * The two directions have separate guards, so a pending digg does not block an undigg or the
     * reverse; bindData and onStop reset both.
     */
    private var diggInProgress = false
    private var undiggInProgress = false
    override fun onCreate() {
    }

    override fun onInitialize() {
        event.observeClick {
            AutoPlayEvents.tryStopAutoPlay()
            toggleDigg()
        }
    }

    override fun onBind(data: Any) {
        bindData(data as FeedItemState)
    }

    protected fun bindData(
        data: FeedItemState
    ) {
        // show() runs before updateCounts, which writes to the model only while visibility holds
        // true.
        show()
        this.data = data
        this.diggInProgress = false
        this.undiggInProgress = false
        diggService.addObserver(this)
        updateCounts()
    }

    /**
     * Unregisters this presenter from the controller; it is registered again on the next bindData.
     */
    override fun onStart() {
        diggService.removeObserver(this)
    }

    override fun onStop() {
        super.onStop()
        diggInProgress = false
        undiggInProgress = false
    }

    override fun onDiggChanged(aid: String) {
        if (aid == data.aweme.aid) {
            updateCounts()
        }
    }

    fun updateCounts() {
        if (visibility.getValue() == true) {
            model.setDiggCount(diggService.getDiggCount(activity, data.aweme))
            model.setSelected(diggService.isDigged(activity, data.aweme))
        }
    }

    /**
     * Chooses the direction from the controller's current answer: an item already digged goes to
     * undigg, and any other item gets a digg tagged from_click_right_bar.
     */
    private fun toggleDigg() {
        if (diggService.isDigged(activity, data.aweme)) {
            undigg()
            return
        }
        doDigg(DiggType.from_click_right_bar)
    }

    /**
     * This is the public entry for digg types other than a right-bar click. It returns without
     * action when nothing is bound, the item is already digged, or a digg is still pending.
     */
    fun doDigg(diggType: DiggType) {
        if (!this::data.isInitialized) {
            return
        }
        if (diggService.isDigged(activity, data.aweme)) {
            return
        }

        if (diggInProgress) {
            return
        }
        // The digg is reported before the flag is set and the request is sent, so a call stopped
        // by a guard above reports nothing.
        AosEventReporter.reportDigg(vm, data, diggType)
        diggInProgress = true
        diggService.digg(context, data.aweme,
            LoginSession(
                activity,
                LoginTypeMapper.like
            ),
            object : DiggListener {
                override fun onDestroy() {
                    super.onDestroy()
                }

                override fun onAidChanged(aid: String) {
                    super.onAidChanged(aid)
                    // Callbacks for other aids are ignored and leave the flag set; for the bound
                    // aid, the model is marked digged and takes the controller's new count.
                    if (aid == data.aweme.aid) {
                        model.setDigged(true)
                        model.setDiggCount(diggService.getDiggCount(activity, data.aweme))
                        diggInProgress = false
                    }
                }

                override fun onStart() {
                    super.onStart()
                    AosToast.makeText(context, R.string.aos_network_unavailable, Toast.LENGTH_SHORT)
                        .show()
                    diggInProgress = false
                }

                override fun onStop() {
                    super.onStop()
                    // No failure toast is shown when AoEnvironment.isTobHost is true.
                    if (!AoEnvironment.isTobHost) {
                        AosToast.makeText(context, R.string.aos_digg_failed, Toast.LENGTH_SHORT).show()
                    }
                    diggInProgress = false
                }
            })
    }

    private fun undigg() {
        if (!diggService.isDigged(activity, data.aweme)) {
            return
        }

        if (undiggInProgress) {
            return
        }

        undiggInProgress = true

        AosEventReporter.reportViewModelFeedEnter(vm, data)

        diggService.undigg(context, data.aweme,
            LoginSession(
                activity,
                LoginTypeMapper.like
            ),
            object : DiggListener {
                override fun onDestroy() {
                    super.onDestroy()
                }

                override fun onAidChanged(aid: String) {
                    super.onAidChanged(aid)
                    // Unlike the digg path, the count and selected state come through updateCounts
                    // here, so they change only while the element is visible.
                    if (aid == data.aweme.aid) {
                        model.setDigged(false)
                        updateCounts()
                        undiggInProgress = false
                    }
                }

                override fun onStart() {
                    super.onStart()
                    AosToast.makeText(context, R.string.aos_network_unavailable, Toast.LENGTH_SHORT)
                        .show()
                    undiggInProgress = false
                }

                override fun onStop() {
                    super.onStop()
                    AosToast.makeText(context, R.string.aos_operate_failed, Toast.LENGTH_SHORT).show()
                    undiggInProgress = false
                }
            })
    }


    /**
     * DiggButtonElement is used with the config's resources only when both icons are non-null; if
     * either is missing, the renderer is DiggElement2. The cast requires config to implement
     * DiggLayoutConfig.
     */
    override fun createView(): ElementRenderer<DiggEvent, DiggModel> {
        val layoutConfig = config as DiggLayoutConfig
        return if (layoutConfig.getDiggedIcon() != null && layoutConfig.getUndiggedIcon() != null) {
            DiggButtonElement(context, event, model, layoutConfig.getDiggedIcon()!!, layoutConfig.getUndiggedIcon()!!)
        } else {
            DiggElement2(context, event, model)
        }
    }

    override fun createModel(): DiggModel = DiggModel()

    override fun createEvent(): DiggEvent = DiggEvent()

    override fun createHolder(): ElementConfig {
        return RightBarItems.typeTwo
    }
}
