// Stand-in for the account SDK's (com.bytedance.sdk.account.platform) carrier one-key login service: the carrier
// knows this device's SIM number; login sends it to the app's passport server, which signs in its account;
// bind gives it to the signed-in account.
package com.bytedance.sdk.account.platform.api;

import com.bytedance.sdk.account.platform.r;

public interface f {
    /** Asks the carrier for the SIM's masked number and its carrier name ("mobile", "unicom", "telecom"). */
    void a(PhoneInfoCallback callback);

    /** Signs in with the SIM's number; the answer goes to callback (a: signed in, b: error). */
    void b(r callback);

    /** Binds the SIM's number to the signed-in user; the answer (its userInfo the account) goes to call. */
    void bindMobile(com.bytedance.sdk.account.api.call.AbsApiCall<com.bytedance.sdk.account.api.call.UserApiResponse> call);

    /** Drops the pending login: its answer is not delivered. */
    void b();

    interface PhoneInfoCallback {
        /** maskedPhone is null when the carrier gives none (no SIM, no number, no permission). */
        void a(String maskedPhone, String carrier);
    }
}
