/*
 * Checks that app start wires the user center service to a ShareHelper and that account changes
 * made through AccountManager2 reach it. Setting an account with user id 4242 makes it report a
 * login with that id, and setting null makes it report logged out. The looper is paused, so each
 * change is followed by idling it before the user center is read.
 */
package com.evsaria.android.base.share2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bytedance.news.common.service.manager.ServiceManager;
import com.evsaria.android.m_account.manager.AccountManager2;
import com.evsaria.android.m_account.model.UserAccount;
import com.evsaria.android.mi.usercenter.IUserCenterService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

/** The start inits the user center with the share helper, so account changes reach it (log in, log out). */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class UserCenterStartTest {

    @Test
    public void startInitsTheUserCenterAndAccountChangesReachIt() {
        // Runs the start's queued tasks, after which the user center's depend is expected to be
        // set.
        shadowOf(Looper.getMainLooper()).idle();
        IUserCenterService userCenter = ServiceManager.getService(IUserCenterService.class);
        // The depend object must be the share helper for account changes to be forwarded in this
        // test.
        assertTrue(userCenter.getUCDepend() instanceof ShareHelper);

        UserAccount account = new UserAccount();
        account.setUserId(4242L);
        AccountManager2.instance.updateAccount(account);
        // Lets the account update's posted work run before the login state is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(userCenter.hasLogin());
        assertEquals(4242L, userCenter.getMyUserId());

        // A null account is the logged-out case.
        AccountManager2.instance.updateAccount(null);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(userCenter.hasLogin());
    }
}
