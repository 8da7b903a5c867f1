/*
 * Builds card views in code from config objects instead of XML. createCard hands a
 * SmallVideoCardConfig to SmallVideoCardBuilder, whose createView returns the tree made by
 * buildCard, and then casts that view to SmallVideoCardItem. Each builder stacks a cover image, a
 * border overlay, a tag icon, a play icon and text views, taking sizes, colors, margins and text
 * styles from its config while the tree is built. Children get resource ids so that sibling layout
 * rules added later can align to them by id. MiddleVideoCardBuilder reads a lateinit config, which
 * must be set before its buildCard runs.
 */
package com.bytedance.awemeopen.apps.framework.card

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bytedance.awemeopen.apps.framework.R
import com.bytedance.awemeopen.apps.framework.card.view.SmallVideoCardView
import com.bytedance.awemeopen.apps.framework.card.view.VideoCardView
import com.bytedance.awemeopen.export.api.card.base.BaseCardMarker
import com.bytedance.awemeopen.export.api.card.middle.config.MiddleCardConfig
import com.bytedance.awemeopen.export.api.card.small.SmallVideoCardItem
import com.bytedance.awemeopen.export.api.card.small.config.SmallVideoCardConfig
import com.bytedance.awemeopen.export.api.util.color.toColor
import com.bytedance.awemeopen.infra.base.application.ApplicationHolder
import com.bytedance.awemeopen.infra.base.image.AoImageView
import com.bytedance.awemeopen.writtenlayout.WrittenLayoutBase

/**
 * Holds no fields of its own; each createCard call makes a new builder and a new view tree.
 */
object SmallVideoCardProvider : BaseCardMarker {

    /**
     * Nothing is cached, so two calls with the same config give two distinct card views.
     */
    fun createCard(cardConfig: SmallVideoCardConfig): SmallVideoCardItem {
        // Passes the application context; buildCard also constructs the root view with the
        // application rather than with the context handed to the builder.
        val view = SmallVideoCardBuilder(
            cardConfig, ApplicationHolder.application
        ).view
        // Unchecked cast: it throws ClassCastException if the builder's view is not a
        // SmallVideoCardItem.
        return view as SmallVideoCardItem
    }

