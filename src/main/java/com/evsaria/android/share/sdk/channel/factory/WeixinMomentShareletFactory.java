package com.evsaria.android.share.sdk.channel.factory;

import com.evsaria.android.share.impl.weixin.WeixinMomentSharelet;
import com.evsaria.android.social.base.sharebase.model.ShareChannel2;
import com.evsaria.android.social.base.sharebase.provider.ShareContext;
import com.evsaria.android.social.base.sharebase.sharelet.ShareletFactory;

/** Makes the WeChat Moments sharelet for the share context's activity, with the app's id for that channel. */
public class WeixinMomentShareletFactory implements ShareletFactory<WeixinMomentSharelet> {
    @Override
    public WeixinMomentSharelet create(ShareContext context, ShareChannel2 shareChannel) {
        return new WeixinMomentSharelet(context.getActivity(), context.getShareText(shareChannel));
    }
}
