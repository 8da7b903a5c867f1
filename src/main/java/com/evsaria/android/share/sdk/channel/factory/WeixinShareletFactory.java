package com.evsaria.android.share.sdk.channel.factory;

import com.evsaria.android.share.impl.weixin.WeixinSharelet;
import com.evsaria.android.social.base.sharebase.model.ShareChannel2;
import com.evsaria.android.social.base.sharebase.provider.ShareContext;
import com.evsaria.android.social.base.sharebase.sharelet.ShareletFactory;

/** Makes the WeChat sharelet for the share context's activity, with the app's id for that channel. */
public class WeixinShareletFactory implements ShareletFactory<WeixinSharelet> {
    @Override
    public WeixinSharelet create(ShareContext context, ShareChannel2 shareChannel) {
        return new WeixinSharelet(context.getActivity(), context.getShareText(shareChannel));
    }
}
