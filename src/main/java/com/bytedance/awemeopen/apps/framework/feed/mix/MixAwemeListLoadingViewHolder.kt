/*
 * Builds the RecyclerView row shown while more mix items load. The factory makes an anonymous
 * WrittenLayoutBase that builds the row and starts the indicator's animation as soon as it is
 * added. The holder keeps both the root view and the indicator, so callers can reach the animation
 * directly.
 */
package com.bytedance.awemeopen.apps.framework.feed.mix

import android.content.Context
import android.view.View
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.awemeopen.apps.framework.base.view.refresh.DoubleColorBallAnimationView
import com.bytedance.awemeopen.writtenlayout.WrittenLayoutBase

class MixAwemeListLoadingViewHolder(
    itemView: View,
    val refreshView: DoubleColorBallAnimationView
) : RecyclerView.ViewHolder(itemView) {
    companion object FACTORY {
        fun create(context: Context): MixAwemeListLoadingViewHolder {
            // A 50dp-high container with a centered 40dp loading indicator
            val layout = object : WrittenLayoutBase(context) {

                override fun createView(): View {
                    return createRootLayout()
                }

                // This is lateinit because it is set only inside createRootLayout's builder, and
                // reading it before then throws.
                lateinit var refreshView: DoubleColorBallAnimationView

                protected fun createRootLayout(): RelativeLayout {
                    return newRelativeLayout(matchLparams().dpHeight(50F)) {
                        refreshView = add(
                            DoubleColorBallAnimationView(context),
                            wrapLparams().dpWidth(40F).dpHeight(40F).centerInParent()
                        ) {
                            startAnimating()
                        }
                    }
                }
            }
            // Kotlin evaluates arguments left to right, so layout.view is read before
            // layout.refreshView.
            return MixAwemeListLoadingViewHolder(layout.view, layout.refreshView)
        }
    }
}
