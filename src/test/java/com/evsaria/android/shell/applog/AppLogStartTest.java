package com.evsaria.android.shell.applog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.evsaria.android.social.base.applog.AppLogService;
import com.evsaria.android.social.base.applog.service.IAppLogService;
import com.evsaria.android.social.base.applog_impl.core.AppLogServiceGlobalImpl;
import com.evsaria.android.utils.ContextSupplier;
import com.ss.android.common.lib.AppLogNewUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

/**
 * The start's init_applog step: AppLog is set up without the privacy grant; an event logged
 * then is held back, and goes out once the user grants privacy.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppLogStartTest {

    private static boolean sent(String event) {
        for (String line : AppLogNewUtils.getRecentEvents()) {
            if (line.startsWith(event + " ")) {
                return true;
            }
        }
        return false;
    }

    /**
     * AppLog's front is process-wide and inits once: an earlier test's app start in this JVM may already
     * have granted privacy and run the deferred init. Start from a new process's state.
     */
    private static void freshProcess() throws Exception {
        for (String name : new String[]{"instance", "inited", "isInitDelay"}) {
            Field field = AppLogServiceGlobalImpl.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, field.getType() == boolean.class ? Boolean.FALSE : null);
        }
    }

    @Test
    public void eventBeforePrivacyGrantIsHeldUntilGranted() throws Exception {
        freshProcess();
        Application app = RuntimeEnvironment.getApplication();
        ContextSupplier.setApplication(app);
        ContextSupplier.setApplicationContext(app);

        AppLogInitializer.INSTANCE.init(app, false, null, false);
        IAppLogService service = AppLogService.get();
        assertNotNull(service);

        service.onEventV3("start_held_event", new JSONObject().put("step", 1));
        assertFalse(sent("start_held_event"));

        service.setPrivacyGrant(true);
        assertTrue(sent("start_held_event"));
    }
}
