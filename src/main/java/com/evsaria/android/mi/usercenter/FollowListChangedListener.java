package com.evsaria.android.mi.usercenter;

/** Told when the viewer follows or unfollows someone (or a hashtag) of a follow list. */
public interface FollowListChangedListener {
    void onChanged(long uid, boolean isFollow);
}
