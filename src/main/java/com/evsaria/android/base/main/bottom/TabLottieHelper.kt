/*
 * Drives the icons and title colours of the bottom tabs tagged home, favorite and mine through the
 * indicator holders that BottomTabManager returns. Per-style SparseArrays map small integer keys
 * to asset strings. setIconAsset either shows a drawable whose id is encoded after a prefix, or
 * applies a Lottie composition, loading it asynchronously and re-applying it to each view that
 * waited for that asset. selectTab gives the chosen tab its selected icon and colour, then
 * resetUnselectedTabs switches the other tabs to unselected ones. Scroll and feed state reach
 * updateHomeTab, which plays the home animation forward or backward when the OR of the expanded
 * and pinned flags flips.
 */
package com.evsaria.android.base.main.bottom

import android.content.Context
import android.graphics.Color
import android.util.SparseArray
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.LottieListener
import com.airbnb.lottie.LottieTask
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.evsaria.android.base.R
import com.evsaria.android.business_utils.applog.AppLogDebugUtil
import com.evsaria.android.main.BottomBarStyle
import com.evsaria.android.utils.log.Logger
import com.evsaria.superb.i_feedui.listener.FeedFragment2
import java.util.WeakHashMap
import kotlin.math.abs

class TabLottieHelper(private val context: Context) {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        /**
         * Each key is pre-incremented in declaration order, so the six keys are 1 through 6 and
         * never collide within a SparseArray.
         */
        private var tabIdCounter = 0
        private val homeSelectedIconKey = ++tabIdCounter
        private val homeUnselectedIconKey = ++tabIdCounter
        private val favoriteSelectedIconKey = ++tabIdCounter
        private val favoriteUnselectedIconKey = ++tabIdCounter
        private val mineSelectedIconKey = ++tabIdCounter
        private val mineUnselectedIconKey = ++tabIdCounter
    }

    /**
     * Maps style to key to asset string. A key missing from a style's array yields null, which
     * setIconAsset treats as cancel-only.
     */
    private val iconResMap = HashMap<BottomBarStyle, SparseArray<String>>()
    /**
     * Holds loaded compositions by asset name; the success listener fills it.
     */
    private val compositionCache = HashMap<String, LottieComposition>()
    /**
     * Holds one listened task per asset from the first request until that load succeeds or fails.
     */
    private val pendingTasks = HashMap<String, LottieTask<LottieComposition>>()
    /**
     * Holds the asset each view is still waiting for; weak keys let discarded views drop out. An
     * entry is removed whenever its view receives a drawable or cached composition, so a late load
     * cannot overwrite a newer icon.
     */
    private val animViewAssets = WeakHashMap<LottieAnimationView, String>()
    private val screenHeight: Int = context.getResources().getDisplayMetrics().heightPixels

    /**
     * The home tab counts as expanded when either flag is true; updateHomeTab compares that OR
     * before and after each change.
     */
    private var isTabExpanded = true
    private var isTabPinned = false

    var barStyle: BottomBarStyle = BottomBarStyle.LIGHT
        set(style) {
            if (PatchProxy.proxy(arrayOf<Any?>(style), this, changeQuickRedirect, false, 10133).isSupported) {
                return
            }
            field = style
        }

    init {
        // Preloads every mapped asset with no view. Prefixed entries do nothing without a view, so
        // only plain Lottie asset names would start a load here.
        initIconMaps()
        for ((_, assets) in iconResMap) {
            for (i in 0 until assets.size()) {
                val iconAsset = assets.valueAt(i)
                if (iconAsset != null) {
                    setIconAsset(null, iconAsset)
                }
            }
        }
    }

    private fun initIconMaps() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 10140).isSupported) {
            return
        }
        val lightMap = SparseArray<String>()
        // Each entry is the prefix followed by the decimal drawable id. For example, id 123
        // becomes prefix_light_icon_res123, which setIconAsset cuts back to 123.
        lightMap.put(homeSelectedIconKey, "prefix_light_icon_res${R.drawable.ic_tab_home_select_light}")
        lightMap.put(homeUnselectedIconKey, "prefix_light_icon_res${R.drawable.ic_tab_home_unselect_light}")
        lightMap.put(favoriteSelectedIconKey, "prefix_light_icon_res${R.drawable.ic_tab_favorite_select_light}")
        lightMap.put(favoriteUnselectedIconKey, "prefix_light_icon_res${R.drawable.ic_tab_favorite_unselect_light}")
        lightMap.put(mineSelectedIconKey, "prefix_light_icon_res${R.drawable.ic_tab_profile_select_light}")
        lightMap.put(mineUnselectedIconKey, "prefix_light_icon_res${R.drawable.ic_tab_profile_unselect_light}")
        iconResMap[BottomBarStyle.LIGHT] = lightMap

        val darkMap = SparseArray<String>()
        // Only three keys are set for DARK; lookups of the others return null.
        darkMap.put(homeSelectedIconKey, "prefix_dark_icon_res${R.drawable.ic_tab_home_select_dark}")
        darkMap.put(favoriteUnselectedIconKey, "prefix_dark_icon_res${R.drawable.ic_tab_favorite_unselect_dark}")
        darkMap.put(mineUnselectedIconKey, "prefix_dark_icon_res${R.drawable.ic_tab_profile_unselect_dark}")
        iconResMap[BottomBarStyle.DARK] = darkMap
    }

    // Prefixed entries carry a drawable resource id; anything else is loaded as a Lottie asset.
    private fun setIconAsset(
        lottieAnimationView: LottieAnimationView?,
        animAsset: String?,
    ) {
        if (PatchProxy.proxy(arrayOf<Any?>(lottieAnimationView, animAsset), this, changeQuickRedirect, false, 10134).isSupported) {
            return
        }
        // Null or empty only stops the current animation; the view keeps whatever icon it had.
        if (animAsset == null || animAsset.isEmpty()) {
            lottieAnimationView?.cancelAnimation()
            return
        }
        if (animAsset.startsWith("prefix_dark_icon_res")) {
            lottieAnimationView?.let { view ->
                animViewAssets.remove(view)
                val resIdStr = animAsset.substring("prefix_dark_icon_res".length)
                // A suffix that is not an integer sets nothing, but the view has still been
                // dropped from animViewAssets.
                resIdStr.toIntOrNull()?.let { view.setImageResource(it) }
            }
            return
        }
        if (animAsset.startsWith("prefix_light_icon_res")) {
            lottieAnimationView?.let { view ->
                animViewAssets.remove(view)
                val resIdStr = animAsset.substring("prefix_light_icon_res".length)
                resIdStr.toIntOrNull()?.let { view.setImageResource(it) }
            }
            return
        }

        val cachedComposition = compositionCache[animAsset]
        // A cache hit applies immediately, rewound to progress 0, with images resolved from the
        // lottie/ assets folder. With a null view, as from init, the call falls through and starts
        // a load.
        if (cachedComposition != null && lottieAnimationView != null) {
            animViewAssets.remove(lottieAnimationView)
            lottieAnimationView.setImageAssetsFolder("lottie/")
            lottieAnimationView.setComposition(cachedComposition)
            lottieAnimationView.setProgress(0f)
            return
        }

        if (lottieAnimationView != null) {
            // Remembers the latest asset this view wants, replacing any earlier wait, so only the
            // newest request is applied when its load completes.
            animViewAssets[lottieAnimationView] = animAsset
        }

        val asyncTask = LottieCompositionFactory.fromAsset(context, animAsset)
        // Listeners are attached only to the first task per asset while it is pending, so
        // overlapping requests share one callback.
        if (!pendingTasks.containsKey(animAsset)) {
            pendingTasks[animAsset] = asyncTask
            asyncTask.addListener(
                LottieListener<LottieComposition> { composition ->
                    compositionCache[animAsset] = composition
                    pendingTasks.remove(animAsset)

                    // Matches are copied out first because the recursive setIconAsset removes
                    // views from animViewAssets, which would break iteration over the live map.
                    // The recursive call now hits the cache branch.
                    val pendingViews = LinkedHashMap<LottieAnimationView, String>()
                    for ((view, asset) in animViewAssets) {
                        if (view != null && asset == animAsset) {
                            pendingViews[view] = asset
                        }
                    }
                    for ((view, asset) in pendingViews) {
                        setIconAsset(view, asset)
                    }
                }
            )
            asyncTask.addFailureListener(
                LottieListener<Throwable> { throwable ->
                    pendingTasks.remove(animAsset)
                    val message = "loadAnim: cache composition failed, animAsset=$animAsset, lottieView=$lottieAnimationView"
                    Logger.e("TabLottieHelper", message, throwable)
                    AppLogDebugUtil.log("TabLottieHelper", message)
                }
            )
        }
    }

    fun clearCaches() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 10131).isSupported) {
            return
        }
        // Tasks already running keep their listeners and will still write into compositionCache
        // when they finish.
        pendingTasks.clear()
        compositionCache.clear()
        animViewAssets.clear()
    }

    fun onScrollChanged(scrollDistance: Int) {
        if (PatchProxy.proxy(arrayOf<Any?>(scrollDistance), this, changeQuickRedirect, false, 10130).isSupported) {
            return
        }
        // Expanded follows isFeedAtTop, and pinned means a scroll of more than two screen heights
        // in either direction. With a 2000 px screen, -4500 gives 4500 > 4000, so pinned is true.
        updateHomeTab(isFeedAtTop(), abs(scrollDistance) > screenHeight * 2)
    }

    fun updateHomeState(feedAtTop: Boolean, forceExpand: Boolean) {
        if (PatchProxy.proxy(arrayOf<Any?>(feedAtTop, forceExpand), this, changeQuickRedirect, false, 10136).isSupported) {
            return
        }
        // forceExpand sets the expanded flag, and the pinned flag is kept as is.
        updateHomeTab(feedAtTop || forceExpand, isTabPinned)
    }

    private fun updateHomeTab(expanded: Boolean, pinned: Boolean) {
        if (PatchProxy.proxy(arrayOf<Any?>(expanded, pinned), this, changeQuickRedirect, false, 10141).isSupported) {
            return
        }
        // The flags are stored before the checks, so state updates even when nothing is redrawn.
        // For example, going from expanded false and pinned true to expanded true and pinned false
        // leaves both ORs true, so the method returns without animating.
        val newExpanded = expanded || pinned
        val oldExpanded = isTabExpanded || isTabPinned
        isTabExpanded = expanded
        isTabPinned = pinned
        if (oldExpanded == newExpanded) {
            return
        }
        // The redraw happens only when home is the current tab and its holder exists.
        if (BottomTabManager.getInstance().getCurrentTabTag() != "home") {
            return
        }
        val holder = BottomTabManager.getInstance().getIndicatorHolder("home") ?: return
        val iconMap = iconResMap[getTabStyle()]
        setIconAsset(holder.animView, iconMap?.get(homeSelectedIconKey))
        updateHomeLabel(holder, newExpanded, false)
        // Playback runs forward on expanding; speed -1 reverses it on collapsing.
        if (newExpanded) {
            holder.animView.speed = 1f
            holder.animView.playAnimation()
        } else {
            holder.animView.speed = -1f
            holder.animView.playAnimation()
        }
    }

    fun selectTab(tag: String?, animate: Boolean) {
        if (PatchProxy.proxy(arrayOf<Any?>(tag, animate), this, changeQuickRedirect, false, 10139).isSupported) {
            return
        }
        // A null tag, or a tag without a holder, changes nothing. A tag other than the three named
        // gets only the colour update and the reset of the other tabs.
        if (tag == null) {
            return
        }
        val holder = BottomTabManager.getInstance().getIndicatorHolder(tag) ?: return
        holder.animView.cancelAnimation()
        val style = getTabStyle(tag)
        when (tag) {
            "favorite" -> setIconAsset(holder.animView, iconResMap[style]?.get(favoriteSelectedIconKey))
            "home" -> {
                // The home label follows the combined expanded-or-pinned state.
                val expanded = isTabExpanded || isTabPinned
                setIconAsset(holder.animView, iconResMap[style]?.get(homeSelectedIconKey))
                updateHomeLabel(holder, expanded, animate)
            }
            "mine" -> setIconAsset(holder.animView, iconResMap[style]?.get(mineSelectedIconKey))
        }
        updateTextColor(holder, tag, true)
        resetUnselectedTabs(tag)
    }

    private fun resetUnselectedTabs(selectTab: String) {
        if (PatchProxy.proxy(arrayOf<Any?>(selectTab), this, changeQuickRedirect, false, 10127).isSupported) {
            return
        }
        // Style comes from the selected tag, so when home is selected its barStyle picks the
        // unselected icons of the other tabs. hasSelected is true for every tag other than
        // selectTab.
        val style = getTabStyle(selectTab)
        val tabs = BottomTabManager.getInstance().getTabTags()
        for (tag in tabs) {
            val holder = BottomTabManager.getInstance().getIndicatorHolder(tag) ?: continue
            val hasSelected = tag != selectTab
            if (hasSelected) {
                holder.animView.cancelAnimation()
                when (tag) {
                    "favorite" -> setIconAsset(holder.animView, iconResMap[style]?.get(favoriteUnselectedIconKey))
                    "home" -> {
                        setIconAsset(holder.animView, iconResMap[style]?.get(homeUnselectedIconKey))
                        updateHomeLabel(holder, false, true)
                    }
                    "mine" -> setIconAsset(holder.animView, iconResMap[style]?.get(mineUnselectedIconKey))
                }
                // The colour style is also taken from selectTab, not from the tab being reset.
                updateTextColor(holder, selectTab, false)
            }
        }
    }

    private fun updateTextColor(
        indicatorHolder: BottomTabManager.IndicatorHolder,
        tag: String,
        selected: Boolean,
    ) {
        if (PatchProxy.proxy(arrayOf<Any?>(indicatorHolder, tag, selected), this, changeQuickRedirect, false, 10128).isSupported) {
            return
        }
        // Dark colours apply only when tag is home and barStyle is DARK. The 80 alpha byte in
        // #AARRGGBB makes unselected titles about half transparent.
        val isDarkStyle = getTabStyle(tag) == BottomBarStyle.DARK
        if (isDarkStyle) {
            indicatorHolder.titleView.setTextColor(Color.parseColor(if (selected) "#EAEAEA" else "#80EAEAEA"))
        } else {
            indicatorHolder.titleView.setTextColor(Color.parseColor(if (selected) "#2B2318" else "#805A5A5A"))
        }
    }

    private fun updateHomeLabel(
        holder: BottomTabManager.IndicatorHolder,
        expanded: Boolean,
        animate: Boolean,
    ) {
        if (PatchProxy.proxy(arrayOf<Any?>(holder, expanded, animate), this, changeQuickRedirect, false, 10129).isSupported) {
            return
        }
        // Sets the same string whatever expanded and animate are.
        holder.titleView.setText(R.string.tab_home)
    }

    private fun isFeedAtTop(): Boolean {
        // Here a supported PatchProxy result is returned as the method's value instead of running
        // the body.
        val patchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 10135)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as Boolean
        }
        val manager = BottomTabManager.getInstance()
        val feedFragment = manager.getCurrentFragment() as? FeedFragment2
        var isFirstPage = false
        if (feedFragment != null) {
            val pageStateInfo = feedFragment.getFeedState()
            // True only when the current fragment is a FeedFragment2 with non-null feed state
            // whose loading state equals 1; any other fragment gives false.
            isFirstPage = pageStateInfo != null && pageStateInfo.getLoadingState() == 1
        }
        return isFirstPage
    }

    /**
     * The default tag is read at each call, so getTabStyle() follows the current tab. Only home
     * uses barStyle; every other tag gets LIGHT.
     */
    private fun getTabStyle(tag: String? = BottomTabManager.getInstance().getCurrentTabTag()): BottomBarStyle {
        val patchProxyResult = PatchProxy.proxy(arrayOf<Any?>(tag), this, changeQuickRedirect, false, 10138)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as BottomBarStyle
        }
        return if (tag == "home") barStyle else BottomBarStyle.LIGHT
    }
}
