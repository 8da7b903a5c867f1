package com.evsaria.android.m_integral;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.bytedance.news.common.service.manager.ServiceManager;
import com.evsaria.android.business_utils.constants.NetworkConstants;
import com.evsaria.android.business_utils.network.NetworkSender;
import com.evsaria.android.i_integral.IIntegralService;
import com.evsaria.android.i_integral.IMoneyExcitingService;
import com.evsaria.android.i_integral.data.CoinOperationResult;
import com.evsaria.android.i_integral.data.CoinRewardParams;
import com.evsaria.android.m_account.manager.AccountManager2;
import com.evsaria.android.m_account.model.UserAccount;
import com.evsaria.android.m_integral.money.MoneyExcitingDialogActivity;
import com.evsaria.android.mi.feed.repo.CellTypeIds;
import com.evsaria.android.mi.feed.repo.bean.comment.Comment;
import com.evsaria.android.mi.usercenter.model.UserInfo;
import com.evsaria.android.network.LocalApiTestSupport;
import com.evsaria.android.safemode.TestSafeModeApplication;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/** Coins (tipping a comment moves coins to its author) and cash (the cash sign-in pays cents). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CoinsAndCashTest {

    @Before
    public void setUp() throws Exception {
        LocalApiTestSupport.start(RuntimeEnvironment.getApplication());
        LocalApiTestSupport.signIn();
    }

    private JSONObject wallet() throws Exception {
        return new JSONObject(NetworkSender.doGetForLite(NetworkConstants.API_HOST_WITH_HTTPS
                + "luckycat/bds/v1/wallet/info", null, null)).getJSONObject("data");
    }

    private CoinOperationResult tip(long authorId, int coins) throws Exception {
        Comment comment = new Comment();
        comment.setCommentId(501);
        UserInfo author = new UserInfo();
        author.setId(authorId);
        comment.setUserInfo(author);
        AtomicReference<CoinOperationResult> result = new AtomicReference<>();
        CountDownLatch latch = new CountDownLatch(1);
        ServiceManager.getService(IIntegralService.class).rewardCoin(comment, new CoinRewardParams(coins, "comment"), r -> {
            result.set(r);
            latch.countDown();
        });
        assertTrue(latch.await(10, TimeUnit.SECONDS));
        return result.get();
    }

    @Test
    public void tippingACommentMovesCoinsToItsAuthor() throws Exception {
        assertSame(IntegralService.INSTANCE, ServiceManager.getService(IIntegralService.class));
        long before = wallet().getLong("gold");
        CoinOperationResult result = tip(1002, 30);
        assertTrue(result.isSuccess());
        assertEquals(before - 30, result.getCurrentCoin());
        assertEquals(before - 30, wallet().getLong("gold"));
        // more than the balance is refused and nothing moves
        assertFalse(tip(1002, 100000).isSuccess());
        assertEquals(before - 30, wallet().getLong("gold"));
    }

    private long cash() {
        try {
            return wallet().getLong("cash");
        } catch (Exception e) {
            return -1;
        }
    }

    @Test
    @Config(application = TestSafeModeApplication.class)
    public void cashSignInFromTheCashTaskPagePaysCentsOncePerDay() throws Exception {
        assertSame(MoneyExcitingService.INSTANCE, ServiceManager.getService(IMoneyExcitingService.class));
        Application app = RuntimeEnvironment.getApplication();
        long cash = cash();
        // signed in (as the login page tells the app), the start's service loads the cash entrance and the cash task page
        UserAccount account = new UserAccount();
        account.setUserId(1001L);
        AccountManager2.instance.updateAccount(account);
        LocalApiTestSupport.await(() -> MoneyExcitingService.INSTANCE.hasLogin());
        // on the home channel the cash sign-in dialog opens while the cash task page has today's sign-in undone
        AtomicReference<Intent> dialog = new AtomicReference<>();
        LocalApiTestSupport.await(() -> {
            MoneyExcitingService.INSTANCE.notifyFinishChangeChannel(CellTypeIds.INSTANCE.getTypeFour());
            dialog.set(shadowOf(app).getNextStartedActivity());
            return dialog.get() != null;
        });
        ActivityController<MoneyExcitingDialogActivity> page =
                Robolectric.buildActivity(MoneyExcitingDialogActivity.class, dialog.get()).setup();
        page.get().findViewById(R.id.acquire_reward_btn).performClick();
        LocalApiTestSupport.await(() -> cash() == cash + 10);
        page.pause().stop().destroy();

        // a second sign-in today is answered as done and pays nothing
        AtomicReference<Boolean> again = new AtomicReference<>();
        MoneyExcitingService.INSTANCE.acquireDailySignIn((ok, toast) -> again.set(ok));
        LocalApiTestSupport.await(() -> again.get() != null);
        assertTrue(again.get());
        assertEquals(cash + 10, cash());
    }
}
