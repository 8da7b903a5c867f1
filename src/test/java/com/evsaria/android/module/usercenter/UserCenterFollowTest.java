/*
 * Checks follow and unfollow through the user center service against a fresh local server. The
 * server's follower count for user 1003 must go up and come back down, and a registered listener
 * must hear each change in order. setUp puts a proxy for the short-play service into
 * ServiceManager's registry, and tearDown takes it out again. Results arrive through callbacks,
 * which await collects by pumping the main looper.
 */
package com.evsaria.android.module.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.bytedance.news.common.service.manager.ServiceManager;
import com.evsaria.android.business_utils.constants.NetworkConstants;
import com.evsaria.android.business_utils.network.ModelResult;
import com.evsaria.android.business_utils.network.NetworkSender;
import com.evsaria.android.business_utils.parser.JSONObjectParser;
import com.evsaria.android.mi.usercenter.FollowListChangedListener;
import com.evsaria.android.mi.usercenter.IUserCenterService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.evsaria.android.sp_module.shortplay.IShortPlayService;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import com.evsaria.android.network.LocalApiTestSupport;

import localapi.LocalApiServer;

/** Following a user through the registered IUserCenterService reaches the API server and tells the listeners. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UserCenterFollowTest {
    private LocalApiServer server;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        server = LocalApiTestSupport.start(app);
        // The user center reads the signed-in user from the short-play service (not in the build yet):
        // here nobody is signed in to it.
        services().put(IShortPlayService.class, Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{IShortPlayService.class}, (proxy, method, args) ->
                        method.getReturnType() == boolean.class ? Boolean.FALSE : null));
    }

    @SuppressWarnings("unchecked")
    private static Map<Class<?>, Object> services() throws Exception {
        Field field = ServiceManager.class.getDeclaredField("SERVICES");
        field.setAccessible(true);
        return (Map<Class<?>, Object>) field.get(null);
    }

    @After
    public void tearDown() throws Exception {
        // Removing the proxy keeps it out of later tests in this JVM, which share the same static
        // map.
        services().remove(IShortPlayService.class);
        server.stop();
    }

    private ModelResult<?> await(AtomicReference<ModelResult<?>> ref) throws InterruptedException {
        // Runs up to 200 rounds of idling the main looper followed by a 25 ms sleep, about 5 s. It
        // returns null if no result arrived.
        for (int i = 0; i < 200 && ref.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        return ref.get();
    }

    /**
     * Reads followers_count from the profile endpoint directly, so the check sees the count the
     * server stores.
     */
    private int followers(long userId) {
        return NetworkSender.doGet(new JSONObjectParser(), NetworkConstants.API_HOST_WITH_HTTPS + "bds/user/user_profile/",
                Collections.singletonMap("user_id", String.valueOf(userId))).getData().optInt("followers_count");
    }

    @Test
    public void followThenUnfollowChangesTheServerAndNotifiesListeners() throws Exception {
        IUserCenterService service = ServiceManager.getService(IUserCenterService.class);
        List<String> changes = new ArrayList<>();
        FollowListChangedListener listener = (uid, isFollow) -> changes.add(uid + ":" + isFollow);
        service.registerFollowListChangedListener(1, listener);
        // The count is read before following so both checks are relative: a seed of 5 must read 6
        // after the follow and 5 after the unfollow.
        int before = followers(1003);

        AtomicReference<ModelResult<?>> followed = new AtomicReference<>();
        service.follow(1, 1003, followed::set);
        assertTrue(await(followed).isSuccess());
        assertEquals(before + 1, followers(1003));

        AtomicReference<ModelResult<?>> unfollowed = new AtomicReference<>();
        service.unfollow(1, 1003, unfollowed::set);
        assertTrue(await(unfollowed).isSuccess());
        assertEquals(before, followers(1003));
        // The listener gets the uid and the new state once per action, in the order the actions
        // ran.
        assertEquals(List.of("1003:true", "1003:false"), changes);
    }

    @Test
    public void followingAnUnknownUserFailsAndReportsNoFollow() throws Exception {
        IUserCenterService service = ServiceManager.getService(IUserCenterService.class);
        List<Boolean> states = new ArrayList<>();
        FollowListChangedListener listener = (uid, isFollow) -> states.add(isFollow);
        service.registerFollowListChangedListener(1, listener);

        AtomicReference<ModelResult<?>> result = new AtomicReference<>();
        service.follow(1, 987654321L, result::set);
        assertFalse(await(result).isSuccess());
        // The failed follow of an unknown id still reaches the listener exactly once, with false.
        assertEquals(List.of(false), states);
    }
}
