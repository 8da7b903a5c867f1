/*
 * A settings row with a title, an optional subtitle and an on/off switch, built as either native
 * views or a Lynx template, chosen once in the constructor. The channel id from ILynxService's
 * notification service picks the mode: a missing id gives the inflated CustomSwitch layout, and a
 * present id loads that template into a LynxContainerView with the row's data. setChecked and
 * setOnCheckedChangeListener then take the branch that matches by checking whether lynxView is
 * set. In Lynx mode the change listener is only stored, and setState is what passes a new state to
 * it.
 */
package com.evsaria.android.m_lynx.page

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.TextView
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.sdk.ttlynx.core.container.view.LynxContainerView
import com.lynx.tasm.LynxViewBuilder
import com.lynx.tasm.TemplateData
import com.evsaria.android.m_lynx.R
import com.evsaria.android.m_lynx.init.LynxComponentLoader
import com.evsaria.android.module.i_lynx.ILynxService
import com.evsaria.android.module.i_lynx.LynxCheckableView
import com.evsaria.android.module.i_lynx.LynxCheckedChangeListener
import com.evsaria.android.uikit.base.CustomSwitch

class LynxSwitchItemView : FrameLayout, LynxCheckableView {
    /**
     * Non-null only in Lynx mode; the methods below use that to tell the two modes apart.
     */
    var lynxView: LynxContainerView? = null
    /**
     * Read only by setState; setOnCheckedChangeListener fills it only in Lynx mode.
     */
    var listener: LynxCheckedChangeListener? = null

    constructor(context: Context, title: String, subtitle: String?, type: Int, isOn: Boolean) : super(context) {
        val lynxService = ServiceManager.getService(ILynxService::class.java)
        // A null service or notification service makes the safe-call chain yield a null channel
        // id.
        val channelId = lynxService?.notificationService()?.getChannelId();
        // A null or empty channel id selects the native layout; otherwise the id is used to load
        // the Lynx template.
        if (channelId.isNullOrEmpty()) {
            // Inflated with attachToRoot false, so the following addView is what places the row
            // inside this view.
            LayoutInflater.from(context).inflate(R.layout.profile_setting_content_item, this, false).apply {
                addView(this)
                findViewById<TextView>(R.id.profile_item_title).text = title
                // The subtitle view is hidden when the subtitle is null or empty and shown with
                // the text otherwise.
                if (subtitle.isNullOrEmpty()) {
                    findViewById<TextView>(R.id.profile_item_subtitle).visibility = GONE
                    findViewById<TextView>(R.id.profile_item_subtitle).text = subtitle
                } else {
                    findViewById<TextView>(R.id.profile_item_subtitle).visibility = VISIBLE
                    findViewById<TextView>(R.id.profile_item_subtitle).text = subtitle
                }

                findViewById<CustomSwitch>(R.id.profile_item_checkbox).apply {
                    isChecked = isOn
                }
            }
        } else {
            // type is used only in this Lynx branch; the isOn key is the same one setChecked later
            // updates.
            val initData = mutableMapOf(
                "title" to title,
                "subtitle" to subtitle,
                "type" to type,
                "isOn" to isOn,
                "size" to "small"
            )
            // The builder gets LynxComponentLoader as its dynamic component fetcher before the
            // container is created.
            lynxView = LynxContainerView.create2(context, LynxViewBuilder().apply {
                setDynamicComponentFetcher(LynxComponentLoader())
            }, 0)
            LynxPageUtils.loadTemplate(lynxView, channelId, TemplateData.fromMap(initData))
            lynxView?.let {
                addView(it)
            }
        }
    }

    override fun getView(): View {
        return this
    }

    override fun setChecked(checked: Boolean) {
        if (PatchProxy.proxy(arrayOf<Any?>((if (checked) 1 else 0).toByte()), this, changeQuickRedirect, false, 15745).isSupported) {
            return
        }
        // Lynx mode pushes {"isOn": checked} into the template data; native mode sets the
        // CustomSwitch directly.
        lynxView?.let {
            it.updateData(mutableMapOf("isOn" to checked))
        } ?: run {
            findViewById<CustomSwitch>(R.id.profile_item_checkbox)?.let {
                it.setChecked(checked)
            }
        }
    }

    override fun setOnCheckedChangeListener(listener: LynxCheckedChangeListener?) {
        if (PatchProxy.proxy(arrayOf<Any?>(listener), this, changeQuickRedirect, false, 15741).isSupported) {
            return
        }
        // In Lynx mode let returns Unit, so the run branch is skipped and the listener is only
        // stored.
        lynxView?.let {
            this.listener = listener
        } ?: run {
            findViewById<CustomSwitch>(R.id.profile_item_checkbox)?.let {
                it.setOnCheckedChangeListener(CheckedChangeForwarder(listener))
            }
        }
    }

    override fun setState(isOn: Boolean) {
        if (PatchProxy.proxy(arrayOf<Any?>((if (isOn) 1 else 0).toByte()), this, changeQuickRedirect, false, 15744).isSupported) {
            return
        }
        // Reports this item view as the source; with no stored listener nothing happens.
        listener?.onCheckedChanged(this, isOn)
    }

    /**
     * Passes the CompoundButton itself as the source, so native-mode listeners receive the switch,
     * while Lynx-mode setState reports the item view.
     */
    class CheckedChangeForwarder(private val listener: LynxCheckedChangeListener?) :
        CompoundButton.OnCheckedChangeListener {

        override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
            if (PatchProxy.proxy(arrayOf<Any?>(buttonView, (if (isChecked) 1 else 0).toByte()), this, changeQuickRedirect, false, 15740).isSupported) {
                return
            }
            listener?.onCheckedChanged(buttonView, isChecked)
        }

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
