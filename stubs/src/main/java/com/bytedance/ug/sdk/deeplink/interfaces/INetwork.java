// Stand-in for the deep-link (zlink) SDK (com.bytedance.ug.sdk.deeplink): the host's network.
package com.bytedance.ug.sdk.deeplink.interfaces;

import java.util.Map;

public interface INetwork {
    String get(String url, Map<String, String> params, boolean addCommonParams, long timeout) throws Exception;

    String post(String url, Map<String, String> headers, byte[] data, long timeout, boolean compress, String contentType, boolean addCommonParams) throws Exception;

    String post(String url, Map<String, String> params, boolean addCommonParams) throws Exception;
}
