// Stand-in for the push SDK's click listener: told of a clicked push; the answer is the click's
// extra parameters.
package com.bytedance.push.interfaze;

import android.content.Context;

import com.bytedance.push.PushBody;

import org.json.JSONObject;

public interface OnPushClickListener {
    JSONObject onClickPush(Context context, int type, PushBody body);
}
