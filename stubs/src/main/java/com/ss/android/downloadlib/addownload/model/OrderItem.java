// Stand-in for the ad download SDK (com.ss.android.downloadlib.addownload.model.OrderItem): a download ordered for later.
package com.ss.android.downloadlib.addownload.model;

import com.ss.android.download.api.download.DownloadModel;

import org.json.JSONObject;

public class OrderItem {
    public String orderId;
    public String bizType;
    public String orderUrl;
    public boolean eventV3;
    public long orderTime;
    public DownloadModel downloadModel;

    /** The order's key: biz type and order id. */
    public String getKey() {
        return bizType + "_" + orderId;
    }

    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        try {
            json.put("order_id", orderId);
            json.put("biz_type", bizType);
            json.put("order_url", orderUrl);
            json.put("event_v3", eventV3);
            json.put("order_time", orderTime);
            if (downloadModel != null) {
                json.put("download_url", downloadModel.getDownloadUrl());
                json.put("package_name", downloadModel.getPackageName());
            }
        } catch (Exception ignored) {
        }
        return json.toString();
    }
}
