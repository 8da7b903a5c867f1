/*
 * Shows a Lynx template as a popup inside a dialog fragment, using a slide, centred dialog or
 * bottom sheet frame chosen by the popup config's mode, and tracks open popups in two shared
 * lists. A popup must be built through create, which stores the activity and config before the
 * fragment is shown. onViewCreated then defers constructUIBody until the root view has been laid
 * out; that step builds the Lynx container, its JS bridge and initial props, and starts the
 * template load. Load success registers the popup as active, and onDestroy moves it to the pending
 * list until its Lynx view is released after a short delay. The trigger origin and lastContainerID
 * let one popup show, hide or restore the popup named as its predecessor.
 */
package com.bytedance.sdk.ttlynx.container.popup

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.fragment.app.FragmentManager
import com.bytedance.ies.bullet.service.base.BulletLogger
import com.bytedance.ies.bullet.service.base.IRouterAbilityProvider
import com.bytedance.ies.bullet.service.base.resourceloader.config.LoaderConfig
import com.bytedance.ies.bullet.service.base.resourceloader.config.LoaderType
import com.bytedance.ies.bullet.service.base.resourceloader.config.TaskConfig
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgeMethodProvider
import com.bytedance.ies.xbridge.XBridgeRegister
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.model.context.XContextProviderFactory
import com.bytedance.sdk.bridge.js.delegate.JsCallHandler
import com.bytedance.sdk.bridge.js.delegate.JsCallInterceptor
import com.bytedance.sdk.bridge.js.delegate.JsCallInterceptorManager
import com.bytedance.sdk.bridge.lynx.LynxActivityHelper
import com.bytedance.sdk.bridge.lynx.LynxBridgeDelegate
import com.bytedance.sdk.bridge.lynx.LynxBridgeKey
import com.bytedance.sdk.bridge.lynx.LynxDelegateBridgeModule
import com.bytedance.sdk.ttlynx.api.session.LynxSessionManager
import com.bytedance.sdk.ttlynx.api.option.LoadOptions
import com.bytedance.sdk.ttlynx.api.model.option.ResourceLoaderOption
import com.bytedance.sdk.ttlynx.api.model.TemplateFailInfo
import com.bytedance.sdk.ttlynx.container.popup.anim.AlphaFadeAnimation
import com.bytedance.sdk.ttlynx.container.popup.anim.ExitAnimProgress
import com.bytedance.sdk.ttlynx.container.popup.anim.ExitAnimType
import com.bytedance.sdk.ttlynx.container.popup.anim.IPopupAnimation
import com.bytedance.sdk.ttlynx.container.popup.mode.BottomSheetConfig
import com.bytedance.sdk.ttlynx.container.popup.mode.BottomSheetContainer
import com.bytedance.sdk.ttlynx.container.popup.mode.BottomSheetListener
import com.bytedance.sdk.ttlynx.container.popup.mode.BackPressListener
import com.bytedance.sdk.ttlynx.container.popup.mode.DialogModeConfig
import com.bytedance.sdk.ttlynx.container.popup.mode.DialogPopupMode
import com.bytedance.sdk.ttlynx.container.popup.mode.EdgeOffset
import com.bytedance.sdk.ttlynx.container.popup.mode.SlideModeConfig
import com.bytedance.sdk.ttlynx.container.popup.mode.SlidePopupMode
import com.bytedance.sdk.ttlynx.core.TtLynxServices
import com.bytedance.sdk.ttlynx.core.container.view.LoadStateListener
import com.bytedance.sdk.ttlynx.core.container.view.LynxContainerView
import com.bytedance.sdk.ttlynx.core.container.view.ViewConfig
import com.bytedance.sdk.ttlynx.core.monitor.ErrorCodeUtils
import com.bytedance.sdk.ttlynx.core.monitor.PerfTracer
import com.bytedance.sdk.ttlynx.core.template.provider.LocalTemplateProvider
import com.bytedance.sdk.ttlynx.container.ContainerRegistry
import com.bytedance.sdk.ttlynx.container.bridge.DefaultBridgeMethods
import com.bytedance.sdk.ttlynx.container.utils.ParamMapConverter
import com.bytedance.sdk.ttlynx.container.utils.getParam
import com.bytedance.sdk.ttlynx.container.utils.toLoaderTypes
import com.lynx.react.bridge.JavaOnlyArray
import com.lynx.tasm.LynxError
import com.lynx.tasm.LynxViewBuilder
import com.lynx.tasm.LynxViewClient
import com.lynx.tasm.TemplateData
import com.lynx.tasm.ThreadStrategyForRendering
import org.json.JSONObject

