/*
 * Drives the collect button on a feed item. A bind decides whether the button shows and pushes the
 * current count and state into CollectEventHub. A tap arriving through the element event either
 * adds or removes through CollectService. The result callbacks then refresh the hub, report
 * analytics, and show a toast, a snackbar or a one-time dialog. The collected state and count are
 * read from CollectService each time they are needed rather than kept here. Two in-flight flags
 * stop repeated taps from sending duplicate requests, and a service callback refreshes the button
 * when the bound item's state changes elsewhere.
 */
package com.bytedance.awemeopen.apps.framework.feed.ui.rightbar.collect

import com.bytedance.awemeopen.apps.framework.feed.slide.framework.SlideConfig
import android.app.Activity
import com.bytedance.awemeopen.apps.framework.AosExtConfig
import com.bytedance.awemeopen.apps.framework.R
import com.bytedance.awemeopen.apps.framework.collect.dialog.AosCollectSuccessDialog
import com.bytedance.awemeopen.apps.framework.feed.AosEventReporter
import com.bytedance.awemeopen.apps.framework.feed.model.FeedItemState
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.helper.AutoPlayEvents
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.element.ElementConfig
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.element.ElementPresenter
import com.bytedance.awemeopen.apps.framework.feed.ui.rightbar.RightBarItems
import com.bytedance.awemeopen.apps.framework.framework.viewpager.FeedPagerListViewModel
import com.bytedance.awemeopen.domain.user.login.LoginHelper
import com.bytedance.awemeopen.apps.framework.utils.ToastUtils
import com.bytedance.awemeopen.bizmodels.feed.FeedCollectParams
import com.bytedance.awemeopen.bizmodels.user.LoginSession
import com.bytedance.awemeopen.bizmodels.user.LoginTypeMapper
import com.bytedance.awemeopen.common.collect.CollectCallback
import com.bytedance.awemeopen.common.collect.CollectService
import com.bytedance.awemeopen.infra.base.env.AoEnvironment
import com.bytedance.awemeopen.infra.base.settings.SettingsManager
import com.bytedance.awemeopen.infra.base.b.SharedPrefs
import com.bytedance.awemeopen.servicemanager.ServiceLocator