    /**
     * Keeps only config; the context parameter goes straight to WrittenLayoutBase and is not
     * stored here.
     */
    class SmallVideoCardBuilder(
        private val config: SmallVideoCardConfig,
        activity: Context
    ) : WrittenLayoutBase(activity) {

        /**
         * Returns the card from buildCard; the returned type matters because createCard casts the
         * builder's view.
         */
        override fun createView(): View {
            return buildCard()
        }

        /**
         * Order of the addView calls matters: later siblings use alignBottom, alignLeft and
         * alignRight rules that name the cover id set on the first child.
         */
        protected fun buildCard(): SmallVideoCardView {
            // A null cardId is replaced with an empty string, so the view always receives a
            // non-null id.
            return SmallVideoCardView(
                ApplicationHolder.application,
                config.cardId ?: ""
            ).apply {
                layoutParams = lparams()
                // config.spacing serves as the corner radius of both the card background and the
                // bottom shadow, so their corners stay matched.
                val roundCornerRadius = config.spacing
                // Stores the radius on the view under aos_card_round_corner_radius, so code
                // holding the view can read it back with getTag.
                setTag(R.id.aos_card_round_corner_radius, roundCornerRadius)
                background = GradientDrawable().apply {
                    shape = GradientDrawable.RECTANGLE
                    // The background fill comes from config.textColor.
                    setColor(config.textColor)
                    cornerRadius = roundCornerRadius.toFloat()
                }
                // The cover is sized with width config.marginTop and height config.marginStart.
                // The border, shadow and info layout reuse these numbers or align to this view's
                // id, so changing one without the others misaligns the card.
                addView(
                    AoImageView(context), layoutParams = lparams().width(config.marginTop)
                        .height(config.marginStart), applyAction = {
                        id = R.id.aos_card_small_video_cover
                    })
                // Same size as the cover and added after it, so under the default child drawing
                // order its light border drawable paints over the cover image.
                addView(
                    AoImageView(context), layoutParams = lparams().width(config.marginTop)
                        .height(config.marginStart), applyAction = {
                        id = R.id.aos_card_small_video_cover_border
                        background =
                            ContextCompat.getDrawable(context, R.drawable.aos_card_shape_border_light)
                    })
                // Tag icon pinned to the top-left of the card.
                addView(ImageView(context), layoutParams = lparams {
                    alignParentLeft()
                    alignParentTop()
                    // The left margin uses the same config.horizontalPadding as the info layout's
                    // side padding; the top margin is a fixed 6.dp().
                    margins(config.horizontalPadding, 6.dp(), 0, 0)
                }, applyAction = {
                    id = R.id.aos_card_video_douyin_tag
                    setImageResource(R.drawable.aos_small_video_card_douyin_tag)
                })
                // Centered in the card itself, not aligned to the cover id.
                addView(
                    ImageView(context), layoutParams = lparams { centerInParent() },
                    applyAction = {
                        id = R.id.aos_card_video_play_icon
                        setImageResource(R.drawable.aos_middle_video_card_play_icon)
                    })
                // 底部阴影
                addView(ImageView(context), layoutParams = lparams {
                    width(config.marginTop)
                    // The shadow height is 20% of the cover height, truncated toward zero:
                    // marginStart 350 gives 70.0, which becomes 70, and 333 gives 66.6, which
                    // becomes 66.
                    height((config.marginStart * 0.2).toInt())
                    // Ties the shadow's bottom edge to the cover, so this rule needs the cover to
                    // keep aos_card_small_video_cover.
                    alignBottom(R.id.aos_card_small_video_cover)
                }, applyAction = {
                    id = R.id.aos_card_small_bottom_shadow
                    background = GradientDrawable().apply {
                        shape = GradientDrawable.RECTANGLE
                        // Two stops: bottomShadowStartColor first, then fully transparent.
                        colors = intArrayOf(config.coverConfig.bottomShadowStartColor, Color.TRANSPARENT)
                        cornerRadius = roundCornerRadius.toFloat()
                        gradientType = GradientDrawable.LINEAR_GRADIENT
                        // BOTTOM_TOP puts the first color at the bottom, so the start color sits
                        // on the cover's bottom edge and fades to transparent upward.
                        orientation = GradientDrawable.Orientation.BOTTOM_TOP
                    }
                })
                // 底部区域
                addLinearLayout(
                    id = R.id.aos_card_small_info_layout,
                    orientation = LinearLayout.VERTICAL,
                    layoutParams = lparams {
                        // The block's side and bottom edges follow the cover through the align
                        // rules below.
                        matchParallelParams()
                        // Left, right and bottom edges are pinned to the cover, so the title block
                        // overlays the cover's lower part. Because it is added after the shadow,
                        // it draws on top of it.
                        alignLeft(R.id.aos_card_small_video_cover)
                        alignRight(R.id.aos_card_small_video_cover)
                        alignBottom(R.id.aos_card_small_video_cover)
                    },
                    applyAction = {
                        setPadding(config.horizontalPadding, 0, config.horizontalPadding, 0)
                        addView(
                            view = TextView(context),
                            layoutParams = wrapLinearLayoutParams {
                                // Only the bottom margin is set, spacing the title off the cover's
                                // bottom edge by titleConfig.marginBottom.
                                margins(0, 0, 0, config.titleConfig.marginBottom)
                            },
                            applyAction = {
                                id = R.id.aos_card_small_video_title
                                setTextSize(config.titleConfig.textSize.toFloat())
                                setTextColor(config.titleConfig.textColor)
                                maxLines = config.titleConfig.maxLines
                                maxEms = 20
                                ellipsize = config.titleConfig.ellipsize
                                gravity = Gravity.START
                                includeFontPadding = config.titleConfig.includeFontPadding
                                setLineSpacing(
                                    config.titleConfig.lineSpacingExtra,
                                    config.titleConfig.lineSpacingMultiplier
                                )
                            })
                    })

            }
        }
    }

    /**
     * Builds the middle card: a title on top, then a cover block below it, then a row of author,
     * count and time, plus a close icon at the bottom right.
     */
    class MiddleVideoCardBuilder protected constructor() : WrittenLayoutBase(ApplicationHolder.application) {

        override fun createView(): View {
            return buildCard()
        }

