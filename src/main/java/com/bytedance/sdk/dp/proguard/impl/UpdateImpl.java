/*
 * Offers a single shared IDPUpdate with fixed answers: every setter and clearAvatarAndUserName
 * discard their input, and the getters return constants unaffected by those setters.
 */
package com.bytedance.sdk.dp.proguard.impl;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;

import com.bytedance.sdk.dp.DPUserAge;
import com.bytedance.sdk.dp.DPUserGender;
import com.bytedance.sdk.dp.IDPUpdate;

import java.util.Map;

public class UpdateImpl implements IDPUpdate {

    private static class InstanceHolder {
        private static final UpdateImpl instance = new UpdateImpl();
    }

    public static UpdateImpl getInstance() {
        return InstanceHolder.instance;
    }

    @Override
    public void clearAvatarAndUserName() {

    }

    @Override
    public void setAvatarAndUserName(Bitmap bitmap, String nickname) {

    }

    @Override
    public void setExtraFromLuckycat(Map<String, String> data) {

    }

    @Override
    public void setUserLabel(@Nullable DPUserAge age, @Nullable DPUserGender gender) {

    }

    @Override
    public boolean getLuckycatInfo() {
        return false;
    }

    @Override
    public String getToken() {
        // Returns an empty string rather than null.
        return "";
    }

    @Override
    public void setPersonalRec(boolean personalRec) {

    }

    @Override
    public boolean getPersonRec() {
        // Always true, even after setPersonalRec(false), since that setter stores nothing.
        return true;
    }



}
