/*
 * Holds one token result: the token string, its lifetime, a minimum refresh margin, the user's
 * config and a flag. TokenManager reads these fields when it saves a server response.
 */
package com.bytedance.sdk.djx.net.response;

import androidx.annotation.NonNull;

public class TokenInfo {


    private String token;
    /**
     * Lifetime in seconds; TokenManager multiplies it by 1000 and adds the current time to get an
     * absolute expiry.
     */
    private long expireSeconds;

    /**
     * TokenManager treats this as milliseconds and applies it only when it is positive.
     */
    private long minInterval;

    private boolean userInfo2 = false;

    private UserConfig userInfo;

    public TokenInfo(String token,
                     long expireSeconds,
                     long minInterval,
                     @NonNull UserConfig userInfo,
                     boolean userInfo2
    ) {
        this.token = token;
        this.expireSeconds = expireSeconds;
        this.minInterval = minInterval;
        this.userInfo = userInfo;
        this.userInfo2 = userInfo2;
    }

    /**
     * Returns the flag passed as the constructor's last argument; it does not check the token or
     * its expiry.
     */
    public boolean isValid() {
        return userInfo2;
    }

    public String getToken() {
        return token;
    }

    public long getExpireSeconds() {
        return expireSeconds;
    }

    public long getMinInterval() {
        return minInterval;
    }

    public UserConfig getUserInfo() {
        return userInfo;
    }

}
