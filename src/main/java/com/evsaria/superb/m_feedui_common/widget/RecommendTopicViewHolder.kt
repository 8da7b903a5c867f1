/*
 * Binds a recommended hashtag cell into an item view: its icon, its name, formatted follower and
 * work counts, a click that opens the tag's schema, and a follow button. bind must run first,
 * because it stores the context that the login route uses, and it sets up the follow button
 * through bindFollow. Follow results update the tag model's isFollow flag and go to the
 * TagFollowListener set through setListener. Tag opens go to the TagIdListener passed to bind.
 */
package com.evsaria.superb.m_feedui_common.widget

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.bytedance.router.SmartRouter
import com.facebook.drawee.view.SimpleDraweeView
import com.evsaria.android.base.model.TagSchemaModel
import com.evsaria.android.business_utils.network.ModelResult
import com.evsaria.android.i_account.AccountRouter
import com.evsaria.android.mi.feed.repo.bean.cell.HashTagCell
import com.evsaria.android.uikit.FollowView
import com.evsaria.android.uikit.TagCheckInCallback
import com.evsaria.android.uikit.image.FrescoHelper
import com.evsaria.android.utils.NumberFormatter
import com.evsaria.superb.m_feedui_common.R

class RecommendTopicViewHolder(private val itemView: View) {
    private var listener: TagFollowListener? = null
    private var context: Context? = null
    private var hashTagCell: HashTagCell? = null
    /**
     * All child views are looked up once at construction, so itemView must contain every one of
     * these ids.
     */
    private val avatarView: SimpleDraweeView = itemView.findViewById(R.id.feedui_recommend_topic_avater) as SimpleDraweeView
    private val nameView: TextView = itemView.findViewById(R.id.feedui_tv_recommend_topic) as TextView
    private val itemCountView: TextView = itemView.findViewById(R.id.feedui_tv_recommend_topic_item_count) as TextView
    private val followCountView: TextView = itemView.findViewById(R.id.feedui_tv_recommend_topic_follow_count) as TextView
    private val followView: FollowView = itemView.findViewById(R.id.feedui_recommend_topic_follow_view) as FollowView

    fun getListener(): TagFollowListener? {
        return listener
    }

    fun setListener(listener: TagFollowListener?) {
        this.listener = listener
    }

    interface TagFollowListener {
        fun onFollowChanged(id: Long, isFollow: Boolean)
    }

    fun bind(context: Context, hashTagCell: HashTagCell, listener: TagIdListener?) {
        this.context = context
        this.hashTagCell = hashTagCell
        val tagModel = hashTagCell.tagSchemaModel
        val hashTag = hashTagCell.tagSchemaModel?.hashTag
        // When the cell has no tag model, or the model has no hashtag, nothing is bound and the
        // views keep their earlier content and click listener.
        if (tagModel != null && hashTag != null) {
            itemView.setOnClickListener(OpenTagClickListener(tagModel, context, listener))
            FrescoHelper.load(avatarView, hashTag.icon)
            nameView.text = hashTag.name
            followCountView.text = context.getString(R.string.feedui_tag_follow_user_count, NumberFormatter.format3(tagModel.followersNum))
            itemCountView.text = context.getString(R.string.feedui_tag_item_publish, NumberFormatter.format3(tagModel.worksNum))
            bindFollow(tagModel)
        }
    }

    fun bindFollow(tagModel: TagSchemaModel) {
        followView.bindHashTag(tagModel, object : TagCheckInCallback() {
            override fun onFollowResult(result: ModelResult<Void>?) {
                // Only a successful result flips isFollow and notifies the listener; a failed or
                // null result leaves the model unchanged.
                if (result?.isSuccess == true) {
                    tagModel.isFollow = true
                    listener?.onFollowChanged(tagModel.hashTag.id, true)
                }
            }

            override fun onUnfollowResult(result: ModelResult<Void>?) {
                if (result?.isSuccess == true) {
                    tagModel.isFollow = false
                    listener?.onFollowChanged(tagModel.hashTag.id, false)
                }
            }

            override fun onLoginRequired() {
                // Uses the context stored by bind to open the login route.
                SmartRouter.buildRoute(context, AccountRouter.loginSchema())
                        .withParam("enter_from", "explore").withParam("source", "follow").open()
            }
        })
    }

    class OpenTagClickListener(val model: TagSchemaModel, private val context: Context, val listener: TagIdListener?) : View.OnClickListener {
        override fun onClick(view: View?) {
            // Without a schema the click does nothing, and the TagIdListener hears of the tag only
            // after the route has been opened.
            model.schema?.let { it ->
                val bundle = Bundle()
                bundle.putString("enter_from", "explore")
                bundle.putString("channel", "recommend")
                bundle.putString("source", "cell")
                SmartRouter.buildRoute(context, it).withParam("__bundle_app_log_key_", bundle).open()
                listener?.onIdSelected(id = model.hashTag.id)
            }
        }
    }
}
