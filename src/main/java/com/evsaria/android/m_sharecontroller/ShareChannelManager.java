/*
 * Builds the share targets shown for a piece of content. Channel names come from server settings,
 * or from built-in lists when the setting yields nothing. Each name is mapped to a ShareChannel2,
 * and channels whose app is not installed are dropped. Each remaining channel is wrapped in a
 * ShareTarget carrying a ShareModel2 built from the caller's ShareModel. For the five channels in
 * channelHandlers, a ShareDataProcessor then swaps in a channel-specific share URL and sets the
 * target's status and sort order. Every method first passes its arguments to PatchProxy.proxy and
 * returns that result instead when isSupported is true.
 */
package com.evsaria.android.m_sharecontroller;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.evsaria.android.base.model.ShareModel;
import com.evsaria.android.constants.SettingKeyValues;
import com.evsaria.android.i_sharecontroller.IBaseShareService.AdditionIconType;
import com.evsaria.android.i_sharecontroller.ShareDataProcessor;
import com.evsaria.android.i_sharecontroller.rocket.RocketChannelRegistry;
import com.evsaria.android.i_sharecontroller.constants.ShareChannels;
import com.evsaria.android.i_sharecontroller.constants.ShareSettings;
import com.evsaria.android.i_sharecontroller.model.ShareTarget;
import com.evsaria.android.social.base.sharebase.model.ShareChannel2;
import com.evsaria.android.i_sharecontroller.model.ShareModel2;
import com.evsaria.android.social.base.settings.SettingService;
import com.evsaria.android.utils.ContextSupplier;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * All members are static and the class keeps no instance state, so every caller shares the same
 * handler map, channel lists and package names.
 */
public class ShareChannelManager {

    /**
     * Passed to every PatchProxy.proxy call in the class, including the ones inside the anonymous
     * handlers, so one static value governs all of them.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The package name fields are public, mutable and read at call time by isChannelInstalled and
     * isPackageInstalled, so reassigning one changes every later install check.
     */
    public static String wechatPackage = "com.tencent.mm";
    public static String wechatMomentsPackage = "com.tencent.mm";
    public static String qqPackage = "com.tencent.mobileqq";
    public static String qzonePackage = "com.qzone";
    public static String flipchatPackage = "com.feiliao.flipchat.android";
    public static String douyinPackage = "com.ss.android.ugc.aweme";

    /**
     * Must stay declared above the static block that fills it, because static initializers run in
     * textual order and a later declaration would leave it null when put is called. Only the
     * WEIXIN, WEIXIN_MOMENT, QQ, QZONE and DOUYIN channels have entries. Any other channel, such
     * as COPY_LINK or NOTE, gets null from get and keeps the values the builders set directly.
     */
    private static Map<ShareChannel2, ShareDataProcessor> channelHandlers = new HashMap<>();

