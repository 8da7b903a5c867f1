/*
 * Checks the like button of the ad detail bottom bar. On an ad the user disliked, tapping like
 * clears the dislike flag and lowers the dislike count by one. On an ad he never disliked, the
 * flag and the count both stay as they were. adCell builds a cell whose extra data holds the flag
 * and the count. bottomBar builds by hand the views the holder finds by id. like binds a new
 * AdBottomBarHolder to the cell and taps the like layout. The test clock is moved ahead first, so
 * the button's tap guard does not drop the tap.
 */
package com.evsaria.android.superb.m_ad.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.evsaria.android.mi.feed.repo.bean.ad.AdExtraData;
import com.evsaria.android.mi.feed.repo.bean.ad.AdFeedCell;
import com.evsaria.android.mi.feed.repo.bean.ad.AdInfo;
import com.evsaria.android.mi.feed.repo.bean.ad.AdModel;
import com.evsaria.android.superb.m_ad.R;
import com.evsaria.android.superb.m_ad.bean.JumpConfig;
import com.evsaria.android.utils.ContextSupplier;
import com.evsaria.superb.dockerbase.misc.DockerContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

/** The ad detail page's bottom bar: liking the ad withdraws the user's dislike of it, and only a dislike he made. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdBottomBarHolderTest {

    /**
     * The extra data is what the like changes, and the test reads that same object back after the
     * tap.
     */
    private static AdFeedCell adCell(boolean disliked, long dissCount) {
        AdExtraData extra = new AdExtraData();
        extra.setDisliked(disliked);
        extra.setDissCount(dissCount);
        AdModel model = new AdModel();
        model.setId(42L);
        AdInfo info = new AdInfo();
        info.setAdModel(model);
        info.setExtraData(extra);
        AdFeedCell cell = new AdFeedCell();
        cell.setAdInfo(info);
        return cell;
    }

    /**
     * Sets the id and returns the same view, so each view can be made and added in one expression.
     */
    private static <T extends View> T withId(T view, int id) {
        view.setId(id);
        return view;
    }

    /** The bar's views, with the ids the holder looks up. */
    private static View bottomBar(Application app) {
        // The like image and the count text sit inside the like layout, which is the view that
        // gets tapped.
        FrameLayout like = withId(new FrameLayout(app), R.id.ad_detail_bottom_like_layout);
        like.addView(withId(new LottieAnimationView(app), R.id.ad_detail_bottom_like_img));
        like.addView(withId(new TextView(app), R.id.ad_detail_bottom_like_num_tv));
        FrameLayout comment = withId(new FrameLayout(app), R.id.ad_detail_bottom_comment_layout);
        comment.addView(withId(new TextView(app), R.id.ad_detail_bottom_comment_num_tv));
        // The bar is a plain FrameLayout, because the holder finds its views only by their ids.
        FrameLayout bar = new FrameLayout(app);
        bar.addView(withId(new TextView(app), R.id.ad_detail_bottom_publish_btn));
        bar.addView(withId(new ImageView(app), R.id.ad_detail_bottom_emotion_img));
        bar.addView(like);
        bar.addView(comment);
        return bar;
    }

    private static void like(Application app, AdFeedCell cell) {
        View bar = bottomBar(app);
        // Each like gets a new bar and a new holder, so the two cells share no view state.
        new AdBottomBarHolder(bar, new JumpConfig(cell)).bind(new DockerContext(app), cell);
        bar.findViewById(R.id.ad_detail_bottom_like_layout).performClick();
    }

    @Test
    public void likingWithdrawsOnlyTheUsersOwnDislike() {
        Application app = RuntimeEnvironment.getApplication();
        ContextSupplier.setApplication(app);
        ContextSupplier.setApplicationContext(app);
        // past the like button's tap guard
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));

        // Disliked with a count of 5: the like must clear the flag and bring the count down to 4.
        AdFeedCell disliked = adCell(true, 5);
        like(app, disliked);
        assertFalse(disliked.getAdInfo().getExtraData().isDisliked());
        assertEquals(4, disliked.getAdInfo().getExtraData().getDissCount());

        // Not disliked, with a count of 5: none of those dislikes is the user's, so the count must
        // stay at 5.
        AdFeedCell neverDisliked = adCell(false, 5);
        like(app, neverDisliked);
        assertFalse(neverDisliked.getAdInfo().getExtraData().isDisliked());
        assertEquals(5, neverDisliked.getAdInfo().getExtraData().getDissCount());
    }
}
