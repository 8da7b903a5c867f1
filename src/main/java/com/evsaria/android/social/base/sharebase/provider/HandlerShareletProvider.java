/*
 * Narrows the base provider to HandlerSharelet, whose shareWithHandler takes an EditableShareInfo
 * and a Handler. Construction drops channels whose registered class fails the subtype check for
 * HandlerSharelet.
 */
package com.evsaria.android.social.base.sharebase.provider;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.evsaria.android.social.base.sharebase.model.ShareChannel2;
import com.evsaria.android.social.base.sharebase.sharelet.HandlerSharelet;
import com.evsaria.android.social.base.sharebase.sharelet.Sharelet;
import com.evsaria.android.social.base.sharebase.sharelet.ShareletFactory;

import java.util.Map;

public class HandlerShareletProvider extends BaseShareletProvider {

    public static ChangeQuickRedirect changeQuickRedirect;

    public HandlerShareletProvider(
            ShareContext context,
            Map<ShareChannel2, ShareletFactory<? extends Sharelet>> factories,
            Map<ShareChannel2, Class<? extends Sharelet>> shareletTypes
    ) {
        super(context, HandlerSharelet.class, factories, shareletTypes);
    }

    public HandlerSharelet getHandlerSharelet(ShareChannel2 shareChannel) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{shareChannel}, this, changeQuickRedirect, false, 20768);
        if (result.isSupported) {
            return (HandlerSharelet) result.result;
        }

        // The cast succeeds for null, which unsupported channels and missing factories give; a
        // factory producing another sharelet type would fail here with ClassCastException.
        return (HandlerSharelet)createSharelet(shareChannel);
    }
}
