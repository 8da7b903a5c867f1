// Stand-in for the drama SDK's (com.bytedance.sdk.djx) custom unlock-ad callback (obfuscated name i):
// the host shows its own ad for an unlock request.
package com.bytedance.sdk.djx;

import android.content.Context;

public interface i {
    void a(Context context, long requestId);
}
