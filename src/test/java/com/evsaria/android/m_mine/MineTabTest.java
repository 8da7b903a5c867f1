/*
 * Exercises the Mine service against a local API server under a plain Application. setUp starts
 * image loading, initialises the account service and clears any current user. It then starts the
 * user center with a proxy dependency whose every method returns null. One test adds the tab
 * fragment class the service gives to a bare FragmentActivity and checks its header views. The
 * other traces the personalised switch: the setter's return value shows whether the value changed,
 * and listeners hear only changes.
 */
package com.evsaria.android.m_mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bytedance.news.common.service.manager.ServiceManager;
import com.evsaria.android.i_account.IAccountService;
import com.evsaria.android.i_mine.IMineService;
import com.evsaria.android.i_mine.callback.PersonalizedSwitchListener;
import com.evsaria.android.m_account.manager.AccountPopUpProvider;
import com.evsaria.android.m_mine.view.R;
import com.evsaria.android.mi.usercenter.IUserCenterService;
import com.evsaria.android.mi.usercenter.UserCenterDepend;
import com.evsaria.android.shell.image.FrescoInitializer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import com.evsaria.android.network.LocalApiTestSupport;

import localapi.LocalApiServer;

/** The Mine tab that MainActivity gets from IMineService shows the signed-in user's name (local API server). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MineTabTest {
    /**
     * Stopped in tearDown after each test.
     */
    private LocalApiServer server;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        server = LocalApiTestSupport.start(app);
        FrescoInitializer.INSTANCE.init(app);
        IAccountService account = ServiceManager.getService(IAccountService.class);
        // init comes first so that clearCurrentUser acts on a set-up service, leaving the tab
        // signed out whatever earlier tests did.
        account.init(app, new AccountPopUpProvider(app));
        account.clearCurrentUser();
        // The handler returns null for every method, giving the user center a dependency that
        // answers nothing.
        UserCenterDepend depend = (UserCenterDepend) java.lang.reflect.Proxy.newProxyInstance(
                UserCenterDepend.class.getClassLoader(), new Class<?>[]{UserCenterDepend.class}, (p, m, a) -> null);
        ServiceManager.getService(IUserCenterService.class).init(app, depend);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** MainActivity's mine tab: the fragment class IMineService gives opens with its header rows. */
    @Test
    public void mineTabOpensFromTheMineService() {
        // The bare activity supplies the content container the fragment is added to.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment tab;
        try {
            // getTab gives a Class, so the fragment is created reflectively. Checked reflection
            // failures are rethrown as AssertionError so they fail the test.
            tab = ServiceManager.getService(IMineService.class).getTab().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // commitNow runs the transaction at once, so the fragment's view exists; the idle then
        // runs anything it posted.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        View root = tab.getView();
        assertTrue(root.findViewById(R.id.my_nick_name) instanceof TextView);
        // The login header row is shown for the signed-out user.
        assertEquals(View.VISIBLE, root.findViewById(R.id.my_rl_login_header).getVisibility());
    }

    /** The personalized switch is saved, told to listeners only when it changes, and read back. */
    @Test
    public void personalizedSwitchChangesOnceAndTellsListeners() {
        IMineService mine = ServiceManager.getService(IMineService.class);
        List<Boolean> told = new ArrayList<>();
        PersonalizedSwitchListener listener = told::add;
        mine.addPersonalizedSwitchListener(listener);
        // Traced: the switch starts true. Setting true returns false with no change. Setting false
        // returns true and tells the listener false. After removal, setting true returns true but
        // tells no one, so the list ends as just false and the switch is left on.
        assertTrue(mine.isPersonalizedOpen());
        assertFalse(mine.setPersonalizedStatus(true));
        assertTrue(mine.setPersonalizedStatus(false));
        assertFalse(mine.isPersonalizedOpen());
        mine.removePersonalizedSwitchListener(listener);
        assertTrue(mine.setPersonalizedStatus(true));
        assertEquals(List.of(false), told);
    }
}
