/*
 * Binds one navigation entry's name and icon from a Story into the given item view. It also makes
 * the whole view open the story's schema through the router when tapped, then reports the click to
 * the feed log controller if the docker context provides one. The child views are looked up once,
 * when the part is built. bindStory can be called again for another story, and it replaces the
 * text, image and click listener each time.
 */
package com.evsaria.superb.feedui.docker.part

import android.view.View
import android.widget.TextView
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.router.SmartRouter
import com.facebook.drawee.view.SimpleDraweeView
import com.evsaria.android.mi.feed.repo.bean.cell.Story
import com.evsaria.android.uikit.image.FrescoHelper
import com.evsaria.superb.dockerbase.misc.DockerContext
import com.evsaria.superb.feedui.R
import com.evsaria.superb.i_feedui.docker.depend.IFeedLogController

class NavigationItemPart(private val itemView: View) : StoryPart {
    private val titleView = itemView.findViewById<TextView>(R.id.feedui_game_navigation_item_title)
    private val iconView = itemView.findViewById<SimpleDraweeView>(R.id.feedui_game_navigation_item_icon)

    /**
     * Each bind installs a new listener holding this context and story, so a tap routes to the
     * most recently bound story.
     */
    override fun bindStory(context: DockerContext, story: Story) {
        // When the proxy call reports the call as supported, the rest of the body is skipped and
        // nothing is bound.
        if (PatchProxy.proxy(arrayOf(context, story), this, changeQuickRedirect, false, 32946).isSupported) return
        titleView?.text = story.name
        FrescoHelper.load(iconView, story.image)
        itemView.setOnClickListener(NavigationItemClickListener(context, story))
    }

    override fun getView(): View {
        return itemView
    }

    private class NavigationItemClickListener(
        private val context: DockerContext,
        private val story: Story
    ) : View.OnClickListener {
        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }

        override fun onClick(v: View?) {
            if (PatchProxy.proxy(arrayOf(v), this, changeQuickRedirect, false, 32945)
                            .isSupported
            ) return
            // Routing happens before logging, so the route opens even if the log controller is
            // missing.
            SmartRouter.buildRoute(context, story.schema).open()
            // If the context has no IFeedLogController the click is not logged, and a null
            // logExtraName is logged as an empty string.
            context.getDockerDependency(IFeedLogController::class.java)
                ?.logNavigationClick(story.logExtraName ?: "")
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
