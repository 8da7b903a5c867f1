/*
 * Holds a logged-in user's id, session key, mobile number, secure user id, new-user flag and list
 * of connected third-party platforms. Instances come from either a JSON object (fromJson) or an
 * account SDK object (fromAccount). Both factories add platforms through addPlatform, which calls
 * AccountManager2.instance.notifyAccountChanged on every addition, so building an account with
 * three platforms fires three notifications. In both factories, an "aweme_v2" binding counts only
 * when its platform id equals ShareConfig.INSTANCE.getDouYinPlatfromId(), and is then stored as
 * "aweme".
 */
package com.evsaria.android.m_account.model;

import android.text.TextUtils;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.ss.android.account.model2.BDAccountPlatformEntity;
import com.evsaria.android.i_sharecontroller.constants.ShareConfig;
import com.evsaria.android.m_account.manager.AccountManager2;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserAccount {
    public static ChangeQuickRedirect changeQuickRedirect;
    private long userId;
    private String sessionKey;
    private String mobile;
    private String secUserId;
    /**
     * Starts empty and is never reassigned; the getter returns this live list, so edits made
     * through it do not trigger notifyAccountChanged.
     */
    private ArrayList<String> connectedPlatforms = new ArrayList<>();

    private boolean newUser;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public boolean isNewUser() {
        return newUser;
    }

    public void setNewUser(boolean newUser) {
        this.newUser = newUser;
    }

    public String getSessionKey() {
        return sessionKey;
    }

    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getSecUserId() {
        return secUserId;
    }

    public void setSecUserId(String secUserId) {
        this.secUserId = secUserId;
    }

    public ArrayList<String> getConnectedPlatforms() {
        return connectedPlatforms;
    }

    /**
     * Does not check for duplicates; callers that need uniqueness, such as fromJson, test contains
     * first.
     */
    public void addPlatform(String platform) {
        if (PatchProxy.proxy(new Object[]{platform}, this, changeQuickRedirect, false, 12461).isSupported) {
            return;
        }

        connectedPlatforms.add(platform);
        AccountManager2.instance.notifyAccountChanged();
    }

    /**
     * Removes only the first equal entry, and notifies even when the platform was absent.
     */
    public void removePlatform(String platform) {
        if (PatchProxy.proxy(new Object[]{platform}, this, changeQuickRedirect, false, 12460).isSupported) {
            return;
        }

        connectedPlatforms.remove(platform);
        AccountManager2.instance.notifyAccountChanged();
    }

    /**
     * Returns null for a null object; missing fields fall back to org.json defaults, namely 0 for
     * user_id and "" for the string fields.
     */
    public static UserAccount fromJson(JSONObject jsonObject) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{jsonObject}, null, changeQuickRedirect, true, 12462);
        if (patchProxyResult.isSupported) {
            return (UserAccount) patchProxyResult.result;
        }
        if(null == jsonObject) {
            return null;
        }
        UserAccount userAccount = new UserAccount();
        userAccount.setUserId(jsonObject.optLong("user_id"));
        userAccount.setSessionKey(jsonObject.optString("session_key"));
        String mobile = jsonObject.optString("mobile", "");
        userAccount.setMobile(mobile);
        userAccount.setSecUserId(jsonObject.optString("sec_user_id"));
        JSONArray connects = jsonObject.optJSONArray("connects");
        if (null != connects && connects.length() > 0) {
            for (int i = 0; i < connects.length(); i++) {
                JSONObject platformObj = connects.optJSONObject(i);
                String platform = platformObj.optString("platform");
                int platformAppId = platformObj.optInt("platform_app_id");
                // Example: with platform_app_id 42 and a configured id of "42", the entry becomes
                // "aweme"; with any other configured id, the entry is skipped.
                if(platform.equalsIgnoreCase("aweme_v2")) {
                    boolean same = TextUtils.equals(ShareConfig.INSTANCE.getDouYinPlatfromId(), "" + platformAppId);
                    if (same)
                        platform = "aweme";
                    else
                        continue;
                }
                // Deduplicates so that an "aweme" entry and a matching "aweme_v2" entry yield a
                // single "aweme".
                if (!userAccount.connectedPlatforms.contains(platform)) {
                    userAccount.addPlatform(platform);
                }
            }
        }

        return userAccount;
    }

    /**
     * Does not check account for null; bind-map keys are obtained through
     * BDAccountPlatformEntity.create(name).mName, and the mobile number is read from the "mobile"
     * binding's mNickname.
     */
    public static UserAccount fromAccount(com.bytedance.sdk.account.j.a account) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{account}, null, changeQuickRedirect, true, 12459);
        if (patchProxyResult.isSupported) {
            return (UserAccount) patchProxyResult.result;
        }
        UserAccount userAccount = new UserAccount();
        userAccount.setUserId(account.getUserId());
        userAccount.setSessionKey(account.getSessionKey());
        userAccount.setNewUser(account.isNewUser());
        userAccount.setSecUserId(account.getRawData().optString("sec_user_id"));

        if (null != account.getBindMap().get(BDAccountPlatformEntity.create("mobile").mName)) {
            userAccount.setMobile(account.getBindMap().get(BDAccountPlatformEntity.create("mobile").mName).mNickname);
        }
        if (null != account.getBindMap().get(BDAccountPlatformEntity.create("weixin").mName)) {
            userAccount.addPlatform("weixin");
        }
        if (null != account.getBindMap().get(BDAccountPlatformEntity.create("qzone_sns").mName)) {
            userAccount.addPlatform("qzone_sns");
        }

        // Checks "aweme_v2" first and falls back to "aweme"; hasAddDy ensures "aweme" is added at
        // most once even when both bindings match the configured id.
        String douYinPlatfromId = ShareConfig.INSTANCE.getDouYinPlatfromId();
        BDAccountPlatformEntity awemeEntity = account.getBindMap().get("aweme_v2");
        BDAccountPlatformEntity aweme = account.getBindMap().get("aweme");
        boolean hasAddDy = false;
        if (awemeEntity != null && TextUtils.equals(douYinPlatfromId, "" + (awemeEntity.mPlatformId))) {
            userAccount.addPlatform("aweme");
            hasAddDy = true;
        }
        if (!hasAddDy && aweme != null && TextUtils.equals(douYinPlatfromId, "" + (aweme.mPlatformId))) {
            userAccount.addPlatform("aweme");
        }

        return userAccount;
    }
}
