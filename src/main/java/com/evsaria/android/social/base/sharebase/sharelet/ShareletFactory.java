/*
 * Creates one sharelet for a channel, given the ShareContext the provider was built with.
 */
package com.evsaria.android.social.base.sharebase.sharelet;

import com.evsaria.android.social.base.sharebase.model.ShareChannel2;
import com.evsaria.android.social.base.sharebase.provider.ShareContext;

public interface ShareletFactory<T> {

    T create(ShareContext context, ShareChannel2 shareChannel);
}
