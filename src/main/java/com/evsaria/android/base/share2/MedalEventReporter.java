package com.evsaria.android.base.share2;

import com.evsaria.android.base.model.Medal;
import com.evsaria.android.mi.usercenter.UserCenterDepend;
import com.ss.android.common.lib.AppLogNewUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user center's medal callback (ShareHelper.getShareCallback): each medal dialog or medal
 * badge shown or closed is reported as an event, with where it happened (the feed, the profile, a
 * share platform, close) and the medal when the caller has it.
 */
public class MedalEventReporter implements UserCenterDepend.MedalDialogListener {

    @Override
    public void onMedalShown(String medalId) {
        report("medal_show", medalId, null);
    }

    @Override
    public void onMedalShownWithInfo(String medalId, Medal medal) {
        report("medal_show", medalId, medal);
    }

    @Override
    public void onMedalDismissed(String medalId) {
        report("medal_close", medalId, null);
    }

    @Override
    public void onMedalDismissedWithInfo(String medalId, Medal medal) {
        report("medal_close", medalId, medal);
    }

    private static void report(String event, String position, Medal medal) {
        JSONObject params = new JSONObject();
        try {
            params.put("position", position);
            if (medal != null) {
                params.put("medal_id", medal.getId());
                params.put("medal_name", medal.getName());
            }
        } catch (JSONException ignored) {
        }
        AppLogNewUtils.onEventV3(event, params);
    }
}
