/*
 * Starts the rewarded-video flow with ExcitingVideoAd.startExcitingVideo, picks up the activity
 * intent it launched, and runs ExcitingVideoActivity from that intent under Robolectric. The ad
 * asks for 15 seconds of watching (inspire_time) on a 30-second video. Each test advances the main
 * looper's clock, presses back, and reads the reward report that the listener stored in types and
 * results. Sixteen seconds earn the complete reward with a watch time of at least 15; five seconds
 * give the incomplete one.
 */
package com.ss.android.excitingvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.ss.android.excitingvideo.model.ExcitingAdParamsModel;
import com.ss.android.excitingvideo.model.VideoAd;
import com.ss.android.excitingvideo.sdk.ExcitingVideoConfig;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The in-house rewarded video: the ad plays in ExcitingVideoActivity and the reward is reported on close. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ExcitingVideoPlayTest {
    private final List<IRewardCompleteListener.RewardCompleteParams> results = new ArrayList<>();
    private final List<Integer> types = new ArrayList<>();

    /**
     * The listener appends to the test's lists, so index 0 holds the first reward report.
     */
    private ActivityController<ExcitingVideoActivity> play(String adFrom) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        VideoAd ad = new VideoAd(new JSONObject().put("id", 77).put("title", "Placeholder ad")
                .put("inspire_time", 15).put("video_info", new JSONObject().put("video_id", "v77").put("duration", 30)));
        ExcitingAdParamsModel params = new ExcitingAdParamsModel.Builder().setAdFrom(adFrom).setCreatorId("c1").build();
        ExcitingVideoConfig config = new ExcitingVideoConfig(params, app);
        config.setVideoAd(ad);
        ExcitingVideoAd.startExcitingVideo(config, new IRewardCompleteListener() {
            @Override
            public void onRewardComplete(int rewardType, IRewardCompleteListener.RewardCompleteParams completeParams) {
                types.add(rewardType);
                results.add(completeParams);
            }
        });
        // The flow is observed through the intent it started, and the test builds the activity
        // from that intent itself; a null intent means the flow did not start.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull(intent);
        return Robolectric.buildActivity(ExcitingVideoActivity.class, intent).setup();
    }

    @Test
    public void watchingPastTheInspireTimeEarnsTheReward() throws Exception {
        ActivityController<ExcitingVideoActivity> activity = play("coin_task");
        // Sixteen seconds of looper time passes the 15-second inspire time, and back then closes
        // the page, which produces the report.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        activity.get().onBackPressed();
        assertTrue(activity.get().isFinishing());
        assertEquals(1, results.size());
        assertEquals(IRewardCompleteListener.NORMAL_REWARD_COMPLETE, (int) types.get(0));
        assertTrue(results.get(0).getWatchTime() >= 15);
        assertEquals(15, results.get(0).getInspireTime());
    }

    @Test
    public void closingEarlyEarnsNothing() throws Exception {
        ActivityController<ExcitingVideoActivity> activity = play("coin_task_early");
        // Five seconds is short of 15, so the report is the incomplete type and the watch time
        // stays under 15.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        activity.get().onBackPressed();
        assertEquals(IRewardCompleteListener.NORMAL_REWARD_INCOMPLETE, (int) types.get(0));
        assertFalse(results.get(0).getWatchTime() >= 15);
    }
}
