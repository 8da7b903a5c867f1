package com.evsaria.android.i_account;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.bytedance.news.common.service.manager.IService;
import com.evsaria.android.i_account.auth.AuthResultCallback;
import com.evsaria.android.i_account.auth.LoginListener;
import com.evsaria.android.i_account.auth.LoginStateCallback;
import com.evsaria.android.i_account.bean.BytedCertParams;
import com.evsaria.android.i_account.callback.IAccountChangeListener;
import com.evsaria.android.i_account.callback.ILoginActionListener;
import com.evsaria.android.i_account.callback.IModelResultCallback;
import com.evsaria.android.i_account.popup.PopUpProvider;
import com.evsaria.android.i_account.auth.WxAuthApi;
import com.ss.android.socialbase.basenetwork.model.HttpHeader;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The account module's service: login state, the signed-in user, token headers, logout, bind phone,
 * session expiry and third-party authorisation. Got through ServiceManager.getService.
 */
public interface IAccountService extends IService {

    /** Sets up the account module (platform keys, token manager, session); sync. */
    void init(Context context, PopUpProvider depend);

    /** Runs listener once init has finished (at once when it already has). */
    void setAccountInitListener(LoginListener listener);

    /** Puts the token headers for url into headers. */
    void addRequestHeader(String url, HashMap<String, String> headers);

    /** The token headers for url; empty, never null. */
    Map<String, String> getAuthTokenMap(String url);

    String getTTToken();

    void logout(IModelResultCallback callback);

    /** Forgets the signed-in user locally, without a logout request. */
    void clearCurrentUser();

    void sessionExpire(String urlPath, List<HttpHeader> headers);

    boolean hasBindMobile();

    void bindMobile(Activity activity, String source, String enterFrom);

    void tryShowBindMobileDialog(long popupId, boolean delay, boolean cancelable, Bundle logParams);

    void onAppStart();

    void onAppQuit();

    void onAppBackgroundSwitch(boolean background);

    void registerAccountChangeListener(IAccountChangeListener listener);

    void registerAccountChangeListener(IAccountChangeListener listener, boolean notifyCurrent);

    void unregisterAccountChangeListener(IAccountChangeListener listener);

    void registerLoginActionListener(ILoginActionListener listener);

    void unregisterLoginActionListener(ILoginActionListener listener);

    void startLoginActivity(Context context, String enterFrom, String source);

    /** Fetches the user info again (with check-in) and ignores the result. */
    void refreshUserInfo();

    void refreshUserInfo(boolean checkIn, Function1<? super Boolean, Unit> callback);

    /** The route that opens the login page. */
    String getLoginSchema();

    void requestPhoneInfo(Boolean hasPermission);

    void requestDyQuickLoginInfo(Context context);

    String getSecurityPhoneNum();

    WxAuthApi getWXAPIManager();

    void checkInConfig(JSONObject config);

    void startBytedCert(Activity activity, BytedCertParams params);

    void registerCertListener(LoginStateCallback listener);

    void unregisterCertListener(LoginStateCallback listener);

    void onReceiveMsgFromJsb(Activity activity, String type, JSONObject data);

    /** (user id, sec user id) of the signed-in user; (0, "") when none. */
    Pair<Long, String> getUserIdPair();

    void onShareCookieConfigUpdated(String shareCookieHosts);

    boolean getDouYinBindState();

    void bindDouYin(Activity activity, boolean dialogToastRepeatRemind);

    void thirdAuth(String platform, AuthResultCallback callback);

    boolean isNewUser(long uid);

    String lastLoginEnterFrom();
}
