/*
 * Drives the app's coin and cash services against the local API server that setUp starts and signs
 * in before each test, then reads the wallet endpoint back to confirm that balances moved. The
 * coin test tips a comment through IIntegralService and checks both the callback's reported
 * balance and the wallet's gold. The cash test calls the daily sign-in of IMoneyExcitingService
 * and checks the wallet's cash and the completion flag of the sign-in task on the rmb task page.
 * Both tests measure balances against a reading taken first, so they do not depend on the amounts
 * the server starts with.
 */
package com.evsaria.android.m_integral;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.bytedance.news.common.service.manager.ServiceManager;
import com.evsaria.android.business_utils.constants.NetworkConstants;
import com.evsaria.android.business_utils.network.NetworkSender;
import com.evsaria.android.i_integral.IIntegralService;
import com.evsaria.android.i_integral.IMoneyExcitingService;
import com.evsaria.android.i_integral.data.CoinOperationResult;
import com.evsaria.android.i_integral.data.CoinRewardParams;
import com.evsaria.android.mi.feed.repo.bean.comment.Comment;
import com.evsaria.android.mi.usercenter.model.UserInfo;
import com.evsaria.android.network.LocalApiTestSupport;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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
        // Runs before each test, so every test begins with the server up and an account signed in;
        // the start must come first because signIn is made against that server.
        LocalApiTestSupport.start(RuntimeEnvironment.getApplication());
        LocalApiTestSupport.signIn();
    }

    /**
     * Sends a GET with no headers and no query parameters and keeps only the data object, whose
     * gold and cash fields the tests read as longs; a response without data throws a JSONException
     * and fails the test.
     */
    private JSONObject wallet() throws Exception {
        return new JSONObject(NetworkSender.doGetForLite(NetworkConstants.API_HOST_WITH_HTTPS
                + "luckycat/bds/v1/wallet/info", null, null)).getJSONObject("data");
    }

    /**
     * Builds a bare comment with the fixed id 501, whose only author detail is the given id, asks
     * the integral service to reward it, and blocks until the callback fires.
     */
    private CoinOperationResult tip(long authorId, int coins) throws Exception {
        Comment comment = new Comment();
        comment.setCommentId(501);
        UserInfo author = new UserInfo();
        author.setId(authorId);
        comment.setUserInfo(author);
        // The AtomicReference carries the result out of the lambda, which may run on another
        // thread, and the latch turns that asynchronous answer into a return value.
        AtomicReference<CoinOperationResult> result = new AtomicReference<>();
        CountDownLatch latch = new CountDownLatch(1);
        ServiceManager.getService(IIntegralService.class).rewardCoin(comment, new CoinRewardParams(coins, "comment"), r -> {
            result.set(r);
            latch.countDown();
        });
        // If no callback arrives within 10 seconds, the test fails here instead of returning null.
        assertTrue(latch.await(10, TimeUnit.SECONDS));
        return result.get();
    }

    @Test
    public void tippingACommentMovesCoinsToItsAuthor() throws Exception {
        // Confirms that the service locator hands out the module's singleton, so the tip below
        // exercises IntegralService itself.
        assertSame(IntegralService.INSTANCE, ServiceManager.getService(IIntegralService.class));
        long before = wallet().getLong("gold");
        CoinOperationResult result = tip(1002, 30);
        assertTrue(result.isSuccess());
        // Example: with 500 gold before, a 30-coin tip leaves 470, both in the callback's current
        // coin and in the wallet read afresh from the server.
        assertEquals(before - 30, result.getCurrentCoin());
        assertEquals(before - 30, wallet().getLong("gold"));
        // more than the balance is refused and nothing moves
        assertFalse(tip(1002, 100000).isSuccess());
        // Reading the wallet again after the refused tip shows that the earlier 30-coin debit is
        // still the only change.
        assertEquals(before - 30, wallet().getLong("gold"));
    }

    /** The cash task page as MoneyTaskManager asks for it (account_type=rmb): its sign-in task. */
    private JSONObject cashSignInTask() throws Exception {
        // Sends account_type=rmb as the only query parameter, then walks data, task_map and signin
        // and takes the first entry; a missing key or an empty array throws and fails the test.
        java.util.Map<String, String> params = new java.util.HashMap<>();
        params.put("account_type", "rmb");
        return new JSONObject(NetworkSender.doGetForLite(NetworkConstants.API_HOST_WITH_HTTPS + "luckycat/bds/v1/task/page",
                null, params)).getJSONObject("data").getJSONObject("task_map").getJSONArray("signin").getJSONObject(0);
    }

    @Test
    public void cashSignInPaysCentsOncePerDayAsTheCashTaskPageTells() throws Exception {
        assertSame(MoneyExcitingService.INSTANCE, ServiceManager.getService(IMoneyExcitingService.class));
        // The cash baseline is read before any sign-in, so the payout can be checked as a
        // difference.
        long cash = wallet().getLong("cash");
        JSONObject before = cashSignInTask();
        // The task must start out not completed; otherwise the first sign-in below could not be
        // expected to pay.
        assertFalse(before.getBoolean("is_completed"));
        assertEquals("rmb", before.getJSONArray("rewards").getJSONObject(0).getString("reward_type"));

        AtomicReference<Boolean> first = new AtomicReference<>();
        // Only the callback's first argument is kept and the toast is ignored; await polls until
        // the reference is set, because the answer comes asynchronously.
        MoneyExcitingService.INSTANCE.acquireDailySignIn((ok, toast) -> first.set(ok));
        LocalApiTestSupport.await(() -> first.get() != null);
        assertTrue(first.get());
        // Example: 120 cents before the sign-in becomes 130 after it.
        assertEquals(cash + 10, wallet().getLong("cash"));
        // the cash task page now has today's sign-in done; a second one is answered done and pays nothing
        assertTrue(cashSignInTask().getBoolean("is_completed"));
        AtomicReference<Boolean> again = new AtomicReference<>();
        MoneyExcitingService.INSTANCE.acquireDailySignIn((ok, toast) -> again.set(ok));
        LocalApiTestSupport.await(() -> again.get() != null);
        // The repeat sign-in still reports true while cash stays at cash + 10, so true here means
        // the day is done, not that a second payment was made.
        assertTrue(again.get());
        assertEquals(cash + 10, wallet().getLong("cash"));
    }
}
