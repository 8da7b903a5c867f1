/*
 * Fetches a new token when a response reports code 5 and hands a successful result to TokenManager
 * for storage. Both guards are static atomics shared by every caller, and the counter is never
 * reset, so once the cap is reached no further retries happen for the life of the loaded class.
 */
package com.bytedance.sdk.djx.net.callback;

import androidx.annotation.Nullable;

import com.bytedance.sdk.djx.net.response.TokenManager;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class RetryHelper {

    private static final AtomicInteger retryCount = new AtomicInteger(0);
    private static final AtomicBoolean inFlight = new AtomicBoolean(false);

    // Only code 5 triggers a new request; at most one in flight and at most ten attempts overall.
    public static void retryOnCode(int code) {
        if (code != 5) return;

        // The count is checked before inFlight is claimed, so a call past the cap never sets the
        // flag; compareAndSet lets just one of several concurrent callers through. At count 9 one
        // more attempt runs and raises it to 10, after which each call returns here.
        if (retryCount.get() > 9 || !inFlight.compareAndSet(false, true)) return;
        retryCount.incrementAndGet();

        TokenApi.fetchToken(null, new ResponseCallback<TokenResponse>() {
            @Override
            public void onSuccess(TokenResponse result) {
                // The flag is cleared in both outcomes; without the failure branch one failed
                // fetch would block every later retry.
                inFlight.set(false);
                TokenManager.getInstance().saveToken(result);
            }

            @Override
            public void onFailure(int code, String message, @Nullable TokenResponse result) {
                inFlight.set(false);
            }
        });
    }
}
