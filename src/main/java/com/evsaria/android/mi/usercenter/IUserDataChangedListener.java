package com.evsaria.android.mi.usercenter;

import androidx.annotation.NonNull;

import com.evsaria.android.mi.usercenter.model.UserInfo;

/** Told when a user's data (profile, counts, relation) changed. */
public interface IUserDataChangedListener {
    void onChanged(@NonNull UserInfo userInfo);
}
