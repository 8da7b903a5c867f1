// Stand-in for the IES web-offline SDK (com.bytedance.ies.weboffline): decides which URLs the offline
// interceptor may answer.
package com.bytedance.ies.weboffline;

public interface ResourceFilter {
    boolean accept(String input);
}
