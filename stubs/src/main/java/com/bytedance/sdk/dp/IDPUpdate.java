// Stand-in for the content SDK's (com.bytedance.sdk.dp) IDPUpdate: user values the host updates.
package com.bytedance.sdk.dp;

import android.graphics.Bitmap;

import java.util.Map;

public interface IDPUpdate {
    void clearAvatarAndUserName();

    void setAvatarAndUserName(Bitmap bitmap, String nickname);

    void setExtraFromLuckycat(Map<String, String> data);

    void setUserLabel(DPUserAge age, DPUserGender gender);

    boolean getLuckycatInfo();

    String getToken();

    void setPersonalRec(boolean personalRec);

    boolean getPersonRec();
}
