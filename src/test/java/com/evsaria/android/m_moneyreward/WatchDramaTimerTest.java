/*
 * Runs one day's watch reward from start to claim against the local money server. It stores 580 s
 * of earlier watching, waits for the task page to load its data and notes the wallet's gold. It
 * then opens episode 1 through the short-play service, runs 30 simulated seconds while drawing the
 * progress ring, and destroys the page. Last it checks the day's total, waits until the task can
 * be claimed, claims it and compares the gold. The steps must run in this order: the stored time
 * and the task data have to exist before playback, and the baseline gold has to be read before the
 * claim.
 */
package com.evsaria.android.m_moneyreward;

import static com.evsaria.android.network.LocalApiTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Looper;
import android.widget.TextView;

import com.bytedance.news.common.service.manager.ServiceManager;
import com.evsaria.android.base.shortplay.ShortPlayInitHelper;
import com.evsaria.android.business_utils.constants.NetworkConstants;
import com.evsaria.android.business_utils.network.NetworkSender;
import com.evsaria.android.network.LocalApiTestSupport;
import com.evsaria.android.sp_module.shortplay.IShortPlayService;
import com.evsaria.android.sp_module.shortplay.ShortDetailConfig;
import com.evsaria.android.sp_module.shortplay.view.DramaDetailActivity;
import com.evsaria.android.uikit.base.SaveProgressBar;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.Unit;

/**
 * Watch-drama timer: an episode playing on the drama page counts today's watch time, the page shows the
 * timer window; the reached tier is claimed for coins.
 */
@RunWith(RobolectricTestRunner.class)
public class WatchDramaTimerTest {
    /**
     * Runs before each test, so every test talks to a server started just for it.
     */
    @Before
    public void setUp() throws Exception {
        MoneyTestSupport.startServer(RuntimeEnvironment.getApplication());
    }

    /**
     * Parses data.gold out of the wallet/info response; a response without either key makes this
     * throw instead of returning a default.
     */
    private long gold() throws Exception {
        return new JSONObject(NetworkSender.doGetForLite(NetworkConstants.API_HOST_WITH_HTTPS
                + "luckycat/bds/v1/wallet/info", null, null)).getJSONObject("data").getLong("gold");
    }

    @Test
    public void watchingOnTheDramaPageEarnsTheWatchTaskCoins() throws Exception {
        MoneyRewardService service = MoneyRewardService.INSTANCE;
        // This object is only reached by reflection, through its taskPageData field, which stays
        // null until the welfare entrance has loaded.
        Object taskPage = MoneyTestSupport.freshTaskPageManager();
        // earlier today the user watched 580 s (a page reported it when it hid), 20 s short of the 600 s task
        LocalApiTestSupport.signIn();
        // Sign-in comes first, so this stay time is posted as the signed-in user.
        NetworkSender.doPostWithOutParser(NetworkConstants.API_HOST_WITH_HTTPS + "luckycat/bds/v1/set_stay_time", null,
                Collections.singletonMap("stay_time", "580"));
        MoneyTestSupport.loadWelfareEntrance();
        // The task page's data has to be present before watching starts; the later claimability
        // check depends on it.
        await(() -> ReflectionHelpers.getField(taskPage, "taskPageData") != null);
        // Baseline taken before any watching, so the final check isolates the reward.
        long before = gold();

        // the app opens the drama page as its drama cards do; episode 1 plays
        ShortPlayInitHelper.INSTANCE.init();
        IShortPlayService shortPlay = ServiceManager.getService(IShortPlayService.class);
        // Init is awaited rather than assumed done when init() returns.
        await(shortPlay::isInited);
        // A plain host activity gives openDramaDetail a context, and its shadow records the intent
        // the service starts.
        ActivityController<Activity> host = Robolectric.buildActivity(Activity.class).setup();
        shortPlay.openDramaDetail(host.get(), new ShortDetailConfig(8001, 1, "push", 1, null, "", "", "", 0, 0, false, 0, 0));
        // Runs the main looper so the service's start request is recorded before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Builds the drama page from the intent the service actually started, so its extras reach
        // the page.
        ActivityController<DramaDetailActivity> detail =
                Robolectric.buildActivity(DramaDetailActivity.class, shadowOf(host.get()).getNextStartedActivity()).setup();
        assertNotNull(detail.get().findViewById(R.id.welfare_detail_progress_view)); // the timer window
        TextView progress = detail.get().findViewById(R.id.fl_container).findViewWithTag("djx_progress");
        // Waits for text such as "3 / 30 s": the first number must be nonzero, which shows the
        // timer has counted some time.
        await(() -> progress.getText().toString().matches("[1-9]\\d* / \\d+ s"), 500);
        // the window's ring fills with each 30 s window of watching: part-way it is neither empty nor full
        SaveProgressBar ring = detail.get().findViewById(R.id.welfare_detail_progress_view);
        // Collects distinct sweep angles. Only arcs that start at -90° are recorded, so arcs drawn
        // from any other start angle are ignored.
        Set<Float> sweeps = new HashSet<>();
        // Only drawArc is overridden; every other draw call keeps the base Canvas behaviour.
        Canvas canvas = new Canvas() {
            @Override
            public void drawArc(RectF oval, float startAngle, float sweepAngle, boolean useCenter, Paint paint) {
                if (startAngle == -90f) sweeps.add(sweepAngle);
            }
        };
        // Each pass advances the main looper by 1 s and then redraws, so the samples span one full
        // 30 s window.
        for (int second = 0; second < 30; second++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            ring.draw(canvas);
        }
        // Fails if the ring was only ever empty or full. The message prints every sweep seen.
        assertTrue(sweeps.toString(), sweeps.stream().anyMatch(sweep -> sweep > 0f && sweep < 360f));
        // Destroying the page ends playback before the total is read.
        detail.pause().stop().destroy();
        // 580 s plus up to 30 s of ticks would reach 610. Only a timer that stops at the task's
        // 600 s passes.
        assertEquals(600, service.getTodayWatchDramaDuration()); // the timer stops once the task's 600 s are reached
        await(service::hasUnclaimedWatchDramaTask);

        // Null means the callback has not run yet. AtomicReference lets the callback set the value
        // from any thread.
        AtomicReference<Boolean> claimed = new AtomicReference<>();
        service.autoFinishWatchDramaDuration("watch", 600, ok -> {
            claimed.set(ok);
            // The callback is a Kotlin function type, so it must return Unit.
            return Unit.INSTANCE;
        });
        await(() -> claimed.get() != null);
        assertTrue(claimed.get());
        // The watch task pays 15 gold. Any other change to gold between the two reads fails this
        // check.
        assertEquals(before + 15, gold());
        // The host is destroyed last, after the drama page it opened.
        host.pause().stop().destroy();
    }
}
