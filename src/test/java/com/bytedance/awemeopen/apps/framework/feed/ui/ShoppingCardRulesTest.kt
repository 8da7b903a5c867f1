/*
 * Checks how AwemeFeedProductCard's promotion pager sizes itself as bindPromotions is called three
 * times on one card. The calls pass a list holding another user's promotion, then a plain list,
 * then an empty one. After each call, the page count is read from the vp_card ViewPager's adapter.
 */
package com.bytedance.awemeopen.apps.framework.feed.ui

import android.app.Application
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager
import com.bytedance.awemeopen.apps.framework.R
import com.bytedance.awemeopen.apps.framework.feed.ui.information.shopping.card.AwemeFeedProductCard
import com.bytedance.awemeopen.awemesdk.controller.Aos
import com.bytedance.awemeopen.bizmodels.feed.shopping.card.DetailPromotion
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The shopping card's promotion pager (feed information panel). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ShoppingCardRulesTest {

    /**
     * Every promotion gets status 2; originUserId defaults to null, which marks it as not another
     * user's.
     */
    private fun promotion(id: String, originUserId: String? = null) = DetailPromotion().apply {
        promotionId = id
        title = "good $id"
        status = 2
        this.originUserId = originUserId
    }

    /** Another user's promotion (originUserId set) is shown alone; an empty reply keeps the pages. */
    @Test
    fun anotherUsersPromotionIsShownAloneAndEmptyReplyKeepsPages() {
        Aos.init()
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val card = AwemeFeedProductCard(activity)
        card.showCard(null, null, null)

        card.bindPromotions(listOf(promotion("1", originUserId = "u1"), promotion("2")))
        // Two promotions go in and one page comes out: the one with originUserId set is shown
        // alone.
        assertEquals(1, card.findViewById<ViewPager>(R.id.vp_card).adapter!!.count)

        card.bindPromotions(listOf(promotion("3"), promotion("4")))
        // With neither promotion from another user, each gets its own page.
        assertEquals(2, card.findViewById<ViewPager>(R.id.vp_card).adapter!!.count)

        card.bindPromotions(emptyList())
        // Still 2: an empty list leaves the previous pages in place instead of clearing them.
        assertEquals(2, card.findViewById<ViewPager>(R.id.vp_card).adapter!!.count)
    }
}
