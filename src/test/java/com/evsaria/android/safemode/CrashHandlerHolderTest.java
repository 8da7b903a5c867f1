package com.evsaria.android.safemode;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.evsaria.android.utils.ContextSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Job 7: repeated crashes right after start offer safe mode; the user's choice is kept. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CrashHandlerHolderTest {

    @Before
    public void setUp() {
        ContextSupplier.applicationContext = RuntimeEnvironment.getApplication();
        CrashHandlerHolder.INSTANCE.init();
        CrashHandlerHolder.INSTANCE.dismiss();
    }

    private void crashingStart() {
        CrashHandlerHolder.INSTANCE.markLaunchStart();
        CrashHandlerHolder.INSTANCE.setLaunchState(-1);
        CrashHandlerHolder.handler.setCrashType(0);
        assertFalse(CrashHandlerHolder.handler.handleCrash(new IllegalStateException("boom")));
    }

    @Test
    public void threeCrashingStartsOfferSafeModeAndEnteringIsKept() {
        crashingStart();
        crashingStart();
        assertFalse(CrashHandlerHolder.INSTANCE.shouldEnterSafeMode(true));
        crashingStart();
        assertTrue(CrashHandlerHolder.INSTANCE.isSafeModeTriggered());
        assertTrue(CrashHandlerHolder.INSTANCE.shouldEnterSafeMode(true));

        CrashHandlerHolder.INSTANCE.enterSafeMode();
        assertFalse(CrashHandlerHolder.INSTANCE.isSafeModeTriggered());
        assertTrue(CrashHandlerHolder.INSTANCE.isInSafeMode(false));
        assertTrue(CrashHandlerHolder.INSTANCE.shouldEnterSafeMode(true));
        assertFalse(CrashHandlerHolder.INSTANCE.shouldEnterSafeMode(false));
    }

    @Test
    public void dismissingClearsTheCount() {
        crashingStart();
        crashingStart();
        crashingStart();
        CrashHandlerHolder.INSTANCE.dismiss();
        assertFalse(CrashHandlerHolder.INSTANCE.shouldEnterSafeMode(true));
    }
}
