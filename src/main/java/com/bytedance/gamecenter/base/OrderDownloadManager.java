/*
 * Keeps one process-wide record of download orders in the sp_g_order_download preferences, keyed
 * by OrderItem.getKey(). addOrder rejects a key that is already stored. Otherwise it stamps the
 * order time, saves the item's string form and reports an add_order_download event through
 * AdEventHandler.
 */
package com.bytedance.gamecenter.base;

import android.content.Context;
import android.content.SharedPreferences;

import com.ss.android.downloadad.api.download.AdDownloadController;
import com.ss.android.downloadad.api.download.AdDownloadEventConfig;
import com.ss.android.downloadlib.addownload.GlobalInfo;
import com.ss.android.downloadlib.addownload.model.OrderItem;
import com.ss.android.downloadlib.event.AdEventHandler;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class OrderDownloadManager {
    private final Map<String, OrderItem> orderItems = new ConcurrentHashMap<>();

    /**
     * The holder class is initialised on the first getInstance call, so the instance is created
     * lazily, and the JVM's class initialisation makes this thread-safe.
     */
    private static class SingletonHolder2 {
        private static OrderDownloadManager instance = new OrderDownloadManager();
    }

    public static OrderDownloadManager getInstance() {
        return OrderDownloadManager.SingletonHolder2.instance;
    }

    public boolean addOrder(OrderItem orderItem) {
        SharedPreferences spGarOrder = GlobalInfo.getContext().getSharedPreferences("sp_g_order_download", Context.MODE_PRIVATE);
        Map<String, ?> map = spGarOrder.getAll();
        if (map == null) {
            //第一次订阅
        } else {
            // An order already saved under the same key returns false with no write and no event,
            // so each key is stored and reported once.
            if (map.containsKey(orderItem.getKey())) {
                //重复订阅
                return false;
            }
        }

        // The time is set before saving, so the stored string includes it.
        orderItem.orderTime = System.currentTimeMillis();
        spGarOrder.edit().putString(orderItem.getKey(), orderItem.toString()).apply();

        sendOrderEvent(orderItem, "add_order_download", null);
        return true;
    }

    private void sendOrderEvent(OrderItem orderItem, String eventTag, JSONObject extJson) {
        // Items without a download model are saved but produce no event.
        if (orderItem == null || orderItem.downloadModel == null) {
            return;
        }
        // Both tags are order_download and click events are off. Whether the v3 event format is
        // used follows the order item. A default controller is built for each event.
        AdDownloadEventConfig eventConfig = new AdDownloadEventConfig.Builder()
                .setClickButtonTag("order_download")
                .setClickItemTag("order_download")
                .setIsEnableV3Event(orderItem.eventV3)
                .setIsEnableClickEvent(false).build();

        AdEventHandler.getInstance().sendEvent(
                "order_download",
                eventTag,
                extJson,
                orderItem.downloadModel,
                eventConfig,
                new AdDownloadController.Builder().build()
        );
    }
}
