package com.evsaria.android.share.sdk.channel.factory;

import com.evsaria.android.share.impl.qq.QZoneSharelet;
import com.evsaria.android.social.base.sharebase.model.ShareChannel2;
import com.evsaria.android.social.base.sharebase.provider.ShareContext;
import com.evsaria.android.social.base.sharebase.sharelet.ShareletFactory;

/** Makes the QQ Zone sharelet for the share context's activity, with the app's id for that channel. */
public class QZoneShareletFactory implements ShareletFactory<QZoneSharelet> {
    @Override
    public QZoneSharelet create(ShareContext context, ShareChannel2 shareChannel) {
        return new QZoneSharelet(context.getActivity(), context.getShareText(shareChannel));
    }
}