    static {
        // onShareInfoReady reads isVideo from the ShareModel2 already stored on the target, so
        // callers must call setShareModel before it. The sort order comes from the channel's own
        // setting key through readChannelSetting.
        channelHandlers.put(ShareChannels.WEIXIN, new ShareDataProcessor() {
            @Override
            public void onShareInfoReady(ShareModel shareModel, ShareTarget itemDecorator) {
                if (PatchProxy.proxy(new Object[]{shareModel, itemDecorator}, this, changeQuickRedirect, false, 17179).isSupported) {
                    return;
                }
                // If the target has no ShareModel2 yet, isVideo is passed as false instead of
                // dereferencing null.
                itemDecorator.updateStatus(shareModel.getWechatStrategy(), itemDecorator.getShareModel() != null ? itemDecorator.getShareModel().isVideo() : false);
                itemDecorator.setSortOrder(readChannelSetting(SettingKeyValues.KEY_SHARE_WECHAT_CHANNEL));
            }

            @Override
            public ShareModel2.Builder processShareData(ShareModel shareModel, ShareModel2.Builder builder) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{shareModel, builder}, this, changeQuickRedirect, false, 17178);
                if (result.isSupported) {
                    return (ShareModel2.Builder) result.result;
                }
                // Uses the channel-specific URL when it is non-empty and the common share URL
                // otherwise. The link text is also set here, which is the only place
                // buildShareItems gets link text for a handled channel.
                return builder.withShareUrl(chooseShareUrl(shareModel.getWechatUrl(), shareModel.getShareUrl()))
                         .setLinkText(shareModel.getLinkText());
            }
        });

        // Same pattern as WEIXIN, but with the moments strategy, the moments URL and
        // KEY_SHARE_MOMENTS_CHANNEL.
        channelHandlers.put(ShareChannels.WEIXIN_MOMENT, new ShareDataProcessor() {
            @Override
            public void onShareInfoReady(ShareModel shareModel, ShareTarget itemDecorator) {
                if (PatchProxy.proxy(new Object[]{shareModel, itemDecorator}, this, changeQuickRedirect, false, 17181).isSupported) {
                    return;
                }
                itemDecorator.updateStatus(shareModel.getMomentsStrategy(), itemDecorator.getShareModel() != null ? itemDecorator.getShareModel().isVideo() : false);
                itemDecorator.setSortOrder(readChannelSetting(SettingKeyValues.KEY_SHARE_MOMENTS_CHANNEL));
            }

            @Override
            public ShareModel2.Builder processShareData(ShareModel shareModel, ShareModel2.Builder builder) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{shareModel, builder}, this, changeQuickRedirect, false, 17180);
                if (result.isSupported) {
                    return (ShareModel2.Builder) result.result;
                }
                return builder.withShareUrl(chooseShareUrl(shareModel.getMomentsUrl(), shareModel.getShareUrl()))
                         .setLinkText(shareModel.getLinkText());
            }
        });

        // Same pattern as WEIXIN, but with the QQ strategy, the QQ URL and KEY_SHARE_QQ_CHANNEL.
        channelHandlers.put(ShareChannels.QQ, new ShareDataProcessor() {
            @Override
            public void onShareInfoReady(ShareModel shareModel, ShareTarget itemDecorator) {
                if (PatchProxy.proxy(new Object[]{shareModel, itemDecorator}, this, changeQuickRedirect, false, 17183).isSupported) {
                    return;
                }
                itemDecorator.updateStatus(shareModel.getQqStrategy(), itemDecorator.getShareModel() != null ? itemDecorator.getShareModel().isVideo() : false);
                itemDecorator.setSortOrder(readChannelSetting(SettingKeyValues.KEY_SHARE_QQ_CHANNEL));
            }

            @Override
            public ShareModel2.Builder processShareData(ShareModel shareModel, ShareModel2.Builder builder) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{shareModel, builder}, this, changeQuickRedirect, false, 17182);
                if (result.isSupported) {
                    return (ShareModel2.Builder) result.result;
                }
                return builder.withShareUrl(chooseShareUrl(shareModel.getQQUrl(), shareModel.getShareUrl()))
                          .setLinkText(shareModel.getLinkText());
            }
        });

        // Same pattern as WEIXIN, but with the Qzone strategy, the Qzone URL and
        // KEY_SHARE_QZONE_CHANNEL.
        channelHandlers.put(ShareChannels.QZONE, new ShareDataProcessor() {
            @Override
            public void onShareInfoReady(ShareModel shareModel, ShareTarget itemDecorator) {
                if (PatchProxy.proxy(new Object[]{shareModel, itemDecorator}, this, changeQuickRedirect, false, 17185).isSupported) {
                    return;
                }
                itemDecorator.updateStatus(shareModel.getQzoneStrategy(), itemDecorator.getShareModel() != null ? itemDecorator.getShareModel().isVideo() : false);
                itemDecorator.setSortOrder(readChannelSetting(SettingKeyValues.KEY_SHARE_QZONE_CHANNEL));
            }

            @Override
            public ShareModel2.Builder processShareData(ShareModel shareModel, ShareModel2.Builder builder) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{shareModel, builder}, this, changeQuickRedirect, false, 17184);
                if (result.isSupported) {
                    return (ShareModel2.Builder) result.result;
                }
                return builder.withShareUrl(chooseShareUrl(shareModel.getQzoneUrl(), shareModel.getShareUrl()))
                         .setLinkText(shareModel.getLinkText());
            }
        });

        channelHandlers.put(ShareChannels.DOUYIN, new ShareDataProcessor() {
            @Override
            public void onShareInfoReady(ShareModel shareModel, ShareTarget itemDecorator) {
                if (PatchProxy.proxy(new Object[]{shareModel, itemDecorator}, this, changeQuickRedirect, false, 17187).isSupported) {
                    return;
                }
                // Unlike the other handlers, DOUYIN takes no strategy from the ShareModel and no
                // sort order from settings; it always gets status 4 and sort order 1.
                itemDecorator.updateStatus(4, itemDecorator.getShareModel() != null ? itemDecorator.getShareModel().isVideo() : false);
                itemDecorator.setSortOrder(1);
            }

            @Override
            public ShareModel2.Builder processShareData(ShareModel shareModel, ShareModel2.Builder builder) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{shareModel, builder}, this, changeQuickRedirect, false, 17186);
                if (result.isSupported) {
                    return (ShareModel2.Builder) result.result;
                }
                // Falls back to the common share URL when getDouYinUrl is null or empty.
                return builder.withShareUrl(chooseShareUrl(shareModel.getDouYinUrl(), shareModel.getShareUrl()))
                           .setLinkText(shareModel.getLinkText());
            }
        });
    }

    /**
     * Reads an int from the share channel settings with default 2 and remaps it. A value of 1
     * becomes 2, and 2 becomes 3. Anything else, such as 0 or 7, becomes 1. A missing setting
     * therefore yields the default 2, which maps to 3.
     */
    private static int readChannelSetting(String settingKey) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{settingKey}, null, changeQuickRedirect, true, 17195);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        int channelSetting = SettingService.getInstance()
                .getValue(settingKey, 2, SettingKeyValues.KEY_BDS_SETTINGS, SettingKeyValues.KEY_SHARE_CHANNEL).intValue();
        int channel;
        switch (channelSetting) {
            case 1:
                channel = 2;
                break;
            case 2:
                channel = 3;
                break;
            default:
                channel = 1;
                break;
        }
        return channel;
    }

    private static String chooseShareUrl(String specialUrl, String commonUrl) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{specialUrl, commonUrl}, null, changeQuickRedirect, true, 17205);
        if (result.isSupported) {
            return (String) result.result;
        }
        // TextUtils.isEmpty treats null and the empty string alike. For example, ("", "c") and
        // (null, "c") both return "c", while ("w", "c") returns "w".
        return TextUtils.isEmpty(specialUrl) ? commonUrl : specialUrl;
    }

    /**
     * Builds targets over the default channel list with the video flag set on every ShareModel2.
     */
    public static ShareTarget[] buildVideoShareItems(Context context, ShareModel shareModel) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, shareModel}, null, changeQuickRedirect, true, 17215);
        if (result.isSupported) {
            return (ShareTarget[]) result.result;
        }
        return buildShareItems(context, shareModel, AdditionIconType.VIDEO);
    }

    /**
     * With NONE, both setVideo and setGif receive false.
     */
    public static ShareTarget[] buildDefaultShareItems(Context context, ShareModel shareModel) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, shareModel}, null, changeQuickRedirect, true, 17194);
        if (result.isSupported) {
            return (ShareTarget[]) result.result;
        }
        return buildShareItems(context, shareModel, AdditionIconType.NONE);
    }

    /**
     * Single-channel variant that always marks the content as video.
     */
    public static ShareTarget buildShareItem(ShareChannel2 channel, ShareModel shareModel) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{channel, shareModel}, null, changeQuickRedirect, true, 17202);
        if (result.isSupported) {
            return (ShareTarget) result.result;
        }
        return buildShareItem(channel, shareModel, AdditionIconType.VIDEO);
    }

    /**
     * Returns null rather than an empty array when shareModel is null. If every configured app is
     * missing, it returns a zero-length array. Targets keep the channel order produced by
     * getChannels.
     */
    public static ShareTarget[] buildShareItems(Context context, ShareModel shareModel, AdditionIconType iconType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, shareModel, iconType}, null, changeQuickRedirect, true, 17208);
        if (result.isSupported) {
            return (ShareTarget[]) result.result;
        }
        List<ShareTarget> itemList = new ArrayList<>();

        if (shareModel != null) {
            // getChannels returns a new list on each call, and app channels that are not installed
            // have already been removed from it.
            for (ShareChannel2 channel : getChannels(context, 1)) {
                ShareTarget itemDecorator = new ShareTarget(channel);
                itemDecorator.setType(4);
                ShareDataProcessor handler = channelHandlers.get(channel);
                // The thumbnail reuses the image URL. No link text is set here, so channels
                // without a handler end up with none.
                ShareModel2.Builder builder = new ShareModel2.Builder()
                        .withTitle(shareModel.getTitle())
                        .withContent(shareModel.getContent())
                        .withImageUrl(shareModel.getImageUrl())
                        .setThumbUrl(shareModel.getImageUrl())
                        .withShareUrl(shareModel.getShareUrl())
                        .setCompositeUrl(shareModel.getCompositeUrl())
                        .setVideo(iconType == AdditionIconType.VIDEO)
                        .setGif(iconType == AdditionIconType.GIF)
                        .setShow2Qq(false);
                if (handler != null) {
                    // The return value is discarded, so only changes the handler makes on this
                    // same builder reach build().
                    handler.processShareData(shareModel, builder);
                }
                // Must come after processShareData so that the channel-specific URL is in the
                // built model. Must also come before onShareInfoReady, which reads isVideo from
                // this model.
                itemDecorator.setShareModel(builder.build());
                itemList.add(itemDecorator);
                // onShareInfoReady must run after setShareContent, because it reads isVideo from the
                // item's content. If it ran earlier, getShareContent() would be null and every
                // strategy would be set with isVideo false.
                if (handler != null) {
                    handler.onShareInfoReady(shareModel, itemDecorator);
                }
            }

            // toArray fills the presized array in list order.
            ShareTarget[] shareItems = new ShareTarget[itemList.size()];
            itemList.toArray(shareItems);
            return shareItems;
        }

        return null;
    }

    /**
     * Like buildShareItems, but the channels come from channelNames or its fallbacks. The video
     * and gif flags are always false. Link text is set on the builder up front, so channels
     * without a handler still carry it. Returns null for a null shareModel.
     */
    public static ShareTarget[] buildShareItemsByChannels(Context context, ShareModel shareModel, String[] channelNames) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, shareModel, channelNames}, null, changeQuickRedirect, true, 17198);
        if (result.isSupported) {
            return (ShareTarget[]) result.result;
        }
        List<ShareTarget> itemList = new ArrayList<>();

        if (shareModel != null) {
            // A null or empty channelNames falls back first to the medal platforms setting, then
            // to noteChannels.
            for (ShareChannel2 channel : getChannelsByNames(channelNames)) {
                ShareTarget itemDecorator = new ShareTarget(channel);
                itemDecorator.setType(4);
                ShareDataProcessor handler = channelHandlers.get(channel);
                ShareModel2.Builder builder = new ShareModel2.Builder()
                        .withTitle(shareModel.getTitle())
                        .withContent(shareModel.getContent())
                        .withImageUrl(shareModel.getImageUrl())
                        .setThumbUrl(shareModel.getImageUrl())
                        .withShareUrl(shareModel.getShareUrl())
                        .setLinkText(shareModel.getLinkText())
                        .setCompositeUrl(shareModel.getCompositeUrl())
                        .setVideo(false)
                        .setGif(false)
                        .setShow2Qq(false);
                if (handler != null) {
                    handler.processShareData(shareModel, builder);
                }
                itemDecorator.setShareModel(builder.build());
                itemList.add(itemDecorator);
                if (handler != null) {
                    handler.onShareInfoReady(shareModel, itemDecorator);
                }
            }

            ShareTarget[] shareItems = new ShareTarget[itemList.size()];
            itemList.toArray(shareItems);
            return shareItems;
        }

        return null;
    }

    // Uses the local path of a file:// image URL when there is one.
    public static ShareTarget[] buildFileShareItems(Context context, ShareModel shareModel, boolean show2Qq) {
        // The boolean is boxed as a Byte, 1 or 0, so that it fits the Object argument array handed
        // to PatchProxy.proxy.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, shareModel, new Byte(show2Qq ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 17213);
        if (result.isSupported) {
            return (ShareTarget[]) result.result;
        }
        List<ShareTarget> itemList = new ArrayList<>();

        if (shareModel != null) {
            // The list is freshly built by getChannels, so removing from it below affects no other
            // caller.
            List<ShareChannel2> channels = getChannels(context, 1);
            // List.remove(Object) drops only the first COPY_LINK. If the settings list copyLink
            // twice, one copy remains.
            channels.remove(ShareChannels.COPY_LINK);
            for (ShareChannel2 channel : channels) {
                ShareTarget itemDecorator = new ShareTarget(channel);
                itemDecorator.setType(2);
                // A file-scheme URL whose path is /data/a.jpg yields the path /data/a.jpg. An http
                // URL, or a null image URL, leaves path null.
                Uri fileUri = shareModel.getImageUrl() != null ? Uri.parse(shareModel.getImageUrl()) : null;
                String path = null;
                if (fileUri != null && "file".equals(fileUri.getScheme())) {
                    path = fileUri.getPath();
                }
                ShareDataProcessor handler = channelHandlers.get(channel);
                ShareModel2.Builder builder = new ShareModel2.Builder()
                        .withTitle(shareModel.getTitle())
                        .withContent(shareModel.getContent())
                        .withImageUrl(shareModel.getImageUrl())
                        .withShareUrl(shareModel.getShareUrl())
                        .setThumbUrl(shareModel.getImageUrl())
                        .setLocalImagePath(path)
                        // the share flow reads an image share's local file from the subtitle and
                        // the image to download from the tag
                        .withSubtitle(path)
                        .withTag(shareModel.getImageUrl())
                        .setCompositeUrl(shareModel.getCompositeUrl())
                        .setVideo(false)
                        .setGif(false)
                        .setShow2Qq(show2Qq)
                        .setLinkText(shareModel.getLinkText());
                if (handler != null) {
                    handler.processShareData(shareModel, builder);
                }
                // The path is set both on the builder and again on the built object. When path is
                // null this second step is skipped, and the model keeps the null the builder was
                // given.
                ShareModel2 shareData = builder.build();
                if (path != null) {
                    shareData.setLocalImagePath(path);
                }
                itemDecorator.setShareModel(shareData);
                itemList.add(itemDecorator);
                if (handler != null) {
                    handler.onShareInfoReady(shareModel, itemDecorator);
                }
            }

            ShareTarget[] shareItems = new ShareTarget[itemList.size()];
            itemList.toArray(shareItems);
            return shareItems;
        }

        return null;
    }

    /**
     * Returns null for a null shareModel. Unlike the list builders, this sets no thumbnail URL and
     * no link text on the builder, so only a handler can add link text, and the target is not
     * collected into any list.
     */
    public static ShareTarget buildShareItem(ShareChannel2 channel, ShareModel shareModel, AdditionIconType iconType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{channel, shareModel, iconType}, null, changeQuickRedirect, true, 17204);
        if (result.isSupported) {
            return (ShareTarget) result.result;
        }
        if (shareModel != null) {
            ShareTarget itemDecorator = new ShareTarget(channel);
            // For channels with a handler, onShareInfoReady later overwrites this mode. Only channels
            // without a handler, such as copy link or the download actions, keep the SDK-based 1
            // or 2.
            itemDecorator.setSortOrder(shareModel.isSDKEnabled() ? 1 : 2);
            itemDecorator.setType(4);
            // For a channel without a handler, the target keeps the SDK-based sort order and the
            // builder's common share URL.
            ShareDataProcessor handler = channelHandlers.get(channel);
            ShareModel2.Builder builder = new ShareModel2.Builder()
                    .withTitle(shareModel.getTitle())
                    .withContent(shareModel.getContent())
                    .withShareUrl(shareModel.getShareUrl())
                    .withImageUrl(shareModel.getImageUrl())
                    .setCompositeUrl(shareModel.getCompositeUrl())
                    .setVideo(iconType == AdditionIconType.VIDEO)
                    .setGif(iconType == AdditionIconType.GIF)
                    .setShow2Qq(false);
            if (handler != null) {
                handler.processShareData(shareModel, builder);
            }
            // The model is stored before onShareInfoReady, which reads isVideo from it.
            itemDecorator.setShareModel(builder.build());
            if (handler != null) {
                handler.onShareInfoReady(shareModel, itemDecorator);
            }
            return itemDecorator;
        }
        return null;
    }

    /**
     * Builds a new list from the default platform sequence setting on every call.
     */
    public static List<ShareChannel2> getChannels(Context context, int captureStatus) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, new Integer(captureStatus)}, null, changeQuickRedirect, true, 17188);
        if (result.isSupported) {
            return (List<ShareChannel2>) result.result;
        }
        List<ShareChannel2> channels = new ArrayList<>();
        fillDefaultChannels(channels);
        return channels;
    }

    /**
     * Reads the video end layer platform sequence. An entry that is not a String throws
     * ClassCastException, which is caught, and that entry is skipped. If no entry survives, the
     * built-in videoChannels order is used instead.
     */
    private static void fillVideoChannels(List<ShareChannel2> channels) {
        if (PatchProxy.proxy(new Object[]{channels}, null, changeQuickRedirect, true, 17209).isSupported) {
            return;
        }
        List<String> settingChannelNames = new ArrayList<>();
        JSONArray jsonArray = SettingService.getInstance().getValue(ShareSettings.INSTANCE.getVideoEndLayerPlatformSequenceKey(), ShareSettings.INSTANCE.getVideoEndLayerPlatformSequence(), ShareSettings.INSTANCE.getShareSettingsKey());
        if (jsonArray.length() > 0) {
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    settingChannelNames.add((String) jsonArray.get(i));
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }

        if (settingChannelNames.isEmpty()) {
            settingChannelNames.addAll(videoChannels);
        }

        // Installation is checked with the application context from ContextSupplier, not with a
        // context supplied by the caller.
        Context appContext = ContextSupplier.applicationContext;
        for (int i = 0; i < settingChannelNames.size(); i++) {
            ShareChannel2 channel = resolveChannel(appContext, settingChannelNames.get(i));
            if (channel != null) {
                channels.add(channel);
            }
        }
    }

    /**
     * An unknown name leaves channel null. isChannelInstalled returns false for null, so the
     * method returns null and the fill loops skip the name. For example, "qzone" returns QZONE
     * only if the install check succeeds, while "copyLink" returns COPY_LINK without any package
     * lookup.
     */
    private static ShareChannel2 resolveChannel(Context appContext, String channelName) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{appContext, channelName}, null, changeQuickRedirect, true, 17210);
        if (result.isSupported) {
            return (ShareChannel2) result.result;
        }
        ShareChannel2 channel = null;
        // A switch on a null String throws NullPointerException, so channelName must not be null.
        switch (channelName) {
            case "douyin":
                channel = ShareChannels.DOUYIN;
                break;
            case "weixin":
                channel = ShareChannels.WEIXIN;
                break;
            case "moments":
                channel = ShareChannels.WEIXIN_MOMENT;
                break;
            case "qq":
                channel = ShareChannels.QQ;
                break;
            case "qzone":
                channel = ShareChannels.QZONE;
                break;
            case "copyLink":
                channel = ShareChannels.COPY_LINK;
                break;
            case "downloadVideo":
                channel = ShareChannels.DOWNLOAD_VIDEO;
                break;
            case "download_pic":
                channel = ShareChannels.DOWNLOAD_PIC;
                break;
            case "note":
                channel = ShareChannels.NOTE;
                break;
        }

        // Local actions need no installed app; the others do.
        boolean installed = "copyLink".equals(channelName) || "downloadVideo".equals(channelName) || "download_pic".equals(channelName) || "note".equals(channelName) || isChannelInstalled(appContext, channel);

        // The four local actions, copyLink, downloadVideo, download_pic and note, pass here
        // without any installed app.
        if (installed) {
            return channel;
        }

        return null;
    }

    /**
     * Reads the platform sequence setting. When it is empty, it falls back to weixin, qq, moments,
     * qzone, douyin, copyLink, in that order. Duplicate names are kept and produce duplicate
     * channels.
     */
    private static void fillDefaultChannels(List<ShareChannel2> channels) {
        if (PatchProxy.proxy(new Object[]{channels}, null, changeQuickRedirect, true, 17197).isSupported) {
            return;
        }
        List<String> settingChannelNames = new ArrayList<>();
        JSONArray jsonArray = SettingService.getInstance().getValue(ShareSettings.INSTANCE.getPlatformSequenceKey(), ShareSettings.INSTANCE.getPlatformSequence(), ShareSettings.INSTANCE.getShareSettingsKey());
        if (jsonArray.length() > 0) {
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    settingChannelNames.add((String) jsonArray.get(i));
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }

        if (settingChannelNames.isEmpty()) {
            settingChannelNames.addAll(defaultChannels);
        }

        Context appContext = ContextSupplier.applicationContext;
        for (int i = 0; i < settingChannelNames.size(); i++) {
            ShareChannel2 channel = resolveChannel(appContext, settingChannelNames.get(i));
            if (channel != null) {
                channels.add(channel);
            }
        }
    }

    /**
     * Returns a new list of the video channels that resolve, in the order from settings or the
     * fallback list.
     */
    public static List<ShareChannel2> getVideoChannels(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 17190);
        if (result.isSupported) {
            return (List<ShareChannel2>) result.result;
        }
        List<ShareChannel2> channels = new ArrayList<>();
        fillVideoChannels(channels);
        return channels;
    }

    /**
     * The source of names has this precedence: channelNames, then the medal platforms setting,
     * then noteChannels.
     */
    public static List<ShareChannel2> getChannelsByNames(String[] channelNames) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{channelNames}, null, changeQuickRedirect, true, 17211);
        if (result.isSupported) {
            return (List<ShareChannel2>) result.result;
        }
        List<ShareChannel2> channels = new ArrayList<>();
        fillChannelsByNames(channels, channelNames);
        return channels;
    }

    private static void fillChannelsByNames(List<ShareChannel2> channels, String[] channelNames) {
        if (PatchProxy.proxy(new Object[]{channels, channelNames}, null, changeQuickRedirect, true, 17196).isSupported) {
            return;
        }
        List<String> settingChannelNames = new ArrayList<>();

        // An empty array is treated the same as null.
        if (channelNames != null && channelNames.length > 0) {
            Collections.addAll(settingChannelNames, channelNames);
        }

        if (settingChannelNames.isEmpty()) {
            JSONArray jsonArray = SettingService.getInstance().getValue(ShareSettings.INSTANCE.getMedalSharePlatformsKey(), ShareSettings.INSTANCE.getMedalSharePlatforms(), ShareSettings.INSTANCE.getShareSettingsKey());
            if (jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    try {
                        settingChannelNames.add((String) jsonArray.get(i));
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // Also reached when every setting entry failed the String cast.
        if (settingChannelNames.isEmpty()) {
            settingChannelNames.addAll(noteChannels);
        }

        Context appContext = ContextSupplier.applicationContext;
        for (int i = 0; i < settingChannelNames.size(); i++) {
            ShareChannel2 channel = resolveChannel(appContext, settingChannelNames.get(i));
            if (channel != null) {
                channels.add(channel);
            }
        }
    }



    /**
     * Returns a new list from the generator picture platforms setting, or from imageChannels when
     * that yields nothing.
     */
    public static List<ShareChannel2> getImageChannels(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 17216);
        if (result.isSupported) {
            return (List<ShareChannel2>) result.result;
        }
        List<ShareChannel2> channels = new ArrayList<>();
        fillImageChannels(channels);
        return channels;
    }

    /**
     * Follows the same read, cast, fallback and resolve steps as fillDefaultChannels, but with the
     * image setting keys.
     */
    private static void fillImageChannels(List<ShareChannel2> channels) {
        if (PatchProxy.proxy(new Object[]{channels}, null, changeQuickRedirect, true, 17207).isSupported) {
            return;
        }
        List<String> settingChannelNames = new ArrayList<>();
        JSONArray jsonArray = SettingService.getInstance().getValue(ShareSettings.INSTANCE.getGeneratorPicPlatformsKey(), ShareSettings.INSTANCE.getGeneratorPicPlatforms(), ShareSettings.INSTANCE.getShareSettingsKey());
        if (jsonArray.length() > 0) {
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    settingChannelNames.add((String) jsonArray.get(i));
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }

        if (settingChannelNames.isEmpty()) {
            settingChannelNames.addAll(imageChannels);
        }

        Context appContext = ContextSupplier.applicationContext;
        for (int i = 0; i < settingChannelNames.size(); i++) {
            ShareChannel2 channel = resolveChannel(appContext, settingChannelNames.get(i));
            if (channel != null) {
                channels.add(channel);
            }
        }
    }

    /**
     * The same channels as getChannels, minus the first COPY_LINK.
     */
    public static List<ShareChannel2> getDefaultChannels(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 17212);
        if (result.isSupported) {
            return (List<ShareChannel2>) result.result;
        }
        List<ShareChannel2> channels = new ArrayList<>();
        fillDefaultChannels(channels);
        channels.remove(ShareChannels.COPY_LINK);
        return channels;
    }

    /**
     * These hold channel names as resolveChannel spells them, with download_pic in snake case and
     * the rest in camel case. Their order is the display order whenever a setting yields no names.
     */
    private static List<String> defaultChannels;
    private static List<String> videoChannels;
    private static List<String> imageChannels;
    private static List<String> noteChannels;
    static {
        // This block runs after the handler block above. The lists are read only when a fill
        // method is called, so the order of the two blocks does not matter for them.
        videoChannels = new ArrayList<>();
        defaultChannels = new ArrayList<>();
        defaultChannels.add("weixin");
        defaultChannels.add("qq");
        defaultChannels.add("moments");
        defaultChannels.add("qzone");
        defaultChannels.add("douyin");
        defaultChannels.add("copyLink");

        videoChannels.add("downloadVideo");
        videoChannels.add("weixin");
        videoChannels.add("douyin");
        videoChannels.add("qq");
        videoChannels.add("copyLink");

        imageChannels = new ArrayList<>();
        imageChannels.add("weixin");
        imageChannels.add("qq");
        imageChannels.add("douyin");
        imageChannels.add("download_pic");

        noteChannels = new ArrayList<>();
        noteChannels.add("note");
        noteChannels.add("download_pic");
        noteChannels.add("weixin");
        noteChannels.add("qq");
        noteChannels.add("douyin");
        noteChannels.add("moments");
        noteChannels.add("qzone");
        noteChannels.add("copyLink");
    }

    /**
     * Checks only qzonePackage, whereas isChannelInstalled for QZONE looks up qqPackage first.
     */
    public static boolean isQzoneInstalled(@NonNull Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 17192);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return isPackageInstalled(context, qzonePackage);
    }

    /**
     * Checks only qqPackage.
     */
    public static boolean isQqInstalled(@NonNull Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 17189);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return isPackageInstalled(context, qqPackage);
    }

    /**
     * getDefaultChannels has already dropped uninstalled app channels and COPY_LINK. Any local
     * action left in the list, such as downloadVideo or note, gets false from isChannelInstalled.
     * So the result is true only if some configured app channel is installed.
     */
    public static boolean isAnyChannelInstalled(@NonNull Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 17199);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        List<ShareChannel2> channels = getDefaultChannels(context);
        // An empty list returns false, which is the same result the loop below would give.
        if (channels.isEmpty()) {
            return false;
        }

        for (ShareChannel2 channel : channels) {
            if (isChannelInstalled(context, channel)) {
                return true;
            }
        }
        return false;
    }

    /**
     * PackageManager.getPackageInfo throws NameNotFoundException for a package that is not
     * installed. The exception is caught here and becomes a false result.
     */
    private static boolean isPackageInstalled(@NonNull Context context, String packageName) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, packageName}, null, changeQuickRedirect, true, 17203);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo info = pm.getPackageInfo(packageName, 0);
            if (info != null) {
                return true;
            }
        } catch (Exception e) {

        }

        return false;
    }

    /**
     * Maps the channel to its package names by reference comparison. A null channel, the local
     * actions and any unlisted channel leave packages null, and the result is false. The rocket
     * friend and moment types both map to flipchatPackage.
     */
    public static boolean isChannelInstalled(Context context, ShareChannel2 channel) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, channel}, null, changeQuickRedirect, true, 17191);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        String[] packages = null;
        if (channel == ShareChannels.WEIXIN || channel == ShareChannels.WEIXIN_MOMENT) {
            packages = new String[] {wechatPackage};
        } else if (channel == ShareChannels.QQ) {
            packages = new String[] {qqPackage};
        } else if (channel == ShareChannels.QZONE) {
            packages = new String[] {qqPackage, qzonePackage};
        } else if (channel == RocketChannelRegistry.INSTANCE.getFriendType() || channel == RocketChannelRegistry.INSTANCE.getMomentType()) {
            packages = new String[] {flipchatPackage};
        } else if (channel == ShareChannels.DOUYIN) {
            packages = new String[] {douyinPackage};
        }

        // A null context also gives false without any lookup.
        if (context != null && packages != null) {
            try {
                PackageManager pm = context.getPackageManager();
                // Returns true at the first package found. The catch sits outside the loop, so if
                // any lookup throws, no further package is tried and the method returns false.
                for (String packageName: packages) {
                    PackageInfo info = pm.getPackageInfo(packageName, 0);
                    if (info != null) {
                        return true;
                    }
                }
            } catch (Exception e) {

            }
        }

        return false;
    }

    /**
     * Installed, and for the rocket chat channels also enabled in settings (friend type only).
     */
    public static boolean isChannelAvailable(Context context, ShareChannel2 channel) {
        // Trace of the cases: a channel that is not installed gives false. The rocket friend type
        // gives the KEY_SHARE_ROCKET_CHAT setting. The rocket moment type gives false. Any other
        // installed channel gives true.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, channel}, null, changeQuickRedirect, true, 17214);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (!isChannelInstalled(context, channel)) {
            return false;
        } else if (channel == RocketChannelRegistry.INSTANCE.getFriendType() || channel == RocketChannelRegistry.INSTANCE.getMomentType()) {

            // This setting is read only for the two rocket types.
            boolean enable = SettingService.getInstance().getValue(SettingKeyValues.KEY_SHARE_ROCKET_CHAT, SettingKeyValues.DEFAULT_SHARE_ROCKET_CHAT, SettingKeyValues.KEY_BDS_SETTINGS).booleanValue();
            if (channel == RocketChannelRegistry.INSTANCE.getFriendType()) {
                if (enable) {
                    return true;
                }
            } else if (channel == RocketChannelRegistry.INSTANCE.getMomentType()) {
                // The moment type returns false whatever the setting holds.
                return false;
            }
        } else {
            return true;
        }

        return false;
    }
}
