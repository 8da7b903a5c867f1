package com.evsaria.android.superb.m_ad.pangolin.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.bykv.vk.openvk.FilterWord
import com.bykv.vk.openvk.TTVfDislike

/**
 * The app's own dislike dialog for bidding Pangle ads: one row per filter word, then the bottom
 * texts. Picking a word reports it and closes the dialog; closing it any other way reports a
 * cancel. It is placed at the vertical offset given by safeOffsets (the anchor's top on screen).
 */
class DislikeDialog(context: Context) : Dialog(context), TTVfDislike {

    private var filterWords: List<FilterWord> = emptyList()
    private var bottomTexts: List<String> = emptyList()
    private var callback: TTVfDislike.DislikeInteractionCallback? = null
    private var offsetY = 0
    private var gravity = Gravity.CENTER
    private var selected = false

    fun setDislikeInfo(words: List<FilterWord>?) {
        filterWords = words ?: emptyList()
    }

    fun setBottomText(texts: List<String>?) {
        bottomTexts = texts ?: emptyList()
    }

    /** A negative offset is taken as 0 so the dialog never starts above the screen. */
    fun safeOffsets(y: Int, gravity: Int) {
        offsetY = if (y < 0) 0 else y
        this.gravity = gravity
    }

    override fun setDislikeInteractionCallback(callback: TTVfDislike.DislikeInteractionCallback?) {
        this.callback = callback
    }

    override fun showDislikeDialog() {
        selected = false
        setContentView(buildContent())
        window?.let {
            val params = it.attributes
            params.gravity = gravity
            params.y = offsetY
            it.attributes = params
        }
        setOnDismissListener {
            if (!selected) {
                callback?.onCancel()
            }
        }
        show()
        callback?.onShow()
    }

    private fun buildContent(): LinearLayout {
        val root = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(Color.WHITE)
        }
        val padding = (16 * context.resources.displayMetrics.density).toInt()
        filterWords.forEachIndexed { index, word ->
            root.addView(TextView(context).apply {
                text = word.name
                setTextColor(Color.BLACK)
                setPadding(padding, padding, padding, padding)
                setOnClickListener {
                    selected = true
                    callback?.onSelected(index, word.name, false)
                    dismiss()
                }
            }, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
        bottomTexts.forEach { line ->
            root.addView(TextView(context).apply {
                text = line
                setTextColor(Color.DKGRAY)
                setPadding(padding, padding / 2, padding, padding / 2)
            })
        }
        return root
    }
}