/**
 * Implements the router ability interface by reporting bid, schema, channel and bundle from the
 * config, and by closing through dismiss; these getters need init to have run, because config is
 * lateinit.
 */
open class TTLynxPopUpFragment : AppCompatDialogFragment(), IRouterAbilityProvider {

    @SuppressLint("CI_ByteDanceKotlinRules_Class_Camel_Case")
    interface ICancelableProvider {
        /**
         * Passed into every popup frame's config; the implementation below answers it from the
         * mask-closing settings.
         */
        fun isCancelable(): Boolean
    }

    /**
     * Both lists are shared by every popup instance. A popup enters the active list when its
     * template loads, moves to the pending list in onDestroy, and leaves the pending list about
     * 100 ms later when its Lynx view is destroyed.
     */
    companion object {
        // 所有已弹出且没有消失到正常流程的fragment
        private val activeFragments = mutableListOf<TTLynxPopUpFragment>()
        // destroyed popups whose Lynx view has not been released yet
        private val pendingFragments = mutableListOf<TTLynxPopUpFragment>()

        /**
         * Returns a copy, so callers can iterate while popups register or unregister.
         */
        fun snapshotFragments(): List<TTLynxPopUpFragment> {
            return ArrayList(activeFragments)
        }

        /**
         * Passing null for the factory lambda also yields a plain instance, so a subclass only
         * comes from a non-null lambda. The start mark here pairs with prepare_component_end,
         * which createLynxView records under the same session ID.
         */
        fun create(
            act: Activity,
            config: PopUpConfig,
            createTTLynxPopUpFragment: (() -> TTLynxPopUpFragment)? = { TTLynxPopUpFragment() },
        ): TTLynxPopUpFragment {
            val fragment = createTTLynxPopUpFragment?.invoke() ?: TTLynxPopUpFragment()
            PerfTracer.ContainerMonitor.markEvent(
                config.sessionId,
                "prepare_component_start",
                System.currentTimeMillis(),
            )
            // init must run before the fragment is shown, because onViewCreated and onDestroy both
            // bail out when act or config is unset.
            fragment.init(act, config)
            return fragment
        }

        /**
         * Called from onLoadSuccess, so a popup whose template never loads can never be found by
         * container ID; a second load success would add the same instance again.
         */
        fun register(controller: TTLynxPopUpFragment) {
            activeFragments.add(controller)
        }

        fun unregister(controller: TTLynxPopUpFragment) {
            activeFragments.remove(controller)
            // After the removal, the last remaining active popup calls showContent on itself, but
            // only when its own trigger origin is 3.
            val maxFragment = activeFragments.lastOrNull()
            maxFragment?.restoreIfNeeded()
            // The popup stays here until destroyLynxViewDelayed runs, so findPendingByContainerId
            // can still reach a popup whose view is being torn down.
            pendingFragments.add(controller)
        }

        fun removePending(controller: TTLynxPopUpFragment) {
            pendingFragments.remove(controller)
        }

        /**
         * Only popups that have loaded and are not yet destroyed can be found; returns the first
         * match or null.
         */
        fun findByContainerId(containerID: String): TTLynxPopUpFragment? {
            return activeFragments.find { it.getContainerKey() == containerID }
        }

        fun findPendingByContainerId(containerID: String): TTLynxPopUpFragment? {
            return pendingFragments.find { it.getContainerKey() == containerID }
        }
    }

    private lateinit var act: Activity
    /**
     * Reading config before init throws, which is why the lifecycle entry points check
     * isInitialized first.
     */
    lateinit var config: PopUpConfig

