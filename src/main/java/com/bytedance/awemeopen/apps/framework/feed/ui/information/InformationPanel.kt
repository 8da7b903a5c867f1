/*
 * Builds a vertical container anchored above the feed bottom bar and supplies the presenters for
 * an item's ad, recommend tag, user name, description, music title, risk warning, shopping card,
 * CPS card and create time, with a left component presenter kept outside that list. onInit links
 * their models: shopping card expansion widens the strip and hides lower elements, left component
 * visibility hides elements past slot 5, and description expansion pauses the left component. Each
 * hide pass snapshots the presenters visible at that moment and later restores exactly that set;
 * onBindData drops the snapshots for each new item.
 */
package com.bytedance.awemeopen.apps.framework.feed.ui.information

import android.app.Activity
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.SlideConfig
import android.content.Context
import android.content.res.Resources
import android.util.TypedValue
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.bytedance.awemeopen.apps.framework.R
import com.bytedance.awemeopen.apps.framework.feed.model.FeedItemState
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.model.AosPageOwner
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.element.ElementPresenter
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.group.BaseGroup
import com.bytedance.awemeopen.apps.framework.feed.ui.information.ad.AdInformationElement
import com.bytedance.awemeopen.apps.framework.feed.ui.information.createtime.CreateTimeElement
import com.bytedance.awemeopen.apps.framework.feed.ui.information.desc.DescElement
import com.bytedance.awemeopen.apps.framework.feed.ui.information.desc.DescViewState
import com.bytedance.awemeopen.apps.framework.feed.ui.information.leftcomponent.LeftComponentElement
import com.bytedance.awemeopen.apps.framework.feed.ui.information.leftcomponent.LeftComponentModel
import com.bytedance.awemeopen.apps.framework.feed.ui.information.music.title.MusicTitleElement
import com.bytedance.awemeopen.apps.framework.feed.ui.information.recommend.tag.RecommendTagElement
import com.bytedance.awemeopen.apps.framework.feed.ui.information.shopping.card.ShoppingCardElement
import com.bytedance.awemeopen.apps.framework.feed.ui.information.shopping.card.ShoppingCardElement3
import com.bytedance.awemeopen.apps.framework.feed.ui.information.shopping.cpscard.CpsShoppingCardElement
import com.bytedance.awemeopen.apps.framework.feed.ui.information.username.UserNameFeedElement
import com.bytedance.awemeopen.apps.framework.feed.ui.information.warning.RiskWarningElement
import com.bytedance.awemeopen.apps.framework.framework.viewpager.FeedPagerListViewModel
import com.bytedance.awemeopen.bizmodels.ad.AdVideoController
import kotlin.math.roundToInt

