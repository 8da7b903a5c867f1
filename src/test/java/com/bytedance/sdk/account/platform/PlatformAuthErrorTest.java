/*
 * Feeds PlatformAuthError values into OAuthPlatform.onAuthError and captures the response passed
 * to handleFailure. Each call to platform() builds a fresh anonymous subclass that stores that
 * response in the failure field.
 */
package com.bytedance.sdk.account.platform;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.bytedance.sdk.account.api.call.UserApiResponse;
import com.bytedance.sdk.account.platform.base.PlatformAuthError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A third-party login's auth error reaches handleFailure with the code its error type maps to. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlatformAuthErrorTest {
    /**
     * Holds the last response given to handleFailure; each check reads it right after the call
     * that set it.
     */
    private UserApiResponse failure;

    private OAuthPlatform platform() {
        return new OAuthPlatform(RuntimeEnvironment.getApplication(), "app", "qzone_sns", false, false) {
            @Override
            public void handleSuccess(UserApiResponse resp) {
            }

            @Override
            public void handleFailure(UserApiResponse resp) {
                failure = resp;
            }
        };
    }

    private static PlatformAuthError error(int type, String code) {
        PlatformAuthError e = new PlatformAuthError();
        e.errorType = type;
        e.errorCode = code;
        e.errorDetail = "detail";
        return e;
    }

    @Test
    public void errorTypeSetsTheAuthCodeAndANumericCodeTheDetail() {
        platform().onAuthError(error(2, "40001"));
        // Worked case: type 2 gives error -1003, and the numeric code 40001 becomes the detail
        // code.
        assertEquals(-1003, failure.error);
        assertEquals(40001, failure.mDetailErrorCode);
        assertEquals("detail", failure.mDetailErrorMsg);

        platform().onAuthError(error(1, "abc"));
        assertEquals(-1002, failure.error);
        // Type 1 gives -1002, and since abc is not a number the detail code falls back to the same
        // -1002.
        assertEquals(-1002, failure.mDetailErrorCode);

        platform().onAuthError(error(9, null));
        // Type 9 with a null code gives -1006.
        assertEquals(-1006, failure.error);
    }
}
