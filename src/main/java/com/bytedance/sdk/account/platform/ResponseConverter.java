/*
 * Builds PlatformAuthError values from several failure sources, so callers handle one error shape.
 * normalizeError fills the codes on an error that already has an errorType. The three toResult
 * methods copy a server reply's code, messages, detail fields and its "data" object. Each toResult
 * sets errorType 4 and copies extra verify or ticket fields only under certain conditions.
 */
package com.bytedance.sdk.account.platform;

import android.text.TextUtils;

import com.bytedance.sdk.account.api.call.DataApiResponse;
import com.bytedance.sdk.account.api.response.AuthResponse;
import com.bytedance.sdk.account.mobile.response.CarrierLoginResponse;
import com.bytedance.sdk.account.mobile.response.ThirdPartyLoginResponse;
import com.bytedance.sdk.account.platform.base.PlatformAuthError;
import com.bytedance.sdk.account.platform.base.PlatformLoginError;

import java.util.Map;

/**
 * 将各种数据格式化为PlatformAuthError
 *
 */
public abstract class ResponseConverter {

    /**
     * Extra request parameters for subclasses; this class never reads or sets them.
     */
    protected Map<String, String> params;

    /**
     * 根据错误类型修正错误码
     *
     */
    protected void normalizeError(PlatformLoginError result) {
        // Errors that are not a PlatformAuthError are left untouched.
        if (!(result instanceof PlatformAuthError)){
            return;
        }
        PlatformAuthError ret = (PlatformAuthError) result;
        // errorType 1 maps to -1002, errorType 2 or 3 maps to -1003, and every other value,
        // including the 4 set by the toResult methods, maps to -1006.
        switch (ret.errorType){
            case 1:
                ret.authErrorCode = -1002;
                break;
            case 2:
            case 3:
                ret.authErrorCode = -1003;
                break;
            default:
                ret.authErrorCode = -1006;
        }
        // detailErrorCode starts as authErrorCode and is replaced by a numeric errorCode. For
        // example, errorType 2 with errorCode "40001" gives -1003 and 40001, while errorCode "abc"
        // fails to parse and leaves the detail at -1003.
        ret.detailErrorCode = ret.authErrorCode;
        try {
            if (!TextUtils.isEmpty(ret.errorCode)){
                ret.detailErrorCode = Integer.parseInt(ret.errorCode);
            }
        } catch (Exception ignored){
            ignored.printStackTrace();
        }
        // detailMessage is overwritten from errorDetail even when that value is null.
        ret.detailMessage = result.errorDetail;
    }

    public PlatformAuthError toResultFromResponse(AuthResponse authResp, String platform) {
        PlatformAuthError ret = new PlatformAuthError();
        ret.from = platform;
        // Every converter here sets errorType 4; normalizeError would map that type to -1006 if
        // called on the result.
        ret.errorType = 4;
        ret.errorCode = String.valueOf(authResp.error);
        ret.errorMessage = authResp.errorMsg;
        ret.verifyFlag = authResp.verifyFlag;
        ret.detailErrorCode = authResp.mDetailErrorCode;
        ret.detailMessage = authResp.mDetailErrorMsg;
        ret.authErrorCode = authResp.error;
        ret.message = authResp.errorMsg;

        // With no JSON result, data stays unset.
        if (authResp.result != null) {
            ret.data = authResp.result.optJSONObject("data");
        }

        // Verification fields are copied only for error 1075; other codes leave them unset.
        if (authResp.error == 1075) {
            ret.verifyUrl = authResp.verifyUrl;
            ret.verifyExtra = authResp.verifyExtra;
            ret.verifyType = authResp.verifyType;
            ret.verifyTicket = authResp.verifyTicket;
            ret.verifyId = authResp.verifyId;
        }

        return ret;
    }

    public PlatformAuthError toResultFromHandler(DataApiResponse<ThirdPartyLoginResponse> handlerResult, String platform) {
        PlatformAuthError ret = new PlatformAuthError();
        ret.from = platform;
        ret.errorType = 4;
        ret.errorCode = String.valueOf(handlerResult.error);
        ret.errorMessage = handlerResult.errorMsg;
        ret.detailErrorCode = handlerResult.mDetailErrorCode;
        ret.detailMessage = handlerResult.mDetailErrorMsg;
        ret.authErrorCode = handlerResult.error;
        ret.message = handlerResult.errorMsg;

        // A null body leaves both data and the ticket fields unset.
        if (handlerResult.body != null) {
            if (handlerResult.body.result != null) {
                ret.data = handlerResult.body.result.optJSONObject("data");
            }

            // Ticket value and type are copied only for error 1057.
            if (handlerResult.error == 1057) {
                ret.ticketValue = handlerResult.body.ticketValue;
                ret.ticketType = handlerResult.body.ticketType;
            }

        }
        return ret;
    }

    public PlatformAuthError toResultFromInfo(DataApiResponse<CarrierLoginResponse> infoResult, String platform) {
        PlatformAuthError ret = new PlatformAuthError();
        ret.from = platform;
        ret.errorType = 4;
        ret.errorCode = String.valueOf(infoResult.error);
        ret.errorMessage = infoResult.errorMsg;
        ret.detailErrorCode = infoResult.mDetailErrorCode;
        ret.detailMessage = infoResult.mDetailErrorMsg;
        ret.authErrorCode = infoResult.error;
        ret.message = infoResult.errorMsg;

        if (infoResult.body != null) {
            // Unlike the handler converter, this one copies the ticket whenever the body has one,
            // whatever the error code.
            if (infoResult.body.ticketValue != null) {
                ret.ticket = infoResult.body.ticketValue;
            }
            if (infoResult.body.result != null) {
                ret.data = infoResult.body.result.optJSONObject("data");
            }
        }
        return ret;
    }
}