class InformationPanel(
    val activity: Activity,
    private val pageOwner : AosPageOwner,
    private val feedViewModel: FeedPagerListViewModel,
    private val adModel: AdVideoController?,
) : BaseGroup<InformationHeightGroup, LinearLayout, SlideConfig, FeedItemState>(activity) {

    // 广告
    private val adElement = AdInformationElement(
        activity,
        pageOwner.lifecycleOwner,
        this.feedViewModel,
        this.adModel
    )

    /**
     * onInit casts this element's model to ShoppingCardElement3, so any other model type makes
     * onInit throw ClassCastException.
     */
    private val shoppingCardElement = ShoppingCardElement(activity, feedViewModel)
    private val cpsCardElement = CpsShoppingCardElement(
        activity,
        pageOwner.lifecycleOwner,
        this.feedViewModel
    )

    private val recommendTagElement = RecommendTagElement(activity, feedViewModel)
    // 用户名
    private val usernameElement = UserNameFeedElement(activity,feedViewModel,pageOwner.isMultiTab)
    // 描述
    private val descElement = DescElement(context, feedViewModel)
    // 音乐标题
    private val musicTitleElement = MusicTitleElement(context, feedViewModel)
    // 风险预警
    private val warningElement = RiskWarningElement(context)
    /**
     * Not returned by createElements, so the height sum and both hide passes never touch it; it is
     * driven only through its blocked and paused flags.
     */
    private val leftComponentElement = LeftComponentElement(context,pageOwner.lifecycleOwner,feedViewModel)
    private val createTimeElement = CreateTimeElement(context, feedViewModel)

    override fun onInit() {
        // Wrapped in a lambda so the event's lateinit descExpandTopY is read only when the
        // description calls it, not during onInit.
        descElement.model.descExpandTopY = { event.descExpandTopY()}
        (shoppingCardElement.model as ShoppingCardElement3).observeExpanded {
            // Expanded card sets the right margin to 0 so the strip reaches the parent's right
            // edge; collapsed restores the 103dp from createLayout. Nothing changes unless the
            // params are ConstraintLayout params.
            if(it){
                rootView.layoutParams.let {
                    (it as? ConstraintLayout.LayoutParams)?.rightMargin = 0.dpToPx()
                }
            }else{
                rootView.layoutParams.let {
                    (it as? ConstraintLayout.LayoutParams)?.rightMargin = 103.dpToPx()
                }
            }
            // Expanded hides every snapshotted presenter past order 3 plus the recommend tag;
            // collapsed shows them again.
            updateBottomElements(it)
        }

        //带货卡片的loaded加载
        (shoppingCardElement.model as ShoppingCardElement3).observeLoaded {
            // While the card reports loaded, the left component is blocked with the same flag.
            leftComponentElement.blocked = it
        }

        leftComponentElement.model.observeVisibility {
            // A visible left component hides the snapshotted elements past slot 5; hiding it
            // restores them.
            updateLeftElements(it)
        }

        descElement.model.observeExpandState {
            // The expanded flag both pauses the left component and is passed unchanged to the
            // shopping card's setFeedVisible.
            leftComponentElement.paused = it
            shoppingCardElement.setFeedVisible(it)
        }

        // Sums everything but the description: bottom bar height, plus 12dp when non-zero (the
        // strip's bottom margin), plus each other element's measured height and vertical margins,
        // skipping zero-height ones. Example at 3x density: bar 150px + 36px, username 60px with a
        // 6px top margin, gives 252px. Heights are read at call time.
        descElement.model.withOutDescHeight = {
            var viewHeight:Int = event.getBottomBarHeight()
            if(viewHeight!=0 ){
                viewHeight += 12.dpToPx()
            }
            val filterOutList =  createElements().filter { it != descElement && it.view.rootView.height!=0 }
            filterOutList.forEach {
                viewHeight += (it.view.rootView.height + ((it.view.rootView?.layoutParams as? LinearLayout.LayoutParams)?.topMargin ?: 0) + ((it.view.rootView?.layoutParams as? LinearLayout.LayoutParams)?.bottomMargin ?: 0))
            }
            viewHeight
        }

        descElement.model.userNameHeight = {usernameElement.view.rootView.height}
    }

    override fun createElements(): ArrayList<ElementPresenter<*, *, *, FeedItemState>> {
       // Returns a new list on each call over the same presenter fields, so identity checks such
       // as it != descElement and item == recommendTagElement still match.
       val  listOf =  arrayListOf<ElementPresenter<*, *, *, FeedItemState>>(
            adElement,
            recommendTagElement,
            usernameElement,
            descElement,  // 描述
            musicTitleElement,    // 音乐标题
            warningElement,       // 风险警告
            shoppingCardElement,  // 购物小黄车卡片元素
            cpsCardElement, //cps 商品卡元素展示
            createTimeElement
        )
        return listOf
    }

    /**
     * Snapshots filled on the first toggle after a bind, so the show pass restores only presenters
     * that were visible then, not ones already hidden.
     */
    private val leftVisibleElements=ArrayList<ElementPresenter<*, *, *, FeedItemState>>()
    private val bottomVisibleElements=ArrayList<ElementPresenter<*, *, *, FeedItemState>>()

    private fun updateLeftElements( expand: Boolean){
        // Taken before anything is hidden; if no presenter qualifies the list stays empty and the
        // scan is retried on the next call.
        if(leftVisibleElements.isEmpty()){
            for(item in createElements()){
                val presenter=item
                // fifthElement.order() is 5, so only holders at order 6 or above qualify, plus the
                // recommend tag at any order.
                if(presenter.visibility.value ==true && presenter.createHolder().order() > InformationElements.fifthElement.order()){
                    leftVisibleElements.add(presenter)
                }else if(presenter.visibility.value ==true && item == recommendTagElement){
                    leftVisibleElements.add(presenter)
                }
            }
        }
        if(expand){
            for(item in leftVisibleElements){
                val presenter=item
                presenter.visibility.value = false
            }
        }else{
            for(item in leftVisibleElements){
                val presenter=item
                presenter.visibility.value = true
            }
        }
    }

    private fun updateBottomElements(expand: Boolean){
        if(bottomVisibleElements.isEmpty()){
            for(item in createElements()){
                val presenter=item
                // thirdElement.order() is 3, so holders at order 3 or below stay visible while
                // order 4 and up are toggled with the recommend tag.
                if(presenter.visibility.value ==true && presenter.createHolder().order() > InformationElements.thirdElement.order()){
                    bottomVisibleElements.add(presenter)
                }else if(presenter.visibility.value ==true && item ==recommendTagElement){
                    bottomVisibleElements.add(presenter)
                }
            }
        }
        // A presenter in both snapshots, such as the recommend tag, is shown again by whichever
        // pass last runs with expand false.
        if(expand){
            for(item in bottomVisibleElements){
                val presenter=item
                presenter.visibility.value = false
            }
        }else{
            for(item in bottomVisibleElements){
                val presenter=item
                presenter.visibility.value = true
            }
        }
    }


    /**
     * @return 用户名、描述等元素的容器
     */
    override fun createLayout(context: Context): LinearLayout {
        return LinearLayout(context).apply {
            layoutParams = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_CONSTRAINT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                // The 103dp right margin is the collapsed-card value onInit switches to 0; the
                // 12dp bottom margin is the gap withOutDescHeight adds.
                setMargins(12.dpToPx(), 0, 103.dpToPx(), 12.dpToPx())
                bottomToTop = R.id.aos_feed_bottom_bar
                leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
                rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
            }
            orientation = LinearLayout.VERTICAL
        }
    }

    /**
     * Clearing the snapshots makes the next toggle capture this item's visible set instead of the
     * previous item's.
     */
    override fun onBindData(data: FeedItemState) {
        leftVisibleElements.clear()
        bottomVisibleElements.clear()
    }

    /**
     * Read as event in onInit's lambdas; its callbacks are lateinit and must be assigned before
     * the description invokes them.
     */
    override fun createEvent() = InformationHeightGroup()

    override fun onUnbind() {

    }

    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * Returns only the ad element's isAdPlayable flag; nothing is collected.
     */
    fun collectActiveElements(): Boolean {
        return adElement.isAdPlayable
    }

    /**
     * Returns only the ad element's isAdPaused flag; no layout is done.
     */
    fun layoutElements(): Boolean {
        return adElement.isAdPaused
    }

}

// dp 转 px
private inline fun Int.dpToPx(): Int =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, toFloat(), Resources.getSystem().displayMetrics).roundToInt()
