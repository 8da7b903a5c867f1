package com.evsaria.android.share.sdk.channel.factory;

import com.evsaria.android.share.impl.qq.QQSharelet;
import com.evsaria.android.social.base.sharebase.model.ShareChannel2;
import com.evsaria.android.social.base.sharebase.provider.ShareContext;
import com.evsaria.android.social.base.sharebase.sharelet.ShareletFactory;

/** Makes the QQ sharelet for the share context's activity, with the app's id for that channel. */
public class QQShareletFactory implements ShareletFactory<QQSharelet> {
    @Override
    public QQSharelet create(ShareContext context, ShareChannel2 shareChannel) {
        return new QQSharelet(context.getActivity(), context.getShareText(shareChannel));
    }
}
