/*
 * Supplies the callbacks that PushUIService.init hands to OppoPushWindowManager, nearly all as
 * no-ops. Events and cached messages are dropped, another top dialog is never reported, provider
 * lookups return null, and saves do nothing.
 */
package com.evsaria.android.m_pushui.impl;

import android.content.Context;

import com.ss.android.push.window.oppo.IOppoPushWindowDepend;
import com.ss.android.push.window.oppo.PopWindowMessageCache;
import com.evsaria.android.m_pushui.R;

import java.util.Map;

import org.json.JSONObject;

class PushWindowDepend implements IOppoPushWindowDepend{
    @Override
    public void onEvent(Context context, String tag, String label, String category, long count, long ext_value, JSONObject extJsonObject) {

    }

    @Override
    public void onShowCacheMessage(Context context, PopWindowMessageCache.MessageObj obj) {

    }

    @Override
    public boolean isOtherTopDialogShow() {
        return false;
    }

    @Override
    public int getIconResource() {
        // This is the only real value here: the status icon drawable from this module's resources.
        return R.drawable.status_icon;
    }

    @Override
    public String getProviderString(Context context, String s, String s1) {
        return null;
    }

    @Override
    public void saveMapToProvider(Context context, Map<String, ?> map) {

    }
}
