/*
 * Shows a dialog pinned to the bottom of the screen that lists dislike options, one row per
 * option, and reports a tapped row to `listener` before closing. The init block runs `setupView`
 * with the constructor list. `setupView` copies that list into `options`, sets the content view
 * and window layout, wires the cancel text, and then calls `addOptionViews` to inflate the rows.
 * Rows read `listener` only when tapped, so setting it after construction still takes effect.
 */
package com.evsaria.superb.m_feedui_common.widget

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import com.bytedance.common.utility.UIUtils
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.facebook.drawee.view.SimpleDraweeView
import com.evsaria.android.mi.feed.repo.bean.option.DislikeOption
import com.evsaria.android.uikit.base.dialog.BaseDialog
import com.evsaria.android.uikit.image.FrescoHelper
import com.evsaria.superb.m_feedui_common.R

class DislikeDialog @JvmOverloads constructor(
    context: Context, dislikeOptionList: List<DislikeOption>, themeResId: Int = R.style.Theme_AppCompat_Dialog
) : BaseDialog(context, themeResId) {
    private var rootView: View? = null
    private var cancelView: TextView? = null
    private var optionContainer: LinearLayout? = null
    /**
     * Holds a copy of the constructor list, so later changes to the caller's list do not alter the
     * rows already shown.
     */
    private var options = ArrayList<DislikeOption>()
    /**
     * If this is null, tapping a row still dismisses the dialog but reports nothing.
     */
    var listener: DislikeOptionListener? = null
    /**
     * Fixed row height, computed once as `UIUtils.dip2Px(context, 46F)` and applied to every
     * option row.
     */
    private val optionHeight = UIUtils.dip2Px(context, 46F).toInt()

    interface DislikeOptionListener {
        fun onOptionSelected(position: Int, option: DislikeOption)
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    init {
        setupView(dislikeOptionList)
    }

    private fun setupView(optionList: List<DislikeOption>) {
        // When `PatchProxy` reports the call as supported, none of the setup below runs.
        if (PatchProxy.proxy(arrayOf<Any?>(optionList), this, changeQuickRedirect, false, 35682).isSupported)
            return

        // The list is cleared first so that `options` holds exactly the given list.
        this@DislikeDialog.options.clear()
        this@DislikeDialog.options.addAll(optionList)

        setCanceledOnTouchOutside(false)

        // This must come before the `findViewById` calls below, which look up views inside this
        // layout.
        setContentView(R.layout.feedui_common_double_feed_dislike_dialog)

        rootView = findViewById(R.id.ll_root)

        // If `window` is null, the layout changes, the cancel listener and the option rows are all
        // skipped.
        window?.run {
            decorView.setPadding(0, 0, 0, 0)
            //设置 Dialog在底部
            setGravity(Gravity.BOTTOM)
            val attr = window!!.attributes
            //去掉 Dialog默认的背景
            setBackgroundDrawableResource(android.R.color.transparent)
            attr.width = WindowManager.LayoutParams.MATCH_PARENT
            attr.height = WindowManager.LayoutParams.WRAP_CONTENT
            //设置 对话框的 进出动画
            setWindowAnimations(R.style.feedui_common_dislike_dialog_anim)
            setAttributes(attr)

            cancelView = findViewById(R.id.feedui_common_dislike_dialog_cancel_tv)
            optionContainer = findViewById(R.id.feedui_common_dislike_container)

            cancelView?.setOnClickListener { dismiss() }
            addOptionViews(options)
        }
    }

    private fun addOptionViews(list: ArrayList<DislikeOption>?) {
        if (PatchProxy.proxy(arrayOf<Any?>(list), this, changeQuickRedirect, false, 35683).isSupported)
            return
        // A null or empty list leaves the container with no rows.
        if (null == list || list.isEmpty()) return

        for (i in 0 until list.size) {
            val option = LayoutInflater.from(context).inflate(R.layout.feedui_common_dislike_dialog_option_item, null)
            val icon = option.findViewById<SimpleDraweeView>(R.id.feedui_common_option_item_icon)
            val desc = option.findViewById<TextView>(R.id.feedui_common_option_item_text)
            val divider = option.findViewById<View>(R.id.feedui_common_option_item_divider)
            // With three options, only the row at index 2 hides its divider.
            if (i == list.size - 1) {
                // last divider should be GONE
                divider.visibility = View.GONE
            }
            val dislikeOption = list[i]
            // A null icon hides the icon view, and the row shows text only.
            if (dislikeOption.icon != null) {
                icon.visibility = View.VISIBLE
                FrescoHelper.load(icon, dislikeOption.icon!!)
            } else {
                icon.visibility = View.GONE
            }
            desc.text = dislikeOption.text
            // Each iteration captures its own `i` and `dislikeOption`, so a tap reports that row;
            // the listener runs before the dialog dismisses.
            option.setOnClickListener {
                listener?.onOptionSelected(i, dislikeOption)
                this.dismiss()
            }
            // The row is inflated with no parent, so the full width and `optionHeight` set here
            // decide its size.
            optionContainer?.addView(option, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, optionHeight))
        }
    }
}