    /**
     * Set in createLynxView, which runs only after layout, so the event, show and hide calls made
     * before then are skipped.
     */
    private var lynxView: LynxContainerView? = null
    private var popupView: BottomSheetListener? = null
    /**
     * The current frame's show and hide controller, used when another popup shows, hides or
     * restores this one.
     */
    private var popupController: BackPressListener? = null
    /**
     * A one-shot callback stored by hideAndWaitResume. It runs and is then cleared when a dialog
     * or bottom sheet frame reports that it finished without dismissing; the slide frame never
     * runs it.
     */
    private var pendingCallback: (() -> Unit)? = null
    private var contentView: View? = null
    /**
     * Becomes true on load success or on any received error. The mask rule reads it only when
     * closeByMask and closeByMaskUntilLoaded are both set.
     */
    private var cancelable = false

    /**
     * pendingResume stays null until the runtime-ready post sets it to true; resumed is null
     * before the first onResume and then follows resume and pause.
     */
    private var pendingResume: Boolean? = null
    private var resumed: Boolean? = null

    /**
     * Built lazily from context!!, so it must first be read while the fragment is attached;
     * onCreateView returns it, and the chosen frame is added to it.
     */
    private val mContentFrameLayout: FrameLayout by lazy {
        FrameLayout(context!!).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }

    private val bridgeDelegate = LynxBridgeDelegate()
    private var dismissOnBackEnabled = true

    /**
     * Computed once per instance from hashCode and used as the container ID in events, initial
     * props and lookups.
     */
    private val containerId: String = hashCode().toString()
    /**
     * Filled from the schema's query parameters in createLynxView and sent to the template as the
     * queryItems prop.
     */
    private val queryParams: MutableMap<String, String> = mutableMapOf()
    /**
     * Added to the global interceptor manager in registerJsBridge and removed in onDestroy.
     */
    private val jsInterceptor = JsCallInterceptor()
    /**
     * Set to GESTURE by back press and to JSB by dismissAllowingStateLoss, and defaulted to
     * TAP_MASK in onDismiss.
     */
    private var closeReason = PopupCloseReason.UNKNOWN
    /**
     * applyConfig may set RIGHT_OUT, but constructUIBody replaces it with ALPHA_OUT or BOTTOM_OUT
     * unless disableExtraUX is set.
     */
    private var exitAnimType: ExitAnimType = ExitAnimType.NONE
    private var exitAnimProgress: ExitAnimProgress = ExitAnimProgress.NONE
    private var extraData: HashMap<Any, Any>? = null
    fun setExitAnimType(animType: ExitAnimType) {
        this.exitAnimType = animType
    }

    /**
     * Null when disableExtraUX is set, which turns every reset and animateIn call into a no-op;
     * otherwise it fades the root frame.
     */
    private val maskViewAnimation: IPopupAnimation? by lazy {
        if (config.disableExtraUX) return@lazy null
        AlphaFadeAnimation(mContentFrameLayout)
    }