class CollectPresenter(
    val activity: Activity,
    vm: FeedPagerListViewModel
) : ElementPresenter<CollectEvent, CollectEventHub, SlideConfig, Any?>(activity) {
    val viewModel: FeedPagerListViewModel = vm
    private val collectService =
        ServiceLocator.instance.getService(CollectService::class.java)
    /**
     * This is assigned only in the visible branch of bindFeedItem. The toggle, refresh and
     * listener paths all read it, so they require a visible bind first, or the lateinit access
     * throws.
     */
    private lateinit var data: FeedItemState
    // Set while an add-collect request is in flight
    private var _collectSuccess = false
    // Set while a remove-collect request is in flight
    private var _cancelCollect = false
    /**
     * Registered with the service on each visible bind. It ignores changes for any aid other than
     * the bound one.
     */
    private val _collectListener = object : CollectCallback {
        override fun onCollectChanged(aid: String, isLike: Boolean) {
            if (aid == data.aweme.aid) {
                refreshCollectState(isShowLogin = true)
            }
        }
    }

    override fun onBind(data: Any?) {
        // The cast throws for null or any other type. After it, a smart cast lets data be passed
        // on as FeedItemState.
        data as FeedItemState
        bindFeedItem(data)
    }

    override fun onInitialize() {
        // Each click decides add or remove from the service's current state, not from the hub's
        // cached flag.
        event.observe { toggleCollect() }
    }

    override fun onStart() {
        // Removes the listener added by bindFeedItem. It is added again on the next visible bind.
        collectService.unregisterCollectCallback(_collectListener)
    }

    override fun createHolder(): ElementConfig {
        return RightBarItems.typeFour
    }

    private fun toggleCollect() {
        if (collectService.isCollected(activity, data.aweme)) {
            uncollect()
        } else {
            collect()
        }
    }

    private fun collect() {
        // Rechecked here, so a call on an item that is already collected does nothing.
        val collect = collectService.isCollected(activity, data.aweme)

        if (collect) {
            return
        }
        LoginHelper.checkLogin(activity, LoginTypeMapper.collect) {
            // While an add is pending, further taps return here. The flag is cleared by a success
            // for this aid or by any failure.
            if (_collectSuccess) return@checkLogin
            _collectSuccess = true
            collectService.addCollect(
                context,
                data.aweme,
                FeedCollectParams.create(),
                LoginSession(activity, LoginTypeMapper.collect)
            ) {
                it.onSuccess {
                    // Results whose aid differs from the currently bound item are ignored.
                    if (it == data.aweme.aid) {
                        val eventHub = model
                        eventHub.notifyCollectEvent()
                        refreshCollectState(isShowLogin = true)
                        _collectSuccess = false
                        AosEventReporter.reportFeedStateChange(viewModel,data)
                        // The stored flag is saved before the dialog is shown. Once it reads true,
                        // later successes take the snackbar branch instead.
                        if (isFavoriteListEnabled() && !hasShowCollectDialog()) {
                            saveCollectDialogShowState(true)
                            AosEventReporter.reportSceneClick(viewModel.getPageKey(), data)
                            // go_to reports a slide action and a click area, and close reports
                            // only a click area. show stops autoplay and dismiss reopens it.
                            AosCollectSuccessDialog(context) { btnName ->
                                if (btnName == "go_to") {
                                    AosEventReporter.reportSlideAction(viewModel.getPageKey(), "first_favorite_popup", "", data,data.aweme.logInfo?.imprId)
                                }
                                if (btnName == "go_to" || btnName == "close") {
                                    AosEventReporter.reportSceneClickArea(viewModel.getPageKey(), data, btnName)
                                }
                                if (btnName == "show") {
                                    AutoPlayEvents.stopAutoPlay()
                                }
                                if (btnName == "dismiss") {
                                    AutoPlayEvents.reopenAutoPlay()
                                }
                            }.show()
                        } else {
                            // The first lambda reports a jump, using different events depending on
                            // whether the favorite list is enabled. The second lambda reports a
                            // jump cancel.
                            CollectSnackbarHelper.showCollectSnackbar(activity, viewModel.getPageConfig2(), {
                                if (isFavoriteListEnabled()) {
                                    AosEventReporter.reportSceneJump(viewModel.getPageKey(), data, "favourite_video")
                                    AosEventReporter.reportSlideAction(viewModel.getPageKey(), "click_toast", "", data,data.aweme.logInfo?.imprId)
                                } else {
                                    AosEventReporter.reportJumpEvent(viewModel.getPageKey(), data, "favourite_video")
                                }
                            },{
                                AosEventReporter.reportJumpCancel(viewModel.getPageKey(), data, "favourite_video")
                            })
                        }
                    }
                }
                // isCollected is read after the failure, so for code 100 the toast wording follows
                // the state the item is still in.
                it.onFailure { code ->
                    CollectErrorToaster.showCollectError(context, code, collectService.isCollected(activity, data.aweme))
                    _collectSuccess = false
                }
            }
        }
    }

    private fun hasShowCollectDialog(): Boolean {
        // A missing key reads as false, so the dialog is eligible on the first successful add.
        val preference = SharedPrefs.getPreferences(name = "collect_success_dialog_show")
        return preference.getBoolean("state", false)
    }

    private fun saveCollectDialogShowState(hasShow: Boolean) {
        val preference = SharedPrefs.getPreferences(name = "collect_success_dialog_show")
        val editor = preference.edit()
        editor.putBoolean("state", hasShow)
        // apply writes asynchronously. The in-memory value is visible to the next getBoolean right
        // away.
        editor.apply()
    }

    private fun isFavoriteListEnabled(): Boolean {
        var  enable = false
        val pageConfig = viewModel.getPageConfig2()
        if (!pageConfig.isTeenagerModel) {
            // Teenager mode keeps this false. Otherwise the host check and
            // allow_home_favorite_list must both be true, and a null settings object gives false
            // through the elvis.
            enable = AoEnvironment.isTobHost && SettingsManager.getSettings("ao_favorite_config")?.optBoolean("allow_home_favorite_list", false) ?: false
        }
        return enable
    }

    private fun uncollect() {
        val collect = collectService.isCollected(activity, data.aweme)
        if (!collect) {
            return
        }
        LoginHelper.checkLogin(activity, LoginTypeMapper.collect) {
            // This is the same pending guard as in collect, but for removal. It is cleared by a
            // success for this aid or by any failure.
            if (_cancelCollect) return@checkLogin
            _cancelCollect = true
            collectService.removeCollect(
                context,
                data.aweme,
                FeedCollectParams.create(),
                LoginSession(activity, LoginTypeMapper.collect)
            ) {
                it.onSuccess {
                    if (it == data.aweme.aid) {
                        val eventHub = model
                        eventHub.notifyCollectEvent()
                        refreshCollectState(isShowLogin = true)
                        _cancelCollect = false
                        AosEventReporter.reportFeedBarClick(viewModel, data)
                        // Only the success path shows a toast here. Failures go through
                        // CollectErrorToaster.
                        ToastUtils.showToastById(context, R.string.aos_cancel_collect)
                    }
                }
                it.onFailure { code ->
                    CollectErrorToaster.showCollectError(context, code, collectService.isCollected(activity, data.aweme))
                    _cancelCollect = false
                }
            }
        }
    }

    fun refreshCollectState(isShowLogin: Boolean) {
        // Does nothing unless the element is visible, so a hidden button keeps whatever values the
        // hub last held.
        if (this.visibility.value == true) {
            val eventHub = model
            eventHub.setShowLogin(isShowLogin)
            val eventHub2 = model
            eventHub2.setCollectCount(collectService.getCollectCount(activity, data.aweme))
            val eventHub3 = model
            eventHub3.setCollected(collectService.isCollected(activity, data.aweme))
        }
    }

    protected fun bindFeedItem(data: FeedItemState) {
        // A null collect config does not hide the button, because null == false is false. Only an
        // explicit false or showCollect being false hides it.
        if (AosExtConfig.instance.getCollectConfig()?.isEnableCollect == false || !viewModel.getPageConfig2().showCollect) {
            hide()
        } else {
            show()
            // data and both flags change only in this branch, so a hidden bind keeps the previous
            // item and flags.
            this.data = data
            _collectSuccess = false
            _cancelCollect = false
            // The initial refresh passes false, while results and the service callback pass true.
            refreshCollectState(isShowLogin = false)
            collectService.registerCollectCallback(_collectListener)
        }
    }

    override fun createEvent(): CollectEvent {
        return CollectEvent()
    }

    override fun createModel(): CollectEventHub {
        return CollectEventHub()
    }

    override fun createView(): CollectElementView {
        // The view shares the same event and model instances, so its clicks reach onInitialize and
        // it receives the hub's updates.
        return CollectElementView(context, event, model)
    }
}
