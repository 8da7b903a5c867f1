// Stand-in for the Gecko resource SDK's network hook (com.bytedance.geckox.net.INetWork): GET/POST for update checks.
package com.bytedance.geckox.net;

import java.util.Map;

public interface INetWork {
    String doGet(String url) throws Exception;

    String doPost(String url, Map<String, String> params) throws Exception;
}
