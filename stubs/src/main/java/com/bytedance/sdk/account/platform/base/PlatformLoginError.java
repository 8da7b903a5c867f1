// Stand-in for the account SDK's (com.bytedance.sdk.account.platform.base) error of a third-party authorisation.
package com.bytedance.sdk.account.platform.base;

public class PlatformLoginError {
    /** The platform's error code as text (may be non-numeric). */
    public String errorCode;
    public String errorMessage;
    public String errorDetail;
    /** True when the user cancelled rather than the platform failing. */
    public boolean category;
}
