/*
 * Passes each changed value to profileView, cast to UserInfo. A non-null value stores its profile
 * schema on the view and rebinds it through UserProfileView.updateUserInfo, while a null value
 * leaves the view untouched.
 */
package com.evsaria.android.m_mine.view.subview;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.evsaria.android.mi.usercenter.model.UserInfo;

public class UserProfileView$1 implements Observer {

    public static ChangeQuickRedirect quickRedirect;
    UserProfileView profileView;

    @Override
    public void onChanged(@Nullable Object userInfo) {
        // The cast assumes the observed source only ever emits UserInfo.
        handleUserInfo((UserInfo) userInfo);
    }

    public void handleUserInfo(@Nullable UserInfo userInfo) {
        if (PatchProxy.proxy(new Object[]{userInfo}, this, quickRedirect, false, 16348).isSupported) {
            return;
        }

        if (userInfo != null) {
            profileView.profileSchema = userInfo.getProfileSchema();
            UserProfileView.updateUserInfo(profileView, userInfo);
        }
    }

}
