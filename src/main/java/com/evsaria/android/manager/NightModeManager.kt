/*
 * Dims the app at night, either by lowering window brightness or, in the newer mode, by laying a
 * semi-transparent view over each activity's decor and each dialog's content. Two flags read from
 * settings at first use choose the mode; applyNightMode is the per-activity entry point, and one
 * shared listener registered with three dialog sources handles dialogs. Each overlay is stored as
 * a tag on the container it was made for, and that tag is how every path checks whether an overlay
 * exists. Overlays are added after the next global layout, because container sizes are zero before
 * layout.
 */
package com.evsaria.android.manager

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout

import com.evsaria.android.basebusiness.R
import com.evsaria.android.constants.SettingKeyValues
import com.evsaria.android.social.base.settings.SettingService
import com.evsaria.android.uikit.base.BaseDialogActivity
import com.evsaria.android.uikit.base.DialogShowListener
import com.evsaria.android.uikit.base.UIBaseDialogBuilder
import com.evsaria.android.uikit.base.dialog.BaseDialog
import com.evsaria.android.uikit.base.dialog.DialogShowListenerRegistry
import com.evsaria.android.utils.BrightnessHelper
import com.evsaria.android.utils.ContextSupplier

object NightModeManager {
    /**
     * Brightness read just before dimming; for example, 0.5 is stored here and 0.1 is applied.
     */
    private var savedBrightness: Float = 0f
    /**
     * Guards registerConfigListener so the callback is added to the application context at most
     * once.
     */
    private var listenerRegistered = false
    /**
     * True selects overlays and false selects the brightness path; both flags are assigned only in
     * init.
     */
    private var isNewNightMode = true
    private var localNightMode = false

    /**
     * One instance is shared by all three dialog sources, so every dialog they show reaches
     * setDialogOverlay.
     */
    private val dialogShowListener = object : DialogShowListener {
        override fun onDialogShow(dialog: Dialog, decorContent: ViewGroup?, fullscreen: Boolean) {
            setDialogOverlay(dialog, decorContent, fullscreen)
        }
    }
    
    init {
        localNightMode = SettingService.getInstance()
            .getValue(SettingKeyValues.KEYS_LOCAL_NIGHT_MODE, SettingKeyValues.DEF_LOCAL_NIGHT_MODE)
        isNewNightMode = SettingService.getInstance()
            .getValue(SettingKeyValues.KEY_NEW_NIGHT_MODE, SettingKeyValues.DEF_NEW_NIGHT_MODE, SettingKeyValues.KEY_BDS_SETTINGS)
        
        UIBaseDialogBuilder.setDialogShowListener(dialogShowListener)
        BaseDialog.addDialogShowListener(dialogShowListener)
        DialogShowListenerRegistry.addDialogShowListener(dialogShowListener)
        
        // Rotation handling is needed only when overlays will actually be shown.
        if (localNightMode && isNewNightMode) {
            registerConfigListener()
        }
    }

    fun applyNightMode(activity: Activity) {
        if (isNewNightMode) {
            refreshActivityOverlay(activity)
        } else {
            updateBrightness(activity)
        }
    }

    private fun updateBrightness(activity: Activity) {
        if (localNightMode) {
            // dim the screen to a fifth of its current brightness
            savedBrightness = BrightnessHelper.getScreenBrightness(activity)
            BrightnessHelper.setScreenBrightness(activity, savedBrightness * 0.2f)
        } else {
            BrightnessHelper.resetScreenBrightness(activity)
        }
    }

    private fun refreshActivityOverlay(activity: Activity) {
        // Dialog-style activities never get an activity overlay.
        if (activity is BaseDialogActivity) return
        
        val decor = activity.window.decorView as ViewGroup
        val existingOverlay = decor.getTag(R.id.tag_night_view) as? View
        
        if (localNightMode) {
            // A tagged overlay that is no longer a child of the decor is rebuilt; one that is
            // still attached is left alone.
            if (existingOverlay != null) {
                if (decor.indexOfChild(existingOverlay) < 0) {
                    rebuildOverlay(activity)
                }
            } else {
                // With no overlay yet, wait for layout so the decor has its real size before
                // ActivityNightLayoutListener adds one.
                decor.viewTreeObserver.addOnGlobalLayoutListener(ActivityNightLayoutListener(activity, decor))
            }
        } else {
            if (existingOverlay != null) {
                setActivityOverlay(activity, false)
            }
        }
    }

    /**
     * Activities get a solid overlay with no rounded corners that fills the whole decor.
     */
    internal fun setActivityOverlay(activity: Activity, show: Boolean) {
        val decor = activity.window.decorView as ViewGroup
        addOrRemoveOverlay(decor, true, show, false, false)
    }