        /**
         * Must be assigned before createView runs, because reading an unset lateinit throws
         * UninitializedPropertyAccessException.
         */
        private lateinit var config: MiddleCardConfig

        protected fun buildCard(): VideoCardView {
            // The config is passed to VideoCardView's constructor and also read here for every
            // layout value.
            return VideoCardView(ApplicationHolder.application, config).apply {
                // The height wraps content, so the card grows with the number of title lines and
                // the cover height.
                layoutParams = wrapLparams().wrapHeight()
                setBackgroundColor(config.textColor)
                // config.marginEnd supplies both the left and right padding, giving symmetric side
                // insets.
                setPadding(config.marginEnd, 0, config.marginEnd, 0)
                addView(
                    view = TextView(context),
                    layoutParams = lparams {
                        alignParentTop()
                        alignParentLeft()
                        // Top and bottom margins come from titleConfig; the cover block positions
                        // itself below this title's id.
                        margins(0, config.titleConfig.marginTop, 0, config.titleConfig.marginBottom)
                    },
                    applyAction = {
                        id = R.id.aos_card_middle_video_title
                        setTextSize(config.titleConfig.textSize.toFloat())
                        setTextColor(config.titleConfig.textColor)
                        maxLines = config.titleConfig.maxLines
                        ellipsize = config.titleConfig.ellipsize
                        gravity = Gravity.START
                        includeFontPadding = config.titleConfig.includeFontPadding
                        setLineSpacing(
                            config.titleConfig.lineSpacingExtra,
                            config.titleConfig.lineSpacingMultiplier
                        )
                    })
                // Groups the cover, border, tag, play icon and duration label in one container, so
                // the info row below can align to a single id.
                addRelativeLayout(
                    id = R.id.aos_card_middle_video_cover_rl,
                    layoutParams = wrapLparams {
                        matchWidth()
                        wrapHeight()
                        // Resolves only because the title was added earlier with
                        // aos_card_middle_video_title.
                        below(R.id.aos_card_middle_video_title)
                        margins(0, 0, 0, config.coverConfig.marginBottom)
                    },
                    applyAction = {
                        addView(
                            view = AoImageView(context),
                            layoutParams = wrapLparams {
                                // The cover size comes from coverConfig, while the small card
                                // takes its size from top-level config fields.
                                width(config.coverConfig.width)
                                height(config.coverConfig.height)
                                alignParentLeft()
                            },
                            applyAction = {
                                id = R.id.aos_card_middle_video_cover
                            })
                        addView(
                            view = AoImageView(context),
                            layoutParams = wrapLparams {
                                // Border overlay of the same size as the cover, added after it so
                                // it paints on top. It has no id because no rule refers to it.
                                width(config.coverConfig.width)
                                height(config.coverConfig.height)
                                alignParentLeft()
                            },
                            applyAction = {
                                background =
                                    ContextCompat.getDrawable(context, R.drawable.aos_card_shape_border_light)
                            })
                        addView(
                            view = ImageView(context),
                            layoutParams = lparams {
                                alignParentTop()
                                alignParentLeft()
                                // Fixed 8.dp() insets from the container's top-left corner, not
                                // driven by config.
                                margins(8.dp(), 8.dp(), 0, 0)
                            },
                            applyAction = {
                                id = R.id.aos_card_video_douyin_tag
                                setImageResource(R.drawable.aos_small_video_card_douyin_tag)
                            })
                        addView(
                            view = ImageView(context),
                            layoutParams = lparams {
                                // Centered in the container, which matches the card's width and
                                // wraps its content's height.
                                centerInParent()
                            },
                            applyAction = {
                                id = R.id.aos_card_video_play_icon
                                setImageResource(R.drawable.aos_middle_video_card_play_icon)
                            })
                        addView(
                            view = TextView(context),
                            layoutParams = lparams {
                                // Anchors the duration label to the cover's bottom-right corner,
                                // inset by durationConfig's right and bottom margins. Its text
                                // also gets a shadow layer with a 1.dp() radius and 0.5f.dp()
                                // offsets.
                                alignBottom(R.id.aos_card_middle_video_cover)
                                alignRight(R.id.aos_card_middle_video_cover)
                                margins(
                                    0,
                                    0,
                                    config.durationConfig.marginRight,
                                    config.durationConfig.marginBottom
                                )
                            },
                            applyAction = {
                                id = R.id.aos_card_middle_video_duration
                                setTextSize(config.durationConfig.textSize.toFloat())
                                setTextColor(config.durationConfig.textColor)
                                maxLines = config.durationConfig.maxLines
                                ellipsize = config.durationConfig.ellipsize
                                gravity = Gravity.START
                                includeFontPadding = config.durationConfig.includeFontPadding
                                setLineSpacing(
                                    config.durationConfig.lineSpacingExtra,
                                    config.durationConfig.lineSpacingMultiplier
                                )
                                setShadowLayer(
                                    1.dp().toFloat(),
                                    0.5f.dp(),
                                    0.5f.dp(),
                                    "".toColor()
                                )
                            })
                    })
                // Horizontal row placed under the cover container; CENTER_VERTICAL centers the
                // labels vertically within the row.
                addLinearLayout(
                    id = R.id.aos_card_middle_video_bottom_info,
                    orientation = LinearLayout.HORIZONTAL,
                    layoutParams = lparams {
                        matchParallelParams()
                        // Refers to the container id, so the row follows the cover block's wrapped
                        // height.
                        below(R.id.aos_card_middle_video_cover_rl)
                        margins(0, 0, 0, config.bottomInfoConfig.marginBottom)
                    },
                    applyAction = {
                        gravity = Gravity.CENTER_VERTICAL
                        addView(
                            id = R.id.aos_card_middle_video_author_name,
                            view = TextView(context),
                            layoutParams = wrapLinearLayoutParams {
                                // itemSpanMargin is the gap after the author name and after the
                                // count. The publish time, which comes last, has none, so the row
                                // has no trailing gap.
                                margins(0, 0, config.bottomInfoConfig.itemSpanMargin, 0)
                            },
                            applyAction = {
                                applyTextStyle(
                                    this,
                                    config.bottomInfoConfig.textSize,
                                    config.bottomInfoConfig.textColor
                                )
                            })
                        addView(
                            id = R.id.aos_card_middle_video_comment_or_praise_count,
                            view = TextView(context),
                            layoutParams = wrapLinearLayoutParams {
                                margins(0, 0, config.bottomInfoConfig.itemSpanMargin, 0)
                            },
                            applyAction = {
                                applyTextStyle(
                                    this,
                                    config.bottomInfoConfig.textSize,
                                    config.bottomInfoConfig.textColor
                                )
                            })
                        addView(
                            id = R.id.aos_card_middle_video_publish_time,
                            view = TextView(context),
                            layoutParams = wrapLinearLayoutParams(),
                            applyAction = {
                                applyTextStyle(
                                    this,
                                    config.bottomInfoConfig.textSize,
                                    config.bottomInfoConfig.textColor
                                )
                            })
                    })
                // The close icon sits at the parent's bottom-right with no rule relative to the
                // info row. Its bottom padding reuses bottomInfoConfig.marginBottom, the row's
                // bottom margin, so changing that field moves both.
                addView(
                    id = R.id.aos_card_middle_video_close_btn,
                    view = ImageView(context),
                    layoutParams = lparams().apply {
                        alignParentRight()
                        alignParentBottom()
                    },
                    applyAction = {
                        setPadding(
                            8.dp(),
                            0,
                            0,
                            config.bottomInfoConfig.marginBottom,
                        )
                        setImageResource(R.drawable.aos_middle_video_card_close_icon)
                    })

            }
        }

        /**
         * Shared style for the three info-row labels: only the size and color vary, and everything
         * else forces a single compact line.
         */
        private fun applyTextStyle(
            view: TextView,
            textSize: Int,
            textColor: Int
        ) {
            // This setter interprets the value in sp units.
            view.textSize = textSize.toFloat()
            view.setTextColor(textColor)
            // One line with an end ellipsis, so a long author name is cut short instead of
            // wrapping and making the row taller.
            view.maxLines = 1
            view.ellipsize = TextUtils.TruncateAt.END
            view.includeFontPadding = false
            // No extra spacing and a multiplier of 1 leave the font's default line height.
            view.setLineSpacing(0f, 1f)
        }
    }
}
