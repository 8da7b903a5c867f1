/*
 * Shows a native dialog for "app.messageBox" and reports which button was pressed. A non-empty
 * message becomes the title, and content, cancel text and confirm text are applied only when
 * non-empty, so otherwise the builder keeps its defaults. Each of the positive and negative clicks
 * sends a success result whose is_confirm is the string "true" or "false". An empty message sends
 * an error result at once and shows nothing.
 */
package com.evsaria.android.m_web.bridge;

import android.text.TextUtils;
import android.view.View;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.ies.uikit.dialog.AlertDialog;
import com.bytedance.sdk.bridge.annotation.BridgeContext;
import com.bytedance.sdk.bridge.annotation.BridgeMethod;
import com.bytedance.sdk.bridge.annotation.BridgeParam;
import com.bytedance.sdk.bridge.model.BridgeResult;
import com.bytedance.sdk.bridge.model.IBridgeContext;
import com.evsaria.android.uikit.base.DialogNightModeHelper;
import com.evsaria.android.uikit.base.UIBaseDialogBuilder;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageBoxModule {

    public static ChangeQuickRedirect changeQuickRedirect;

    @BridgeMethod("app.messageBox")
    public void messageBox(@BridgeContext IBridgeContext context,
                           @BridgeParam("message") String message,
                           @BridgeParam("content") String content,
                           @BridgeParam("cancelText") String cancelText,
                           @BridgeParam("confirmText") String confirmText) {
        if (PatchProxy.proxy(new Object[]{context, message, content, cancelText, confirmText},
                this, changeQuickRedirect, false, 17976).isSupported) return;

        if (!TextUtils.isEmpty(message)) {
            // Sets a night-mode check whose answer is always false, and does so before the builder
            // is created.
            DialogNightModeHelper.setNightMode(new AlertDialog.a() {
                @Override
                public boolean a() {
                    return false;
                }
            });

            UIBaseDialogBuilder builder = new UIBaseDialogBuilder(context.getActivity());
            builder.setTitle(message);
            if (!TextUtils.isEmpty(content)) {
                builder.setMessage(content);
            }
            if (!TextUtils.isEmpty(cancelText)) {
                builder.setNegativeText(cancelText);
            }
            if (!TextUtils.isEmpty(confirmText)) {
                builder.setPositiveText(confirmText);
            }
            builder.setOnPositiveClickListener(new View.OnClickListener() {

                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 17974).isSupported) return;

                    JSONObject data = new JSONObject();
                    try {
                        // is_confirm is stored as a string, not a boolean, so the page receives
                        // "true" rather than true.
                        data.put("is_confirm", "true");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    context.callback(BridgeResult.Companion.createSuccessResult(data));
                }
            });

            builder.setOnNegativeClickListener(new View.OnClickListener() {

                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 17975).isSupported) return;

                    JSONObject data = new JSONObject();
                    try {
                        data.put("is_confirm", "false");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    context.callback(BridgeResult.Companion.createSuccessResult(data));
                }
            });

            // Showing the dialog sends no reply; the page hears back only through one of the two
            // click listeners.
            builder.create().show();
        } else {
            context.callback(BridgeResult.Companion.createErrorResult());
        }
    }

}
