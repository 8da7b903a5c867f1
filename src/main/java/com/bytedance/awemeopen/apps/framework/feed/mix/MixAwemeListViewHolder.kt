/*
 * Builds one row view for a RecyclerView list in code and wraps it in a view holder that keeps
 * direct references to the cover image, description, time and like count for later binding.
 * create() makes an ItemLayout, whose createRoot builds the view tree and assigns its lateinit
 * fields as each child is added. create() then passes the root and those fields to the holder.
 * Kotlin evaluates the constructor arguments left to right, so itemLayout.view is read before any
 * field. A field read before createRoot has run throws, because lateinit fields start unset.
 */
package com.bytedance.awemeopen.apps.framework.feed.mix

import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bytedance.awemeopen.apps.framework.R
import com.bytedance.awemeopen.infra.base.image.AoImageView
import com.bytedance.awemeopen.writtenlayout.WrittenLayoutBase

import kotlin.math.roundToInt

class MixAwemeListViewHolder(
        itemView: View,
        val img: AoImageView,
        val desc: TextView,
        val time: TextView,
        val likeCount: TextView
) : RecyclerView.ViewHolder(itemView) {

    companion object {
        fun create(context: Context): MixAwemeListViewHolder {
            val itemLayout = ItemLayout(context)
            return MixAwemeListViewHolder(
                    itemLayout.view,
                    itemLayout.img,
                    itemLayout.desc,
                    itemLayout.time,
                    itemLayout.likeCount
            )
        }

        /**
         * The four lateinit fields are set only inside the createRoot lambdas, so they are valid
         * only after the view has been built.
         */
        private class ItemLayout(private val hostContext: Context) : WrittenLayoutBase(hostContext) {
            lateinit var img: AoImageView
            lateinit var desc: TextView
            lateinit var time: TextView
            lateinit var likeCount: TextView

            override fun createView(): View = createRoot()

            /**
             * Each row is 108dp tall: a 64x84dp centre-cropped cover with a 16dp start margin,
             * then a vertical text column. The column's 18dp top and bottom margins leave it 108 -
             * 36 = 72dp for its content.
             */
            protected fun createRoot(): LinearLayout = linearLayout(
                    LinearLayout.HORIZONTAL, matchLparams().dpHeight(108f)
            ) {
                setGravity(Gravity.CENTER_VERTICAL)

                img = add(
                        AoImageView(hostContext),
                        wrapLinearLayoutParams().dpWidth(64f).dpHeight(84f).margins(dpToPx(16f), 0, 0, 0)
                ) {
                    scaleType = ImageView.ScaleType.CENTER_CROP
                }

                // This column matches the parent's width, so it fills whatever width is left after
                // the cover and the column's 12dp start and 28dp end margins.
                addLinearLayout(
                        this, LinearLayout.VERTICAL,
                        matchLinearLayoutParams().margins(dpToPx(12f), dpToPx(18f), dpToPx(28f), dpToPx(18f))
                ) {
                    desc = addTextView(
                            matchLinearLayoutParams().wrapHeight()
                    ) {
                        // Long descriptions stop at two lines and end with an ellipsis, so the row
                        // height stays fixed.
                        maxLines = 2
                        ellipsize = TextUtils.TruncateAt.END
                        setTextSize(15f)
                        setTextColor(Color.WHITE)
                        // Adds a shadow with a radius of 1 that is shifted 1 pixel down, drawn in
                        // the aos_sd_tertiary color.
                        setShadowLayer(
                                1f, 0f, 1f,
                                resources.getColor(R.color.aos_sd_tertiary)
                        )
                    }

                    // Spacer that pushes the bottom row down
                    addViewTo(
                            applyWeight(wrapLinearLayoutParams().dpWidth(1f).dpHeight(0f), 1f)
                    )

                    // The bottom row holds the time, then a 16dp like icon 18dp to its right, then
                    // the like count. The weighted spacer above keeps this row at the bottom of
                    // the column.
                    addLinearLayout(
                            this, LinearLayout.HORIZONTAL, wrapLinearLayoutParams()
                    ) {
                        setGravity(Gravity.CENTER_VERTICAL)
                        time = addTextView(
                                wrapLinearLayoutParams()
                        ) {
                            setTextSize(13f)
                            setTextColor(resources.getColor(R.color.aos_const_text_inverse4))
                        }

                        imageView(
                                wrapLinearLayoutParams().dpWidth(16f).dpHeight(16f).margins(dpToPx(18f), 0, 0, 0)
                        ) {
                            setImageResource(R.drawable.aos_aweme_list_item_like)
                        }

                        likeCount = addTextView(
                                wrapLinearLayoutParams()
                        ) {
                            setTextSize(13f)
                            setTextColor(resources.getColor(R.color.aos_const_text_inverse4))
                        }
                    }
                }
            }
        }
    }
}

/**
 * Scales using the system display metrics rather than hostContext, then rounds to the nearest
 * pixel. For example, at a density of 2.75, 16dp becomes 44px and 12dp becomes 33px.
 */
private fun dpToPx(value: Float): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, Resources.getSystem().displayMetrics).roundToInt()
