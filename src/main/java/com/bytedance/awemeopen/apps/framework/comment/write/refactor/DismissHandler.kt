/*
 * Delays clearing a comment writer's statistics parameters. scheduleDismiss queues a message on
 * the main thread that runs 50 ms later, and handleMessage then sets the writer's mob params to
 * null if the writer still exists.
 */
package com.bytedance.awemeopen.apps.framework.comment.write.refactor

import android.os.Handler
import android.os.Looper
import android.os.Message
import com.bytedance.awemeopen.apps.framework.comment.api.statistics.CommentMobParameters
import com.bytedance.awemeopen.apps.framework.comment.util.CommentLogTag
import com.bytedance.awemeopen.apps.framework.comment.write.CommentWriter
import com.bytedance.awemeopen.infra.base.log.AoLog
import java.lang.ref.WeakReference

internal class DismissHandler(panel: CommentWriter) : Handler(Looper.getMainLooper()) {
    /**
     * A weak reference, so a pending message does not keep the writer alive. If the writer has
     * been collected, the message does nothing.
     */
    private val panelRef: WeakReference<CommentWriter> = WeakReference(panel)

    override fun handleMessage(msg: Message) {
        panelRef.get()?.setMobParams(null as CommentMobParameters?)
    }

    /**
     * 发送延迟消息，用来重置评论面板的参数
     */
    fun scheduleDismiss() {
        AoLog.debug(CommentLogTag.TAG, "sendDismissMessage")
        // handleMessage ignores the message code. Each call queues its own message, so repeated
        // calls clear the params again each time.
        sendEmptyMessageDelayed(0, 50)
    }
}
