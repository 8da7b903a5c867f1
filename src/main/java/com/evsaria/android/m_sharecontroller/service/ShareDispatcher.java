/*
 * Routes a ShareTarget to a channel-specific sharelet and, for data and handler shares, may first
 * swap a {¥…¥} placeholder in the share text for a shortened URL. share picks a provider by target
 * type and feeds it the static factory and class maps, which the two create methods refill on each
 * call. It then hands the sharelet to shareWithImage or shareWithPlaceholders. Those two may start
 * UrlShortener and return true at once; from the callback they call themselves again with their
 * flag cleared, and that second call sends the share. Every method first yields to PatchProxy and
 * returns early when the patch handles the call.
 */
package com.evsaria.android.m_sharecontroller.service;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.evsaria.android.i_sharecontroller.constants.ShareChannels;
import com.evsaria.android.i_sharecontroller.model.ShareTarget;
import com.evsaria.android.i_sharecontroller.rocket.RocketChannelRegistry;
import com.evsaria.android.i_sharecontroller.rocket.RocketFriendChannel;
import com.evsaria.android.i_sharecontroller.rocket.RocketFriendChannelFactory;
import com.evsaria.android.i_sharecontroller.rocket.RocketMomentChannel;
import com.evsaria.android.i_sharecontroller.rocket.RocketMomentChannelFactory;
import com.evsaria.android.share.impl.qq.QQSharelet;
import com.evsaria.android.share.impl.qq.QZoneSharelet;
import com.evsaria.android.share.impl.weixin.WeixinMomentSharelet;
import com.evsaria.android.share.impl.weixin.WeixinSharelet;
import com.evsaria.android.share.sdk.channel.factory.QQShareletFactory;
import com.evsaria.android.share.sdk.channel.factory.QZoneShareletFactory;
import com.evsaria.android.share.sdk.channel.factory.WeixinMomentShareletFactory;
import com.evsaria.android.share.sdk.channel.factory.WeixinShareletFactory;
import com.evsaria.android.social.base.sharebase.UrlShortener;
import com.evsaria.android.social.base.sharebase.model.EditableShareInfo;
import com.evsaria.android.social.base.sharebase.model.ExtendedEditableShareInfo;
import com.evsaria.android.social.base.sharebase.model.ShareChannel2;
import com.evsaria.android.social.base.sharebase.provider.DataShareletProvider;
import com.evsaria.android.social.base.sharebase.provider.HandlerShareletProvider;
import com.evsaria.android.social.base.sharebase.provider.SimpleShareletProvider;
import com.evsaria.android.social.base.sharebase.sharelet.DataHandlerSharelet;
import com.evsaria.android.social.base.sharebase.sharelet.HandlerSharelet;
import com.evsaria.android.social.base.sharebase.sharelet.Sharelet;
import com.evsaria.android.social.base.sharebase.sharelet.ShareletFactory;
import com.evsaria.android.social.base.sharebase.sharelet.SimpleHandlerSharelet;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ShareDispatcher {
    public static ChangeQuickRedirect changeRedirect;

    /**
     * The map which holds sharelet factories by channel.
     */
    private static final Map<ShareChannel2, ShareletFactory<? extends Sharelet>> handlersByChannel = new HashMap<>();

    @SuppressWarnings("unchecked")
    private static Map<ShareChannel2, ShareletFactory<? extends Sharelet>> createHandlerMap() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeRedirect, true, 17379);
        if (result.isSupported) {
            return (Map<ShareChannel2, ShareletFactory<? extends Sharelet>>) result.result;
        }
        handlersByChannel.put(ShareChannels.WEIXIN, new WeixinShareletFactory());// 微信
        handlersByChannel.put(ShareChannels.WEIXIN_MOMENT, new WeixinMomentShareletFactory());// 朋友圈
        handlersByChannel.put(ShareChannels.QQ, new QQShareletFactory());// QQ
        handlersByChannel.put(ShareChannels.QZONE, new QZoneShareletFactory());// qq空间

        handlersByChannel.put(RocketChannelRegistry.INSTANCE.getFriendType(), new RocketFriendChannelFactory());// Rocket-好友
        handlersByChannel.put(RocketChannelRegistry.INSTANCE.getMomentType(), new RocketMomentChannelFactory());// Rocket-朋友圈
        // The static map itself is returned, not a copy, so each provider sees the same instance.
        return handlersByChannel;
    }

    /**
     * The map which holds sharelet class by channel.
     */
    private static final Map<ShareChannel2, Class<? extends Sharelet>> shareClassByChannel = new HashMap<>();

    @SuppressWarnings("unchecked")
    private static Map<ShareChannel2, Class<? extends Sharelet>> createShareClassMap() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeRedirect, true, 17377);
        if (result.isSupported) {
            return (Map<ShareChannel2, Class<? extends Sharelet>>) result.result;
        }
        shareClassByChannel.put(ShareChannels.WEIXIN, WeixinSharelet.class);// 微信
        shareClassByChannel.put(ShareChannels.WEIXIN_MOMENT, WeixinMomentSharelet.class);// 朋友圈
        shareClassByChannel.put(ShareChannels.QQ, QQSharelet.class);// QQ
        shareClassByChannel.put(ShareChannels.QZONE, QZoneSharelet.class);// qq空间

        shareClassByChannel.put(RocketChannelRegistry.INSTANCE.getFriendType(), RocketFriendChannel.class);// Rocket-好友
        shareClassByChannel.put(RocketChannelRegistry.INSTANCE.getMomentType(), RocketMomentChannel.class);// Rocket-朋友圈
        return shareClassByChannel;
    }

    /**
     * Matches '{', a ¥ or ￥ sign, any characters on one line, another such sign and '}'. Because
     * .* is greedy, in "a {¥x¥} b {¥y¥}" the match is "{¥x¥} b {¥y¥}", running from the first
     * brace to the last.
     */
    private static Pattern placeholderPattern = Pattern.compile("\\{[￥¥].*[￥¥]\\}");

    /**
     * Shortens the file path and writes the result back into the file path without sharing
     * anything; the update happens only inside the callback.
     */
    public static void fetchShareText(final ExtendedEditableShareInfo shareInfo) {
        if (PatchProxy.proxy(new Object[]{shareInfo}, null, changeRedirect, true, 17381).isSupported) {
            return;
        }
        UrlShortener.shorten(shareInfo.getFilePath(), new UrlShortener.Callback2() {
            public static ChangeQuickRedirect changeRedirect;

            @Override
            public void onResult(String text) {
                if (PatchProxy.proxy(new Object[]{text}, this, changeRedirect, false, 17372).isSupported) {
                    return;
                }
                // An empty short link leaves the share info untouched.
                if (TextUtils.isEmpty(text)) {
                    return;
                }
                // Without an image path, the short link becomes the whole file path. Otherwise the
                // image path serves as a template: "see {¥u¥}" with text "abc" gives "see abc". A
                // template with no placeholder leaves the file path unchanged.
                if (TextUtils.isEmpty(shareInfo.getImagePath())) {
                    shareInfo.setFilePath(text);
                } else {
                    Matcher matcher = placeholderPattern.matcher(shareInfo.getImagePath());
                    if (matcher.find()) {
                        String placeholder = matcher.group();
                        shareInfo.setFilePath(shareInfo.getImagePath().replace(placeholder, text));
                    }
                }
            }
        });
    }

    /**
     * Two-pass share: with isFirst true and non-null info, it starts shortening and returns true
     * right away, so the caller learns only that shortening began. The callback re-enters with
     * isFirst false, which calls shareData.
     */
    private boolean shareWithImage(final DataHandlerSharelet sharelet,
                                   final int shareType, final ExtendedEditableShareInfo shareInfo, final Handler handler, boolean isFirst) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{sharelet, new Integer(shareType), shareInfo, handler, new Byte(isFirst ? (byte) 1 : (byte) 0)}, this, changeRedirect, false, 17382);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (isFirst && shareInfo != null) {
            UrlShortener.shorten(shareInfo.getFilePath(), new UrlShortener.Callback2() {
                public static ChangeQuickRedirect changeRedirect;

                @Override
                public void onResult(String text) {
                    if (PatchProxy.proxy(new Object[]{text}, this, changeRedirect, false, 17373).isSupported) {
                        return;
                    }
                    // Even when shortening yields nothing, the share still goes ahead with the
                    // info unchanged.
                    if (TextUtils.isEmpty(text)) {
                        shareWithImage(sharelet, shareType, shareInfo, handler, false);
                        return;
                    }
                    if (TextUtils.isEmpty(shareInfo.getImagePath())) {
                        shareInfo.setFilePath(text);
                    } else {
                        Matcher matcher = placeholderPattern.matcher(shareInfo.getImagePath());
                        if (matcher.find()) {
                            String placeholder = matcher.group();
                            shareInfo.setFilePath(shareInfo.getImagePath().replace(placeholder, text));
                        }
                    }
                    // Passing false is what ends the recursion: the second pass goes straight to
                    // shareData.
                    shareWithImage(sharelet, shareType, shareInfo, handler, false);
                }
            });
            return true;
        } else {
            // Reached on the second pass, or when shareInfo is null on the first pass, in which
            // case the null info is handed to shareData.
            return sharelet.shareData(shareType, shareInfo, handler);
        }
    }

    /**
     * Same two-pass scheme as shareWithImage, but here the package name holds the template and the
     * source is the URL to shorten; needShortUrl plays the role of isFirst.
     */
    private boolean shareWithPlaceholders(final HandlerSharelet sharelet, final int shareType,
                                          final EditableShareInfo shareInfo, final Handler handler, final boolean needShortUrl) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{sharelet, new Integer(shareType), shareInfo,
                handler, new Byte(needShortUrl ? (byte) 1 : (byte) 0)}, this, changeRedirect, false, 17376);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Shortening is attempted only on the first pass with a non-empty source; otherwise the
        // info is shared as it is.
        if (needShortUrl && shareInfo != null && !TextUtils.isEmpty(shareInfo.getSource())) {
            // With no template, the raw source becomes the share URL and no shortening happens.
            if (TextUtils.isEmpty(shareInfo.getPackageName())) {
                shareInfo.setShareUrl(shareInfo.getSource());
                return sharelet.shareWithHandler(shareType, shareInfo, handler);
            }
            Matcher matcher = placeholderPattern.matcher(shareInfo.getPackageName());
            // A template without a placeholder is shared without touching the share URL.
            if (!matcher.find()) {
                return sharelet.shareWithHandler(shareType, shareInfo, handler);
            }
            // The placeholder is captured now so the callback replaces exactly this match: package
            // name "Look {¥u¥} now" with text "abc" gives share URL "Look abc now".
            final String placeholder = matcher.group();
            UrlShortener.shorten(shareInfo.getSource(), new UrlShortener.Callback2() {
                public static ChangeQuickRedirect changeRedirect;

                @Override
                public void onResult(String text) {
                    if (PatchProxy.proxy(new Object[]{text}, this, changeRedirect, false, 17374).isSupported) {
                        return;
                    }
                    // An empty short link keeps whatever share URL was already set, yet the share
                    // still proceeds.
                    if (!TextUtils.isEmpty(text)) {
                        shareInfo.setShareUrl(shareInfo.getPackageName().replace(placeholder, text));
                    }
                    shareWithPlaceholders(sharelet, shareType, shareInfo, handler, false);
                }
            });
            return true;
        } else {
            return sharelet.shareWithHandler(shareType, shareInfo, handler);
        }
    }

    /**
     * 分享
     */
    public boolean share(Activity activity, ShareTarget shareTarget, Handler handler) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity, shareTarget, handler}, this, changeRedirect, false, 17375);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // A null target or activity ends the share with false before any provider is built.
        if (shareTarget == null || activity == null) {
            return false;
        }
        int type = shareTarget.getType();
        // The target's sort order, not its type, is what the sharelets receive as the share type.
        final int shareType = shareTarget.getSortOrder();
        // Type 4 shares data, types 1, 2, 3 and 5 go through a handler, type 6 is a simple share.
        if (shareTarget.getType() == 4) {
            // Each branch builds a fresh provider from the share context and the two refilled
            // maps, then asks it for the sharelet of the target's channel; a channel with no
            // sharelet makes share return false.
            DataShareletProvider shareletProvider = new DataShareletProvider(BaseShareService.getShareContext(activity),
                    createHandlerMap(), createShareClassMap());
            final DataHandlerSharelet sharelet = shareletProvider.getDataSharelet(shareTarget.getChannel());
            if (sharelet == null) {
                return false;
            }
            // Data shares use getShareContent, while the handler shares below use getShareData.
            return shareWithImage(sharelet, shareType, shareTarget.getShareContent(activity), handler, true);
        } else if (type == 1 || type == 2 || type == 3 || type == 5) {
            final EditableShareInfo shareInfo = shareTarget.getShareData(activity);
            HandlerShareletProvider shareletProvider = new HandlerShareletProvider(BaseShareService.getShareContext(activity),
                    createHandlerMap(), createShareClassMap());
            final HandlerSharelet sharelet = shareletProvider.getHandlerSharelet(shareTarget.getChannel());
            if (sharelet == null) {
                return false;
            }
            return shareWithPlaceholders(sharelet, shareType, shareInfo, handler, true);
        } else if (type == 6) {
            SimpleShareletProvider shareletProvider = new SimpleShareletProvider(BaseShareService.getShareContext(activity),
                    createHandlerMap(), createShareClassMap());
            SimpleHandlerSharelet sharelet = shareletProvider.getSimpleSharelet(shareTarget.getChannel());
            if (sharelet == null) {
                return false;
            }
            // Simple shares carry no share info and skip URL shortening.
            return sharelet.shareSimple(shareType, handler);
        }
        // Any type outside 1 to 6 is not shared.
        return false;
    }
}
