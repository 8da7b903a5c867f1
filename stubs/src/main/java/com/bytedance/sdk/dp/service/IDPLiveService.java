// Stand-in for the content SDK's (com.bytedance.sdk.dp) IDPLiveService: the live service (none is asked for here).
package com.bytedance.sdk.dp.service;

public interface IDPLiveService {
}
