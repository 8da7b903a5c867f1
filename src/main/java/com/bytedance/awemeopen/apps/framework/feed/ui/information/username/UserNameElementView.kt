/*
 * Shows a feed item's user name as a bold single-line text view followed by tags, and limits the
 * name's width so the tags fit beside it. createView builds the row through UserNameLayout, which
 * also assigns userNameTv and tagViewManage. Both must exist before onViewCreated adds the click
 * handler and the model observers. Each user-name update passes the create time and tag visibility
 * to the tag manager and sets the name text. It also registers a one-shot pre-draw listener that
 * runs layoutNameAndTags once the parent has its measured width.
 */
package com.bytedance.awemeopen.apps.framework.feed.ui.information.username

import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import com.bytedance.awemeopen.apps.framework.R
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.element.ElementRenderer
import com.bytedance.awemeopen.apps.framework.feed.ui.information.InformationConfig
import com.bytedance.awemeopen.writtenlayout.WrittenLayoutBase
import kotlin.math.roundToInt

private fun Number.dpToPx(): Float =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, toFloat(), Resources.getSystem().displayMetrics)

class UserNameElementView(
    context: Context,
    event: UserNameEvent,
    model: UserNameInfoViewModel
) : ElementRenderer<UserNameEvent, UserNameInfoViewModel>(context, event, model) {

    // Assigned in UserNameLayout.buildLayout; any use before createView throws because the
    // property is lateinit.
    private lateinit var tagViewManage: TagViewManager
    // Holds the last warning value and is read only when user-name info arrives. A later warning
    // change has no effect until the next name update.
    private var tagVisible = false

    private lateinit var userNameTv: TextView

    private val preDrawListener = object : ViewTreeObserver.OnPreDrawListener {
        override fun onPreDraw(): Boolean {
            // The listener removes itself first, so layoutNameAndTags runs once per update;
            // returning true lets that frame draw.
            userNameTv.viewTreeObserver.removeOnPreDrawListener(this)
            layoutNameAndTags()
            return true
        }
    }

    override fun onViewCreated() {
        userNameTv.setOnClickListener {
            event.clickUserName()
        }

        // This observer works together with bindFeedData, which sets the warning value before the
        // name info so that tagVisible is current when the tags are configured.
        model.observeWarningVisible(Observer {
            tagVisible = it
        })
        model.observeUserNameInfo(Observer {
            userNameTv.viewTreeObserver.addOnPreDrawListener(preDrawListener)
            tagViewManage.setCreateTimeText(it.awemeCreateTime)
            // The third flag is on only when the stored warning value is true and
            // InformationConfig.disableMusic is false.
            tagViewManage.setTagVisibility(
                it.hasPhotoTag,
                it.hasDouyinTag,
                tagVisible && !InformationConfig.disableMusic
            )
            userNameTv.text = it.userName
        })
    }

    // Limits the user name width so that the tags still fit into the parent
    private fun layoutNameAndTags() {
        // The cast requires the name view's parent to be a ViewGroup; its width is the space that
        // the name and tags share.
        val parent = userNameTv.parent as ViewGroup
        val textPaint = userNameTv.paint
        val userNameTextWidth = textPaint.measureText(userNameTv.text.toString())
        val tagsWidth = tagViewManage.measureTagsWidth()
        // For example, with a 300 px parent and 120 px of tags, a 200 px name does not fit in 180
        // px. The tag margin is then dropped and the name is capped at 180 px, with the end
        // ellipsized. At density 2, a 150 px name instead gets a 12 px tag margin and is capped at
        // 168 px.
        if (userNameTextWidth > parent.width - tagsWidth) {
            tagViewManage.setFirstTagLeftMargin(0)
            userNameTv.maxWidth = parent.width - tagsWidth
        } else {
            tagViewManage.setFirstTagLeftMargin(6.dpToPx().roundToInt())
            userNameTv.maxWidth =
                if (tagsWidth != 0) parent.width - tagsWidth - 6.dpToPx().roundToInt() else parent.width
        }
    }

    // UserNameLayout fills in userNameTv and tagViewManage as a side effect of building the row.
    override fun createView(parentView: ViewGroup): View = UserNameLayout(this, context).view

    // Builds the horizontal row that holds the name and the tags, and writes the created views
    // back into the outer element view.
    class UserNameLayout(
        private val elementView: UserNameElementView,
        context: Context
    ): WrittenLayoutBase(context) {
        override fun createView(): View = buildLayout()

        protected fun buildLayout(): LinearLayout {
            val layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                setMargins(0, 8.dpToPx().roundToInt(), 0, 0)
            }
            return linearLayout(LinearLayout.HORIZONTAL, layoutParams) {
                val userNameParams = ViewGroup.MarginLayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                setGravity(Gravity.CENTER_VERTICAL)
                userNameParams.setMargins(0, 0, 0, 0)

                elementView.userNameTv = createTextViewIn(null, userNameParams) {
                    includeFontPadding = false
                    ellipsize = TextUtils.TruncateAt.END
                    setGravity(Gravity.LEFT)
                    setSingleLine()
                    // A small dark shadow offset 1 px downward behind the text.
                    setShadowLayer(1f, 0f, 1f, Color.parseColor("#4E000000"))
                    setTextColor(resources.getColor(R.color.aos_s1))
                    setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17f)
                    setTextStyleBold()
                }

                // Assigned here after the name view, because onViewCreated and layoutNameAndTags
                // both depend on it.
                elementView.tagViewManage = TagViewManager(this)
                elementView.tagViewManage.attachViews()
            }
        }
    }
}
