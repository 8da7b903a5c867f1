/*
 * Builds sharelet objects for share channels from per-channel factories, limited to channels whose
 * registered sharelet class fits the provider's sharelet interface. The constructor fixes both the
 * factory map and the supported channel set; createSharelet then checks a channel against both and
 * calls its factory with the shared ShareContext. Subclasses choose the interface and cast the
 * result.
 */
package com.evsaria.android.social.base.sharebase.provider;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.evsaria.android.social.base.sharebase.model.ShareChannel2;
import com.evsaria.android.social.base.sharebase.sharelet.Sharelet;
import com.evsaria.android.social.base.sharebase.sharelet.ShareletFactory;
import com.evsaria.android.social.base.sharebase.util.TypeUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public abstract class BaseShareletProvider {

    public static ChangeQuickRedirect changeQuickRedirect;

    private static final Map<ShareChannel2, ShareletFactory<? extends Sharelet>> defaultFactories = new HashMap<>();

    private final Class<? extends Sharelet> shareletType;
    private final Map<ShareChannel2, ShareletFactory<? extends Sharelet>> factories = new HashMap<>();
    private final Set<ShareChannel2> supportedChannels = new HashSet<>();
    private final ShareContext context;

    public BaseShareletProvider(
            ShareContext context,
            Class<? extends Sharelet> shareletType,
            Map<ShareChannel2, ShareletFactory<? extends Sharelet>> customFactories,
            Map<ShareChannel2, Class<? extends Sharelet>> shareletTypes
    ) {
        if (context == null) {
            throw new IllegalArgumentException("share context is null");
        }

        if (shareletType == null) {
            throw new IllegalArgumentException("sharelet interface is null");
        }

        this.context = context;
        this.shareletType = shareletType;
        // customFactories must be non-null; the provider keeps its own copy, so later changes to
        // the caller's map are not seen.
        this.factories.putAll(customFactories);

        // 只保留分享对象类型与当前接口匹配的渠道
        for (ShareChannel2 shareChannel : factories.keySet()) {
            // Only channels that have a factory are tested, so a channel listed only in
            // shareletTypes never becomes supported.
            if (TypeUtils.isSubtypeOf(shareletTypes.get(shareChannel), this.shareletType)) {
                supportedChannels.add(shareChannel);
            }
        }
    }

    public Sharelet createSharelet(ShareChannel2 shareChannel) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{shareChannel}, this, changeQuickRedirect, false, 20769);
        if (result.isSupported) {
            return (Sharelet) result.result;
        }

        // Unsupported channels, null included, give null rather than an exception.
        if (!supportedChannels.contains(shareChannel)) {
            return null;
        }

        ShareletFactory factory = factories.get(shareChannel);

        if (factory != null) {
            return (Sharelet) factory.create(context, shareChannel);
        }

        return null;
    }
}
