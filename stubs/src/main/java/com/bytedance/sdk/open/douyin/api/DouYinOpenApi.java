// Stand-in for the Douyin open SDK's API (com.bytedance.sdk.open.douyin.api.DouYinOpenApi): share to Douyin contacts.
package com.bytedance.sdk.open.douyin.api;

public interface DouYinOpenApi {
    boolean isAppSupportShareToContacts();

    boolean shareToContacts(com.bytedance.sdk.open.douyin.b.a request);
}
