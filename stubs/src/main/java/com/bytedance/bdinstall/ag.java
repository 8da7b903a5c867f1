// Stand-in for the device-register SDK's (bdinstall) network client interface, obfuscated name "ag" as callers import it.
package com.bytedance.bdinstall;

import java.util.Map;

public interface ag {
    String get(String url, Map<String, String> requestHeaders) throws Exception;

    String post(String url, byte[] data, Map<String, String> requestHeaders) throws Exception;

    byte[] postStream(String url, byte[] data, Map<String, String> requestHeaders) throws Exception;

    String post(String url, byte[] data, String contentType) throws Exception;
}
