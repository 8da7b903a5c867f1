package com.evsaria.android.m_moneyreward;

import static com.evsaria.android.network.LocalApiTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.evsaria.android.business_utils.constants.NetworkConstants;
import com.evsaria.android.business_utils.network.NetworkSender;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.Unit;

/** Watch-drama timer: playing counts today's watch time; the reached tier is claimed for coins. */
@RunWith(RobolectricTestRunner.class)
public class WatchDramaTimerTest {

    @Before
    public void setUp() throws Exception {
        MoneyTestSupport.startServer(RuntimeEnvironment.getApplication());
    }

    private long gold() throws Exception {
        return new JSONObject(NetworkSender.doGetForLite(NetworkConstants.API_HOST_WITH_HTTPS
                + "luckycat/bds/v1/wallet/info", null, null)).getJSONObject("data").getLong("gold");
    }

    @Test
    public void watchingTenMinutesEarnsTheWatchTaskCoins() throws Exception {
        MoneyRewardService service = MoneyRewardService.INSTANCE;
        Object taskPage = MoneyTestSupport.freshTaskPageManager();
        MoneyTestSupport.loadWelfareEntrance();
        await(() -> ReflectionHelpers.getField(taskPage, "taskPageData") != null);
        long before = gold();

        service.notifyVideoPlaybackStateChanged(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(601));
        service.notifyVideoPlaybackStateChanged(false);
        assertTrue(service.getTodayWatchDramaDuration() >= 600);
        await(service::hasUnclaimedWatchDramaTask);

        AtomicReference<Boolean> claimed = new AtomicReference<>();
        service.autoFinishWatchDramaDuration("watch", 600, ok -> {
            claimed.set(ok);
            return Unit.INSTANCE;
        });
        await(() -> claimed.get() != null);
        assertTrue(claimed.get());
        assertEquals(before + 15, gold());
    }
}
