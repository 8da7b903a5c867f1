/*
 * Runs the app's exciting-video setup, then starts a rewarded video whose ad data sits under
 * dynamic_ad with an ad_meta style. It checks which page ExcitingVideoActivity shows and which
 * reward type reaches the caller's listener. With a style that carries base64 template data, the
 * test waits for a LynxRootView in the content tree and then drives the page through the
 * AdLynxBridge module calls notifyStatus and close, as the template would. A style without
 * template data falls back to the native page, found by its visible close text, which rewards like
 * the plain video flow.
 */
package com.ss.android.excitingvideo.dynamicad;

import static com.evsaria.android.network.LocalApiTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evsaria.android.superb.m_ad.initializer.ExcitingInitializer;
import com.evsaria.android.utils.ContextSupplier;
import com.lynx.react.bridge.JavaOnlyMap;
import com.lynx.tasm.LynxView;
import com.ss.android.ad.lynx.view.LynxRootView;
import com.ss.android.excitingvideo.ExcitingVideoActivity;
import com.ss.android.excitingvideo.ExcitingVideoAd;
import com.ss.android.excitingvideo.IRewardCompleteListener;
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
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/** A rewarded video whose ad carries a Lynx template plays on the Lynx reward page, and the reward reaches the caller. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LynxRewardPageTest {

    /**
     * Depth-first search of the view tree that returns the first LynxRootView it meets, or null
     * while none is attached, which is what the await loop polls for.
     */
    private static LynxRootView findLynxRoot(View view) {
        if (view instanceof LynxRootView) {
            return (LynxRootView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                LynxRootView found = findLynxRoot(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The native page's countdown / close button, hidden while the template page shows. */
    private static boolean hasShownCloseButton(View view) {
        // Only a shown text view counts, so a close button hidden behind the template page is not
        // found.
        if (view instanceof TextView) {
            return view.isShown() && ((TextView) view).getText().toString().contains("关闭");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasShownCloseButton(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Holds the last reward type given to the listener; it stays 0 until a report arrives.
     */
    private final AtomicInteger rewardType = new AtomicInteger();

    private ActivityController<ExcitingVideoActivity> play(String adFrom, JSONObject style) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The context supplier must have the application before ExcitingInitializer runs. The
        // check after init makes sure template ads are enabled, since without them the ad could
        // not reach the Lynx page.
        ContextSupplier.setApplicationContext(app);
        ContextSupplier.setApplication(app);
        // the app's start sets up the exciting-video SDK and its template ads
        ExcitingInitializer.INSTANCE.init();
        assertTrue(DynamicAdManager.getInstance().isDynamicAdEnable());

        JSONObject data = new JSONObject().put("id", 78).put("title", "Template ad").put("inspire_time", 15)
                .put("video_info", new JSONObject().put("video_id", "v78").put("duration", 30))
                .put("ad_meta", new JSONObject().put("style", style));
        // Unlike the native test, the ad fields are nested under dynamic_ad.data rather than given
        // at the top level.
        VideoAd ad = new VideoAd(new JSONObject().put("dynamic_ad", new JSONObject().put("data", data)));
        ExcitingAdParamsModel params = new ExcitingAdParamsModel.Builder().setAdFrom(adFrom).setCreatorId("c2").build();
        ExcitingVideoConfig config = new ExcitingVideoConfig(params, app);
        config.setVideoAd(ad);
        ExcitingVideoAd.startExcitingVideo(config, new IRewardCompleteListener() {
            @Override
            public void onRewardComplete(int type, IRewardCompleteListener.RewardCompleteParams completeParams) {
                rewardType.set(type);
            }
        });
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(ExcitingVideoActivity.class, intent).setup();
    }

    /** Plays a template ad in scene and waits until its Lynx page shows. */
    private ActivityController<ExcitingVideoActivity> playTemplate(String scene) throws Exception {
        // NO_WRAP keeps the base64 template string free of line breaks.
        JSONObject style = new JSONObject().put("style_id", 1)
                .put("template_data", Base64.encodeToString("reward-template".getBytes(), Base64.NO_WRAP));
        ActivityController<ExcitingVideoActivity> activity = play(scene, style);
        View content = activity.get().findViewById(android.R.id.content);
        // The Lynx page is not in the tree as soon as setup returns, so await polls until its root
        // view appears.
        await(() -> findLynxRoot(content) != null);
        return activity;
    }

    @Test
    public void templateAdShowsTheLynxPageAndRewardsTheCaller() throws Exception {
        ActivityController<ExcitingVideoActivity> activity = playTemplate("coin_lynx");
        LynxView page = findLynxRoot(activity.get().findViewById(android.R.id.content)).getLynxView();
        assertNotNull(page);

        // the page reports the watched time, then closes itself
        Map<String, Object> status = new HashMap<>();
        // Times here are in milliseconds: 16000 watched against 15000 required, after which the
        // close is expected to yield reward type 2.
        status.put("watched_time", 16000);
        status.put("inspire_time", 15000);
        page.callModule("AdLynxBridge", "notifyStatus", JavaOnlyMap.from(status));
        page.callModule("AdLynxBridge", "close");
        assertTrue(activity.get().isFinishing());
        // The whole lifecycle is torn down before the reward type is checked, and the assertion
        // expects the report to have arrived by then.
        activity.pause().stop().destroy();
        assertEquals(2, rewardType.get());
    }

    /** Closing the template page right after a status without watched time gives no full reward. */
    @Test
    public void aStatusWithoutWatchedTimeDoesNotCountAsWatched() throws Exception {
        ActivityController<ExcitingVideoActivity> activity = playTemplate("coin_lynx_stage");
        LynxView page = findLynxRoot(activity.get().findViewById(android.R.id.content)).getLynxView();

        // the page reports only its reward stage, then the user closes it at once
        Map<String, Object> status = new HashMap<>();
        // Only reward_stage is sent, with no watched_time, so closing at once is expected to give
        // type 1 rather than the 2 that a watched page gets.
        status.put("reward_stage", 1);
        page.callModule("AdLynxBridge", "notifyStatus", JavaOnlyMap.from(status));
        page.callModule("AdLynxBridge", "close");
        activity.pause().stop().destroy();
        assertEquals(1, rewardType.get());
    }

    @Test
    public void templateThatCannotLoadFallsBackToTheNativePage() throws Exception {
        // a style without template data or address: the template read fails
        ActivityController<ExcitingVideoActivity> activity = play("coin_lynx_fallback", new JSONObject().put("style_id", 1));
        View content = activity.get().findViewById(android.R.id.content);
        // Without template data the Lynx page never appears, so the test waits for the native
        // page's visible close text and then checks that no LynxRootView was added.
        await(() -> hasShownCloseButton(content));
        assertNull(findLynxRoot(content));
        // From here the page behaves like the native flow: 16 seconds past the 15-second inspire
        // time, then back, earns the complete reward.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        activity.get().onBackPressed();
        assertEquals(IRewardCompleteListener.NORMAL_REWARD_COMPLETE, rewardType.get());
    }
}
