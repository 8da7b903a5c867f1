package com.ss.android.excitingvideo.track;

import com.ss.android.excitingvideo.model.BaseAd;

import java.util.List;

/** The host's Poketto tracker: told of every batch of rewarded ads received. */
public interface IPokettoListener {
    void onRecvInspireAds(List<BaseAd> ads);
}
