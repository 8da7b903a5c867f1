package com.evsaria.android.m_moneyreward;

import static com.evsaria.android.network.LocalApiTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.evsaria.android.business_utils.constants.NetworkConstants;
import com.evsaria.android.business_utils.network.NetworkSender;
import com.evsaria.android.m_moneyreward.view.WelfareDailySignInDialogActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.atomic.AtomicReference;

import localapi.LocalApiServer;

/** Daily sign-in: the dialog from the task page signs the day in on the server and pays its coins. */
@RunWith(RobolectricTestRunner.class)
public class DailySignInTest {
    private LocalApiServer server;

    @Before
    public void setUp() throws Exception {
        server = MoneyTestSupport.startServer(RuntimeEnvironment.getApplication());
    }

    private JSONObject get(String path) throws Exception {
        return new JSONObject(NetworkSender.doGetForLite(NetworkConstants.API_HOST_WITH_HTTPS + path, null, null));
    }

    @Test
    public void signInDialogRecordsTheDayAndGrantsCoins() throws Exception {
        MoneyRewardService service = MoneyRewardService.INSTANCE;
        MoneyTestSupport.loadWelfareEntrance();
        long goldBefore = get("luckycat/bds/v1/wallet/info").getJSONObject("data").getLong("gold");

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AtomicReference<Boolean> result = new AtomicReference<>();
        service.showDailySignInDialog("task_page", host, result::set);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(WelfareDailySignInDialogActivity.class.getName(), intent.getComponent().getClassName());

        ActivityController<WelfareDailySignInDialogActivity> dialog =
                Robolectric.buildActivity(WelfareDailySignInDialogActivity.class, intent).setup();
        android.widget.TextView action = dialog.get().findViewById(com.evsaria.android.m_moneyreward.R.id.acquire_reward_btn);
        action.performClick();
        // after the sign-in the dialog offers the rewarded video (the sign-in task carries it); the user closes it
        await(() -> "看视频得20金币".contentEquals(action.getText()));
        dialog.get().findViewById(com.evsaria.android.m_moneyreward.R.id.close_btn).performClick();
        await(() -> dialog.get().isFinishing());
        dialog.pause().stop().destroy();
        await(() -> result.get() != null);
        assertTrue(result.get());

        assertEquals(goldBefore + 10, get("luckycat/bds/v1/wallet/info").getJSONObject("data").getLong("gold"));
        JSONObject signIn = get("luckycat/bds/v1/task/page").getJSONObject("data")
                .getJSONObject("task_map").getJSONArray("signin").getJSONObject(0);
        assertTrue(signIn.getBoolean("is_completed"));
        assertEquals(1, signIn.getInt("complete_times"));
    }
}
