// Stand-in for the image pipeline's (com.facebook.net, the network fetcher's) caller context: the string extras a
// request carries (whether it went to the network, the image type, the file size...).
package com.facebook.net;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TTCallerContext {
    private final Map<String, String> extraMap = new ConcurrentHashMap<>();

    public Map<String, String> getExtraMap() {
        return extraMap;
    }

}
