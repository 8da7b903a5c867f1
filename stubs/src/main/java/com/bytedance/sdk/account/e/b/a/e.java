// Stand-in for the account SDK's (com.bytedance.sdk.account) password-login callback: d() on success, a() with the
// error code on failure.
package com.bytedance.sdk.account.e.b.a;

import com.bytedance.sdk.account.api.call.b;
import com.bytedance.sdk.account.e.a.f;

public abstract class e extends com.bytedance.sdk.account.api.a.c<b<f>> {
}
