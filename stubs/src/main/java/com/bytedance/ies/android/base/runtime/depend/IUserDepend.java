// Stand-in for the rifle base runtime SDK (depend.IUserDepend): the signed-in user as the host knows it.
package com.bytedance.ies.android.base.runtime.depend;

import android.content.Context;

public interface IUserDepend {
    String getNickname();
    String getAvatarURL();
    String getSecUid();
    String getUserId();
    String getUniqueID();
    boolean hasLogin();
    boolean hasBoundPhone();
    void login(Context context, a loginStatusCallback);
    void logout(Context context);

    /** Login result callback. */
    interface a {
        void a();

        void b();
    }
}