    private val cancelableProvider by lazy {
        object : ICancelableProvider {
            override fun isCancelable(): Boolean {
                // Example: with closeByMask and closeByMaskUntilLoaded both true, this returns
                // false until the template loads or reports an error, then true. With closeByMask
                // false, it returns false.
                return if (config.closeByMask && config.closeByMaskUntilLoaded) {
                    cancelable
                } else {
                    config.closeByMask
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return mContentFrameLayout
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Guards against a fragment that was not built through create, for instance one the
        // framework rebuilds with its no-arg constructor after state restore; such a fragment is
        // dismissed at once.
        if (!this::act.isInitialized || !this::config.isInitialized) {
            BulletLogger.printLog("act and config is not init, dismiss dialog fragment", tag = "popup")
            dismissAllowingStateLoss()
            return
        }
        applyConfig()
        // Posting waits for layout so the view's width and height are measured; the dialog and
        // bottom sheet frames use them as fallback sizes.
        view.post {
            constructUIBody(view.width, view.height)
        }
        view.setBackgroundColor(Color.parseColor(config.maskColor))
        maskViewAnimation?.reset()
        // This runs as the view is created, so the predecessor is looked up by lastContainerID in
        // the active list before this popup registers itself.
        updateFragmentStack()
    }

    private fun applyConfig() {
        // Only this one value is mapped; any other value leaves the exit type unchanged.
        if (config.exitAnimateType == "left_ease_out") {
            exitAnimType = ExitAnimType.RIGHT_OUT
        }
        // When allowClosed is false, the back press is ignored entirely.
        dismissOnBackEnabled = config.allowClosed
    }

    override fun onResume() {
        super.onResume()
        resumed = true
        // resumed was just set to true, so onShow fires here only after the runtime-ready post has
        // set pendingResume; before that, resumeLynxView calls onShow itself.
        if (pendingResume == resumed) {
            lynxView?.onShow()
        }
        // Registers the activity helper with the current activity again on every resume.
        LynxActivityHelper.registerLynActivityHelper(activity)
    }

    override fun onPause() {
        super.onPause()
        resumed = false
        // Like onResume, onHide is called only once the runtime is ready.
        if (pendingResume == true) {
            lynxView?.onHide()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = object : TTLynxPopUpDialog(context) {
            // With blockBackPress set, the press is forwarded to the template as a back-press
            // event carrying this containerID, and the popup stays open; otherwise it closes with
            // reason GESTURE.
            override fun onBackPressed() {
                if (!dismissOnBackEnabled) {
                    return
                }
                if (!config.blockBackPress) {
                    closeReason = PopupCloseReason.GESTURE
                    super.onBackPressed()
                } else {
                    sendEvent("bulletOnBackPressAction", JSONObject().apply {
                        put("containerID", getContainerKey())
                    })
                }
            }

            // Any exception thrown by the dialog's own dismiss is swallowed.
            override fun dismiss() {
                runCatching {
                    super.dismiss()
                }
            }
        }
        // ownerActivity is set only when the fragment is attached to an activity.
        activity?.let {
            dialog.ownerActivity = it
        }
        return dialog
    }

    override fun onStop() {
        super.onStop()
        runCatching {
            dialog?.show()
        }
    }

    /**
     * Does nothing until createLynxView has set lynxView.
     */
    fun sendEvent(name: String, params: JSONObject) {
        lynxView?.emitEvent(name, params)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Same guard as onViewCreated: an uninitialised fragment never created a Lynx view, bridge
        // or registration that would need undoing.
        if (!this::act.isInitialized || !this::config.isInitialized) {
            return
        }
        val data = JSONObject().apply {
            put("containerID", getContainerKey())
        }
        val jsonObject = JSONObject().apply {
            put("data", data)
            put("eventName", "onClosePanel")
        }
        // The close notification is sent while the Lynx view is still alive, because its
        // destruction is postponed by 100 ms below.
        sendEvent("notification", jsonObject)
        JsCallInterceptorManager.removeInterceptor(jsInterceptor)
        // Called before unregister but runs later, so removePending in the delayed task finds the
        // entry that unregister adds.
        destroyLynxViewDelayed()
        unregister(this)
        // For trigger origin 1, the popup named by lastContainerID is hidden when this popup is
        // destroyed.
        hidePreviousFragment()
        LynxSessionManager.releaseByUrl(config.schema)
        LynxSessionManager.delayLoaded(config.schema)
    }

    override fun dismiss() {
        runCatching {
            super.dismiss()
        }
    }

    fun getContainerKey(): String {
        return containerId
    }

    /**
     * Acts on the popup named by lastContainerID only if it is still in the active list: origin 0
     * shows it, origin 3 hides it with hideAndWaitResume, and other origins leave it alone.
     */
    private fun updateFragmentStack() {
        when (config.triggerOrigin) {
            0 -> {
                findByContainerId(config.lastContainerID)?.showContent()
            }

            3 -> {
                findByContainerId(config.lastContainerID)?.hideAndWaitResume()
            }
        }
    }

    private fun hidePreviousFragment() {
        when (config.triggerOrigin) {
            1 -> {
                findByContainerId(config.lastContainerID)?.hideContent()
            }
        }
    }

    /**
     * Called by unregister on whichever popup is now last in the active list.
     */
    fun restoreIfNeeded() {
        if (config.triggerOrigin == 3) {
            showContent()
        }
    }

    /**
     * Only JSB is stored; any other reason passed here is ignored, and the reason is filled in
     * later by onDismiss.
     */
    fun dismissAllowingStateLoss(closeReason: PopupCloseReason = PopupCloseReason.UNKNOWN) {
        if (closeReason == PopupCloseReason.JSB) {
            this.closeReason = closeReason
        }
        runCatching {
            super.dismissAllowingStateLoss()
        }
    }

    /**
     * Any dismissal that arrives with no recorded reason is labelled TAP_MASK; this includes
     * dismiss calls from load failures and from the frames.
     */
    override fun onDismiss(dialog: DialogInterface) {
        if (closeReason == PopupCloseReason.UNKNOWN) {
            closeReason = PopupCloseReason.TAP_MASK
        }
        super.onDismiss(dialog)
    }

    fun showContent() {
        popupController?.show()
    }

    private fun hideContent() {
        popupController?.hide()
    }

    /**
     * Example: for a dialog frame, hideAndWait runs, then the frame's callback reports false, and
     * onCloseCallback runs once and is cleared. A second call before that point replaces the
     * earlier callback.
     */
    fun hideAndWaitResume(onCloseCallback: (() -> Unit)? = null) {
        pendingCallback = onCloseCallback
        popupController?.hideAndWait()
    }

    /**
     * worldWidth and worldHeight are the measured root size. A mode value other than 0 to 3
     * creates no frame, so nothing is added to the root, although the Lynx view is still created
     * and loading.
     */
    private fun constructUIBody(worldWidth: Int, worldHeight: Int) {
        val container: LynxContainerView = createLynxView()
        // Mode 0 passes the configured width and height unchanged, without the root-size fallback
        // that the other modes use.
        when (config.mode) {
            0 -> {
                if (!config.disableExtraUX) {
                    setExitAnimType(ExitAnimType.ALPHA_OUT)
                }
                maskViewAnimation?.animateIn()
                val context = container.context
                val view: View = container
                val width = config.width
                val height = config.height
                val style = config.style
                // A top key wins over bottom, and with neither key the default EdgeOffset is used.
                // Example: {"top":0,"bottom":20} gives EdgeOffset("top", 0).
                val top: EdgeOffset = when {
                    style?.has("top") == true -> EdgeOffset("top", style.optInt("top"))
                    style?.has("bottom") == true -> EdgeOffset(
                        "bottom",
                        style.optInt("bottom"),
                    )
                    else -> EdgeOffset()
                }
                val keyboardStyle = config.keyboardStyle
                // The keyboard offset follows the same top-before-bottom rule.
                val keyboard: EdgeOffset = when {
                    keyboardStyle?.has("top") == true -> EdgeOffset(
                        "top",
                        keyboardStyle.optInt("top"),
                    )
                    keyboardStyle?.has("bottom") == true -> EdgeOffset(
                        "bottom",
                        keyboardStyle.optInt("bottom"),
                    )
                    else -> EdgeOffset()
                }
                // The slide frame's callback always dismisses, so pendingCallback is never run in
                // this mode.
                val slideMode = SlidePopupMode.create(
                    context,
                    view,
                    SlideModeConfig(
                        keyboard,
                        top,
                        config.showClose,
                        width,
                        height,
                        config.radius,
                        cancelableProvider,
                    ),
                ) { dismiss() }
                popupView = slideMode
                popupController = slideMode
                contentView = slideMode
            }
            1, 3 -> {
                if (!config.disableExtraUX) {
                    setExitAnimType(ExitAnimType.ALPHA_OUT)
                }
                maskViewAnimation?.animateIn()
                val context = container.context
                val view: View = container
                // Mode 3 differs from mode 1 only by this blur flag.
                val blurBackground = config.mode == 3
                // A non-positive configured size falls back to the root size; for example, width 0
                // on a root 1080 wide gives 1080.
                val width = if (config.width > 0) config.width else worldWidth
                val height = if (config.height > 0) config.height else worldHeight
                val dialogMode = DialogPopupMode.create(
                    context,
                    view,
                    DialogModeConfig(
                        blurBackground,
                        worldHeight,
                        worldWidth,
                        width,
                        height,
                        config.radius,
                        cancelableProvider,
                    ),
                ) { shouldDismiss ->
                    if (shouldDismiss) {
                        dismiss()
                    } else {
                        // The frame finished without dismissing, for example after hideAndWait, so
                        // the stored one-shot callback runs and is then cleared.
                        pendingCallback?.invoke()
                        pendingCallback = null
                    }
                }
                popupView = dialogMode
                popupController = dialogMode
                contentView = dialogMode
            }
            // The bottom sheet starts the mask fade through its own callback instead of
            // immediately.
            2 -> {
                if (!config.disableExtraUX) {
                    setExitAnimType(ExitAnimType.BOTTOM_OUT)
                }
                val context = container.context
                val view: View = container
                val touchLimit = config.touchLimit
                val width = if (config.width > 0) config.width else worldWidth
                val height = if (config.height > 0) config.height else worldHeight
                val sheetContainer = BottomSheetContainer.create(
                    context,
                    view,
                    BottomSheetConfig(
                        worldWidth = worldWidth,
                        worldHeight = worldHeight,
                        touchLimit = touchLimit,
                        peekWidth = width,
                        peekHeight = height,
                        radius = config.radius,
                        cancelableProvider = cancelableProvider,
                    ),
                    { maskViewAnimation?.animateIn() },
                    { shouldDismiss ->
                        if (shouldDismiss) {
                            dismiss()
                        } else {
                            pendingCallback?.invoke()
                            pendingCallback = null
                        }
                    },
                )
                popupView = sheetContainer
                popupController = sheetContainer
                contentView = sheetContainer
            }
        }
        // The frame is added only here, after the Lynx view has been created and its load has
        // started.
        contentView?.let {
            mContentFrameLayout.addView(it)
        }
    }

    private fun createInitialBundle(params: String): Bundle {
        return Bundle().apply {
            putString("initial_data", params)
        }
    }

    /**
     * The order matters: the bridge delegate is bound and lynxView is set before any load callback
     * can fire, initial props and the JS bridge are set before loadTemplate, and the end
     * performance mark is taken just before the load.
     */
    private fun createLynxView(): LynxContainerView {
        val factory = LynxContainerView.factory
        val viewConfig = ViewConfig().apply {
            this.context = act as Context
            lynxViewBuilder = createLynxViewBuilder()
            displayMode = 3
            channel = config.sessionId
        }
        val containerView = factory.createWithParams(viewConfig)
        bridgeDelegate.bindLynxView(containerView)
        lynxView = containerView
        val initialBundle = createInitialBundle(config.extras.toString())
        val uri = config.schema
        val queryParameterNames = uri.queryParameterNames
        // Each query key maps to the single value returned by getParam for it.
        for (key in queryParameterNames) {
            queryParams[key] = uri.getParam(key)
        }
        if (PopUpConfig.isFullScreen(config)) {
            config.screenWidth?.let {
                initialBundle.putInt("lynxview_width", it)
            }
            config.screenHeight?.let {
                initialBundle.putInt("lynxview_height", it)
            }
        }
        try {
            config.extraBundle?.let {
                initialBundle.putAll(it)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // A failed template load closes the popup.
        val stateListener = object : LoadStateListener {
            override fun onLoadFailed(failInfo: TemplateFailInfo) {
                super.onLoadFailed(failInfo)
                dismiss()
            }
        }
        // Load success and any received error both make the popup cancellable. Only load success
        // registers it, and only errors that ErrorCodeUtils reports as fatal close it.
        val client = object : LynxViewClient() {
            override fun onLoadSuccess() {
                super.onLoadSuccess()
                cancelable = true
                register(this@TTLynxPopUpFragment)
            }

            override fun onReceivedError(e: LynxError?) {
                super.onReceivedError(e)
                cancelable = true
                if (ErrorCodeUtils.isFatalError(e?.errorCode)) {
                    dismiss()
                }
            }

            // The runtime-ready signal drives the first onShow through resumeLynxView.
            override fun onRuntimeReady() {
                super.onRuntimeReady()
                resumeLynxView()
            }
        }
        containerView.setLynxViewObserver(stateListener)
        containerView.addLynxViewClient(client)
        val cacheController = TtLynxServices.initConfig()
        // Global props from the cache controller are copied for this popup. A cache-provided
        // containerID is kept, and queryItems is overwritten.
        val map = cacheController?.getGlobalProps()?.toMutableMap() ?: mutableMapOf()
        // If building the JSONObject fails, the map keeps whatever queryItems the global props
        // already had.
        if (queryParams.isNotEmpty()) {
            runCatching {
                map["queryItems"] = JSONObject(queryParams as Map<*, *>)
            }
        }
        if (!map.containsKey("containerID")) {
            map["containerID"] = getContainerKey()
        }
        containerView.setInitialProps(map)
        // The bridge handlers are registered before the load starts.
        registerJsBridge()
        val url = config.schema.getParam("url").orEmpty()
        val request = resolveTemplate(url)
        // Extras that fail to parse lead to a load with empty template data instead of an aborted
        // load.
        val data = try {
            TemplateData.fromString(config.extras.toString())
        } catch (e: Exception) {
            TemplateData.empty()
        }
        PerfTracer.ContainerMonitor.markEvent(
            config.sessionId,
            "prepare_component_end",
            System.currentTimeMillis(),
        )
        containerView.loadTemplate(request, data)
        return containerView
    }

    /**
     * The local config here is the container config registered for this bid and shadows the popup
     * config. A null config, or a null option from it, falls back to the default request.
     */
    protected fun resolveTemplate(url: String): ResourceLoaderOption {
        val config = ContainerRegistry.getContainerConfig(getBid())
        if (null != config) {
            val option = config.createLoaderOption(url, LoadOptions(false, false))
            if (null != option) {
                return option
            }
        }
        return createDefaultTemplateRequest(url)
    }

    protected fun createDefaultTemplateRequest(url: String): ResourceLoaderOption {
        val taskConfig = TaskConfig().apply {
            // The values 0, 1 and 2 pass through; any other value, such as 5 or -1, becomes 3.
            dynamic = when (config.geckoUpdateStrategy) {
                0 -> 0
                1 -> 1
                2 -> 2
                else -> 3
            }
        }
        LoaderConfig(false).apply {
            val loaderTypes = config.templateLoadStrategy.toLoaderTypes()
            // With no parsed strategy, the three default loader types are set in the listed order;
            // otherwise the parsed types are copied in their given order.
            if (loaderTypes.isNullOrEmpty()) {
                setLoaderTypes(mutableListOf(LoaderType.GECKO, LoaderType.CDN, LoaderType.BUILTIN))
            } else {
                setLoaderTypes(mutableListOf())
                for (type in loaderTypes) {
                    getLoaderTypes().add(type)
                }
            }
            taskConfig.loaderConfig = this
        }
        // The request is cacheable and carries the popup config's bid.
        return ResourceLoaderOption(url).apply {
            this.bid = this@TTLynxPopUpFragment.config.bid
            this.taskConfig = taskConfig
            this.isCacheable = true
        }
    }

    /**
     * The 100 ms delay keeps the view alive for the close event sent in onDestroy. The task
     * removes the pending entry before destroying the view.
     */
    private fun destroyLynxViewDelayed() {
        Handler().postDelayed(
            {
                lynxView?.warnUnknownSource()
                removePending(this)
                lynxView?.destroy()
            },
            100,
        )
    }

    /**
     * The work is posted to the view's queue; if the view is already gone, nothing runs and
     * pendingResume stays unset.
     */
    private fun resumeLynxView() {
        view?.post {
            if (resumed == true) {
                lynxView?.onShow()
            }
            // Set after the check, so a later onResume also calls onShow.
            pendingResume = true
        }
    }

    private fun init(act: Activity, config: PopUpConfig) {
        this.act = act
        this.config = config
    }

    /**
     * commitAllowingStateLoss lets the popup be shown even after the activity has saved its state;
     * the fragment is added without a container, so the dialog hosts its view.
     */
    fun showAllowingStateLoss(fragmentManager: FragmentManager, tag: String) {
        fragmentManager.beginTransaction().add(this, tag).commitAllowingStateLoss()
    }

    /**
     * Plugs bridgeDelegate into the module registered as "bridge" under the LynxBridgeKey class,
     * uses a local template provider, and takes the thread strategy from the overridable
     * getThreadStrategy. createLynxView later binds the same delegate to the created container.
     */
    open fun createLynxViewBuilder(): LynxViewBuilder {
        val xmap: MutableMap<Any, Any> = HashMap<Any, Any>()
        LynxActivityHelper.registerLynActivityHelper(getActivity() as Activity?)
        xmap[LynxBridgeKey::class.java] = bridgeDelegate
        val builder = LynxViewBuilder()
        builder.setThreadStrategyForRendering(getThreadStrategy())
        val provider = LocalTemplateProvider()
        builder.setTemplateProvider(provider)
        builder.registerModule("bridge", LynxDelegateBridgeModule::class.java, xmap)
        return builder
    }

    /**
     * Renders everything on the UI thread unless a subclass overrides this.
     */
    open fun getThreadStrategy(): ThreadStrategyForRendering {
        return ThreadStrategyForRendering.ALL_ON_UI
    }

    override fun getBid(): String {
        return config.bid
    }

    override fun getContainerId(): String {
        return getContainerKey()
    }

    override fun getSchema(): Uri {
        return config.schema
    }

    override fun getChannel(): String {
        return config.channelId
    }

    override fun getBundle(): String? {
        return config.bundleId
    }

    override fun getBulletTag(): String? {
        return super<IRouterAbilityProvider>.getBulletTag()
    }

    override fun close() {
        dismiss()
    }

    protected open fun registerJsBridge() {
        JsCallInterceptorManager.addInterceptor(jsInterceptor)
        val factory = XContextProviderFactory()
        // The factory holds the activity only through a weak reference.
        factory.registerWeakHolder(Context::class.java, activity)
        // Events sent by bridge methods are converted to a map and sent to this popup's Lynx view
        // as a one-element global event.
        factory.registerHolder(
            XBridgeMethod.JsEventDelegate::class.java,
            object : XBridgeMethod.JsEventDelegate {
                override fun sendJsEvent(eventName: String, params: XReadableMap?) {
                    val map = params?.let { ParamMapConverter.convert(it) }
                    val args = JavaOnlyArray()
                    args.pushMap(map)
                    lynxView?.sendGlobalEvent(eventName, args)
                }
            },
        )
        val register = XBridgeRegister()

        // Bridge method classes come from the container config registered for the bid, or else
        // from the defaults. Each class is instantiated reflectively, so each needs a public
        // no-arg constructor.
        val bridge = ContainerRegistry.getContainerConfig(config.bid)?.bridgeMethods ?: DefaultBridgeMethods.methods
        bridge?.forEach {
            val bridgeMethod = (it as Class<out XBridgeMethod>).newInstance()
            // Each method is registered under its own name.
            register.registerMethod(bridgeMethod.name, BridgeMethodProviderHolder(bridgeMethod, register, this, factory))
        }

        // Every registered method is exposed to JS calls through the interceptor added above.
        register.methodList.forEach { (name, provider) ->
            jsInterceptor.registerJsHandler(name, JsHandlerAdapter(provider))
        }
    }

    class JsHandlerAdapter(
        @Suppress("unused") val provider: XBridgeMethodProvider,
    ) : JsCallHandler

    @Suppress("unused")
    class BridgeMethodProviderHolder(
        private val method: XBridgeMethod,
        private val register: XBridgeRegister,
        private val fragment: TTLynxPopUpFragment,
        private val factory: XContextProviderFactory,
    ) : XBridgeMethodProvider {
        /**
         * Attaches the shared context factory to the same method instance on every call before
         * returning it.
         */
        override fun provideMethod(): XBridgeMethod {
            method.setProviderFactory(factory)
            return method
        }
    }

    enum class PopupCloseReason {
        UNKNOWN,
        TAP_MASK,
        GESTURE,
        JSB,
    }

    /**
     * Clears the extra data when the view is destroyed; the map itself is kept.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearExtraData()
    }

    fun clearExtraData() {
        extraData?.clear()
    }

    private class AfterAnimOpAction(
        private val fragment: TTLynxPopUpFragment,
        private val animEnd: () -> Unit,
    ) : () -> Unit {
        override fun invoke() {
            fragment.exitAnimProgress = ExitAnimProgress.DONE
            animEnd()
        }
    }
}
