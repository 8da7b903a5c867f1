package com.ss.android.excitingvideo.sdk;

import com.ss.android.excitingvideo.model.BaseAd;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/** Result of an ad request: the parsed ads, or the error code, message and error body. */
public interface IAdInfoListener {
    void success(List<BaseAd> list) throws JSONException;

    void error(int errorCode, String errorMsg, JSONObject errorJson);
}
