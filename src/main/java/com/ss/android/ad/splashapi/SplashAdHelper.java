/*
 * Service interface through which the host asks the splash SDK for assorted work. This covers
 * image decryption, debug and stock requests, UDP address requests, forwarding of room clicks and
 * push messages, click-area checks, exception reporting and clearing of ad data and resources.
 */
package com.ss.android.ad.splashapi;

import androidx.annotation.NonNull;

import com.ss.android.ad.splashapi.core.udp.BDASplashUDPTaskCallback;
import com.ss.android.ad.splashapi.origin.ISplashAdModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;

import org.json.JSONArray;
import org.json.JSONObject;

public interface SplashAdHelper {

    /**
     * Takes a string key and a string payload and returns the decoded image as raw bytes.
     */
    byte[] decryptImage(String key, String encryptedImage);

    void doDebugSplashRequest();

    /**
     * The caller passes its own executor and receives the outcome through the callback instead of
     * a return value; timeOutMs is in milliseconds, as its name states.
     */
    void sendUdpAddrRequest(JSONArray addrList, boolean useTnc, int timeOutMs, int requestPriority,
                            ExecutorService executor, BDASplashUDPTaskCallback callback);

    /**
     * room点击事件
     *
     * @param iSplashAdModel 当前广告值
     * @param singleData     单独的数据（定义了同名参数，则使用该参数上层值替换）
     * @param completeData   透传的全数据
     */
    void sendBDSRoomClick(@NonNull ISplashAdModel iSplashAdModel,
                          HashMap<String, Object> singleData, HashMap<String, Object> completeData);

    /**
     * Push消息接收事件
     */
    void onPushMessageReceived(JSONObject pushJson);

    /**
     * 开屏不进入热启上报信息
     *
     * @param coldStartReason 冷启类型
     */
    void sendStockRequestWithReason(int coldStartReason);

    /**
     * @brief 自定义的热区点击逻辑的处理，通过type来区分
     */
    boolean enableClickRectifyArea(ISplashAdModel iSplashAdModel, int clickType, long clickTime);

    /**
     * @brief 通知外部SDK中遇到的异常信息
     */
    boolean onException(String s, ArrayList<String> arrayList);

    /**
     * Overload taking the thrown exception itself instead of a message string, with the list
     * carrying extra service ids; the meaning of the boolean result is left to the implementation.
     */
    boolean onException(Throwable throwable, ArrayList<String> serviceIdExtras);

    /**
     * @brief 清空开屏广告的数据
     */
    void clearSplashAdData();

    /**
     * @brief 清空开屏广告的资源数据
     */
    boolean clearSplashAdResourceData();
}
