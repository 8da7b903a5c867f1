/*
 * Base for phone-carrier login. On auth success, it reads the carrier token, carrier name and
 * carrier app id from the bundle and calls loginWithCarrierToken. The server reply goes to the
 * subclass's handleResult or, converted, to handleError. Auth errors are normalized through
 * ResponseConverter before handleError. Once cancel sets the cancelled flag, both auth callbacks
 * return early, and the current server call is also cancelled.
 */
package com.bytedance.sdk.account.platform;

import android.content.Context;
import android.os.Bundle;

import com.bytedance.sdk.account.api.AccountPlatformApi;
import com.bytedance.sdk.account.api.call.DataApiResponse;
import com.bytedance.sdk.account.impl.AccountApiFactory;
import com.bytedance.sdk.account.mobile.callback.login.CarrierLoginCallback;
import com.bytedance.sdk.account.mobile.response.CarrierLoginResponse;
import com.bytedance.sdk.account.platform.base.PlatformLoginError;

public abstract class BaseCarrierPlatform extends ResponseConverter implements PhoneLoginListener {

    private CarrierLoginCallback currentCall;
    protected AccountPlatformApi apiClient;
    private Context context;
    private String appId;
    /**
     * Volatile, so a cancel made on one thread is seen by auth callbacks that arrive on another.
     */
    private volatile boolean cancelled;

    private String accessToken;
    private String carrierFrom;
    private String carrierAppId;

    public BaseCarrierPlatform(Context ctx, String appId) {
        this.context = ctx;
        this.apiClient = AccountApiFactory.getApi();
        this.cancelled = false;
        this.appId = appId;
    }

    @Override
    public void onAuthSuccess(Bundle data) {
        // Once cancelled, an auth success starts no request.
        if (cancelled) {
            return;
        }

        readBundle(data);

        // A fresh callback is made per request and stored so that cancel can stop it.
        currentCall = new CarrierLoginCallback() {


            @Override
            public void onSuccess(DataApiResponse<CarrierLoginResponse> bResponse) {
                handleResult(bResponse);
            }

            @Override
            public void onError(DataApiResponse<CarrierLoginResponse> baseApiResponse, int maxRetry) {
                // The failed reply is converted with carrierFrom as the error's platform, so the
                // carrier name read from the bundle tags the error.
                handleError(toResultFromInfo(baseApiResponse, carrierFrom));
            }
        };

        // params comes from ResponseConverter and is sent as it stands, which may be null if a
        // subclass never sets it.
        apiClient.loginWithCarrierToken(accessToken,
                carrierFrom,
                appId,
                1, carrierAppId,
                params,
                currentCall);
    }

    @Override
    public void onAuthError(PlatformLoginError loginError) {
        if (cancelled) {
            return;
        }
        // Normalizing fills authErrorCode and detailErrorCode only when the error is a
        // PlatformAuthError; other types pass through unchanged.
        normalizeError(loginError);
        handleError(loginError);

    }

    public void cancel() {
        // The flag is set first so that any auth result arriving later cannot start a new request.
        cancelled = true;
        if (currentCall != null) {
            currentCall.cancel();
        }
    }

    private void readBundle(Bundle data) {
        // Missing keys leave the matching fields null, and they are sent to the API that way.
        accessToken = data.getString("access_token");
        carrierFrom = data.getString("carrier_from");
        carrierAppId = data.getString("carrier_app_id");
    }

}
