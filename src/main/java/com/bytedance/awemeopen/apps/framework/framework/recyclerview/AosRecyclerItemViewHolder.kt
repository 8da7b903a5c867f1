/*
 * Base view holder that keeps bind and unbind calls in turn. bind stores the model and position
 * and then calls onBind. unbind calls onUnbind and then clears that state. When calls come out of
 * order, a debuggable build throws; other builds report the error and carry on.
 */
package com.bytedance.awemeopen.apps.framework.framework.recyclerview

import android.view.View
import androidx.annotation.IdRes
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.awemeopen.infra.base.env.AoEnvironment
import com.bytedance.awemeopen.infra.base.npth.ErrorPriority
import com.bytedance.awemeopen.infra.base.npth.ExceptionReporter

abstract class AosRecyclerItemViewHolder<Model>(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private var model: Model? = null
    private var bound = false
    private var position: Int = RecyclerView.NO_POSITION

    fun bind(model: Model, position: Int) {
        // A second bind with no unbind in between is reported in release builds, and the new model
        // still replaces the old one.
        if (bound) {
            val illegalStateMessage = "${javaClass.simpleName} already bind!"
            if (AoEnvironment.isDebuggable) {
                throw RuntimeException(illegalStateMessage)
            } else {
                ExceptionReporter.reportCustomException(ErrorPriority.p1, RECYCLER_TAG, errInfo = illegalStateMessage)
            }
        }
        this.bound = true
        this.position = position
        this.model = model
        onBind(model, position)
    }

    fun unbind() {
        // An unbind with no bind before it is reported the same way, and onUnbind still runs.
        if (!bound) {
            val illegalStateMessage = "${javaClass.simpleName} must bind before unbind!"
            if (AoEnvironment.isDebuggable) {
                throw RuntimeException(illegalStateMessage)
            } else {
                ExceptionReporter.reportCustomException(ErrorPriority.p1, RECYCLER_TAG, errInfo = illegalStateMessage)
            }
        }
        this.bound = false
        // The model and position are reset to null and NO_POSITION only after onUnbind returns.
        onUnbind()
        this.model = null
        position = RecyclerView.NO_POSITION
    }

    abstract fun onBind(model: Model, position: Int)

    abstract fun onUnbind()

    /**
     * The caller picks T through the expected type, and the lookup is limited to this item's view.
     */
    protected fun <T : View> findView(@IdRes id: Int): T = itemView.findViewById(id)

    companion object {
        private const val RECYCLER_TAG = "AosRecyclerItemViewHolder"
    }

}
