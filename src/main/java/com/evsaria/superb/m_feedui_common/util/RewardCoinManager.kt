package com.evsaria.superb.m_feedui_common.util

import android.view.View
import android.view.ViewStub
import android.widget.TextView
import com.evsaria.android.social.base.settings.SettingService

/**
 * The "reward with coins" entrance of a cell: a stub (inflated on first show) holding a container,
 * a count text and an optional icon (id 0: none). It shows only while the coin reward setting is
 * on; the style picks the compact (text only) or the full look and the count's text size.
 */
class RewardCoinManager(
    private val itemView: View,
    private val stubId: Int,
    private val containerId: Int,
    private val countId: Int,
    private val iconId: Int
) {
    private var container: View? = null

    private fun isEnabled(): Boolean =
        SettingService.getInstance()?.getValue(KEY_REWARD_COIN_ENABLE, false) ?: false

    private fun ensureContainer(): View? {
        container?.let { return it }
        val stub = itemView.findViewById<View>(stubId)
        if (stub is ViewStub && stub.parent != null) stub.inflate()
        container = itemView.findViewById(containerId)
        return container
    }

    /** Shows or hides the entrance as the setting says. */
    fun updateCoinEntrance() {
        if (!isEnabled()) {
            (container ?: itemView.findViewById(containerId))?.visibility = View.GONE
            return
        }
        ensureContainer()?.visibility = View.VISIBLE
    }

    fun updateCoinEntrance(compact: Boolean) {
        updateCoinEntrance()
        applyStyle(compact, null)
    }

    fun updateCoinEntrance(compact: Boolean, textSize: Float) {
        updateCoinEntrance()
        applyStyle(compact, textSize)
    }

    fun updateStyle(compact: Boolean, textSize: Float) {
        applyStyle(compact, textSize)
    }

    private fun applyStyle(compact: Boolean, textSize: Float?) {
        val root = container ?: return
        textSize?.let { root.findViewById<View>(countId)?.let { v -> (v as? TextView)?.textSize = it } }
        if (iconId != 0) root.findViewById<View>(iconId)?.visibility = if (compact) View.GONE else View.VISIBLE
    }

    companion object {
        private const val KEY_REWARD_COIN_ENABLE = "reward_coin_entrance_enable"
    }
}