    /**
     * @param decorContent 弹窗容器改变了容器就传
     */
    private fun setDialogOverlay(dialog: Dialog, decorContent: ViewGroup?, fullscreen: Boolean) {
        val window = dialog.window ?: return
        // A supplied decorContent takes priority; otherwise the window's standard content view is
        // used, and a dialog with neither gets nothing.
        val container = decorContent ?: window.findViewById<View>(android.R.id.content) as? ViewGroup ?: return
        
        val hasOverlay = container.getTag(R.id.tag_night_view) != null
        if (localNightMode) {
            if (!hasOverlay) {
                // Deferred to the first layout so the container's width and height are known when
                // the overlay is sized.
                container.viewTreeObserver.addOnGlobalLayoutListener(
                    DialogNightLayoutListener(container, decorContent, fullscreen)
                )
            }
        } else {
            if (hasOverlay) {
                addOrRemoveOverlay(container, decorContent != null, false, true, fullscreen)
            }
        }
    }

    /**
     * Adds or removes the overlay on container, keyed by its tag, so a repeated show or hide does
     * nothing. addWholeContainer makes a FrameLayout overlay MATCH_PARENT instead of the measured
     * size. needRadius picks a rounded dialog background over the plain color, and fullscreen
     * picks all-corner rounding over top-only rounding.
     */
    internal fun addOrRemoveOverlay(container: ViewGroup?, addWholeContainer: Boolean
                                   , show:Boolean, needRadius: Boolean, fullscreen:Boolean) {
        if (container == null) return
        
        val existing = container.getTag(R.id.tag_night_view) as? View
        if (show) {
            if (existing != null) return
            
            val context = container.context
            val layoutParams : ViewGroup.LayoutParams?
            val view = View(context).also {
                it.id = R.id.tag_night_view
                if (needRadius) {
                    if (fullscreen) {
                        it.setBackgroundResource(R.drawable.uikit_dialog_bg_night_with_radius)
                    } else {
                        it.setBackgroundResource(R.drawable.uikit_dialog_bg_night_with_top_radius)
                    }
                } else {
                    it.setBackgroundColor(context.resources.getColor(R.color.c14))
                }
                // Three-quarters opaque, so the content stays faintly visible underneath.
                it.alpha = 0.75f
                // Measured size, which is zero if the container has not been laid out yet.
                val width = container.width
                val height = container.height

                if (container is FrameLayout) {
                    layoutParams = if (addWholeContainer) {
                        FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                    } else {
                        FrameLayout.LayoutParams(width, height)
                    }
                    it.setLayoutParams(layoutParams)
                    container.addView(it)
                } else if (container is LinearLayout) {
                    // the overlay goes into the parent FrameLayout, inset by the container's margins and padding
                    val parentView = container.parent as ViewGroup
                    if (parentView is FrameLayout) {
                        val containerPaddingLeft = container.paddingLeft
                        val containerPaddingRight = container.paddingRight
                        val containerPaddingTop = container.paddingTop
                        val containerPaddingBottom = container.paddingBottom
                        // Example: a height of 400 with top padding 20 and bottom padding 30 gives
                        // 350, and a left margin of 16 plus left padding of 8 gives an inset of
                        // 24.
                        val finalHeight = height - containerPaddingBottom - containerPaddingTop

                        val containerLp = container.layoutParams
                        // Throws ClassCastException if the container's layout params are not
                        // margin params.
                        containerLp as ViewGroup.MarginLayoutParams
                        val finalLeftMargin = (containerLp.leftMargin + containerPaddingLeft)
                        val finalRightMargin = (containerLp.rightMargin + containerPaddingRight)
                        val finalTopMargin = (containerLp.topMargin + containerPaddingTop)
                        val finalBottomMargin = (containerLp.bottomMargin + containerPaddingBottom)

                        layoutParams = FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            finalHeight)
                        layoutParams.setMargins(finalLeftMargin, finalTopMargin, finalRightMargin, finalBottomMargin)
                        it.setLayoutParams(layoutParams)
                        parentView.addView(it)
                    }
                } else if (container is RelativeLayout) {
                    layoutParams = RelativeLayout.LayoutParams(width, height)
                    it.setLayoutParams(layoutParams)
                    container.addView(it)
                }

                it.bringToFront()
            }
            // The tag marks the container as covered, so later calls with show set to true return
            // early.
            container.setTag(R.id.tag_night_view, view)
        } else {
            if (existing == null) return
            // Clearing the tag lets a later show add a fresh overlay.
            container.removeView(existing)
            container.setTag(R.id.tag_night_view, null)
        }
    }

    private fun registerConfigListener() {
        if (listenerRegistered) return
        listenerRegistered = true
        ContextSupplier.getApplicationContext().registerComponentCallbacks(
            NightModeConfigListener()
        )
    }

    /**
     * The stale overlay and its tag are removed first; otherwise setActivityOverlay would see the
     * tag and return without adding anything.
     */
    private fun rebuildOverlay(activity: Activity) {
        if (!localNightMode) return
        val decor = activity.window.decorView as ViewGroup
        val oldOverlay = decor.getTag(R.id.tag_night_view) as? View
        decor.removeView(oldOverlay)
        decor.setTag(R.id.tag_night_view, null)
        decor.viewTreeObserver.addOnGlobalLayoutListener(
            ActivityNightReapplyListener(activity, decor)
        )
    }

}
