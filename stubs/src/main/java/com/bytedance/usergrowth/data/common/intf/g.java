// Stand-in for the user-growth device-info SDK (com.bytedance.usergrowth, obfuscated names kept): the host's network (GET, POST).
package com.bytedance.usergrowth.data.common.intf;

import java.util.Map;

public interface g {
    String a(long timeout, String url, boolean addCommonParams, Map<String, String> headers) throws Exception;

    String a(String url, byte[] data, Map<String, String> headers, boolean addCommonParams, boolean gzip, String contentType) throws Exception;
}
