package com.evsaria.superb.m_feedui_common.util

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.View
import com.evsaria.android.mi.feed.repo.bean.cell.AbsFeedCell
import com.evsaria.superb.dockerbase.misc.DockerContext

/**
 * The god-comment banner's highlight: a soft pulse that runs while the cell's comments show
 * (start/stop), and a tap on the banner (toggle) that stops or restarts it.
 */
class CommentAnimator private constructor() {
    private var target: View? = null
    private var cell: AbsFeedCell? = null
    private var pulse: ObjectAnimator? = null

    fun bind(view: View?, context: DockerContext?, cell: AbsFeedCell?) {
        if (target !== view) stop()
        target = view
        this.cell = cell
    }

    fun start() {
        val view = target ?: return
        if (pulse?.isRunning == true) return
        pulse = ObjectAnimator.ofFloat(view, View.ALPHA, 1f, 0.6f, 1f).apply {
            duration = 1200L
            repeatCount = ValueAnimator.INFINITE
            start()
        }
    }

    fun stop() {
        pulse?.cancel()
        pulse = null
        target?.alpha = 1f
    }

    fun toggle() {
        if (pulse?.isRunning == true) stop() else start()
    }

    companion object {
        @JvmStatic
        fun create(): CommentAnimator = CommentAnimator()
    }
}
