// Stand-in for the account SDK's (com.bytedance.sdk.account) V3 account API: login with mobile and password.
// Answers come on the main thread.
package com.bytedance.sdk.account.api;

public interface e {
    /** Logs in with mobile and password (captcha: the answer to a captcha the server asked for, "" when none). */
    void a(String mobile, String password, String captcha, com.bytedance.sdk.account.e.b.a.e callback);
}
