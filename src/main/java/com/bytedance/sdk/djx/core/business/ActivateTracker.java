/*
 * Sends a single "app_activate" event for a view once enough of that view is on screen. schedule()
 * posts message 1 to a handler on the main looper. onMessage then checks the view against the
 * configured visible percentage and posts the check again every second until it passes. When it
 * passes, pending messages are cancelled and report() builds the event through EventBuilder.
 * Extras added with putExtra are included only if they are stored before that report runs. Each
 * non-trivial method first returns early when PatchProxy reports the call as supported.
 */
package com.bytedance.sdk.djx.core.business;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.sdk.djx.core.event.EventBuilder;
import com.bytedance.sdk.djx.core.expand.VisibilityHelper;
import com.bytedance.sdk.djx.core.config.SdkConfig;
import com.evsaria.android.sp_module.reflect.WeakHandler2;

import java.util.HashMap;
import java.util.Map;

public class ActivateTracker implements WeakHandler2.MessageCallback {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Messages posted here reach onMessage on the main thread, because this class is the handler's
     * callback.
     */
    private final Handler handler = new WeakHandler2(Looper.getMainLooper(), this);

    private final View view;

    private final Map<String, Object> trackingParams;

    /**
     * Only String, Long and Integer values are forwarded by report(); entries of any other type
     * are skipped.
     */
    private final Map<String, Object> extraParams = new HashMap<>();

    private String category;

    private String contentStyle;

    public ActivateTracker(View view, String category, String enterFrom,
                           Map<String, Object> trackingParams) {
        this.view = view;
        this.category = category;
        // The enterFrom argument is kept as contentStyle and is sent under the "content_style"
        // key.
        this.contentStyle = enterFrom;
        this.trackingParams = trackingParams;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void putExtra(String key, Object value) {
        if (PatchProxy.proxy(new Object[]{key, value}, this, changeQuickRedirect, false, 410).isSupported) {
            return;
        }
        extraParams.put(key, value);
    }

    public void schedule() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 408).isSupported) {
            return;
        }
        // Each call starts another polling chain, and it keeps retrying until a check passes;
        // cancel() removes every chain at once.
        handler.sendEmptyMessage(1);
    }

    public void cancel() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 409).isSupported) {
            return;
        }
        // A null token removes all pending messages and callbacks of this handler, which stops any
        // polling in progress.
        handler.removeCallbacksAndMessages(null);
    }

    public void report() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 407).isSupported) {
            return;
        }
        // If category or contentStyle is null or empty, no event is sent and nothing signals it.
        if (!TextUtils.isEmpty(category)
                && !TextUtils.isEmpty(contentStyle)) {
            EventBuilder builder = EventBuilder.create(
                    category,
                    "app_activate",
                    trackingParams
            )
                    .putString("content_style", contentStyle)
                    .putString("category", category);
            for (Map.Entry<String, Object> entry : extraParams.entrySet()) {
                Object value = entry.getValue();
                String key = entry.getKey();
                if (value instanceof String) {
                    builder.putString(key, (String) value);
                } else if (value instanceof Long) {
                    builder.putLong(key, (Long) value);
                } else if (value instanceof Integer) {
                    builder.putInt(key, (Integer) value);
                }
            }
            builder.send();
        }
    }

    @Override
    public void onMessage(Message msg) {
        if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 411).isSupported) {
            return;
        }
        if (msg.what == 1) {
            // 视图可见比例达标后上报，否则每秒重试一次
            int percent = SdkConfig.getInstance().getVisiblePercent();
            if (VisibilityHelper.isViewVisibleEnough(view, percent)) {
                // Cancelling first drops checks queued by earlier schedule() calls, so one visible
                // view reports only once.
                cancel();
                this.report();
            } else {
                // A failed check posts a retry after 1000 ms. Polling continues until the view
                // qualifies or cancel() is called.
                handler.sendEmptyMessageDelayed(1, 1000);
            }
        }
    }
}
