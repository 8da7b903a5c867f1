/*
 * Maps share channels to the icon and label resources used to draw them. Nine shared style
 * instances are built once and put into a static lookup table when the class loads, and
 * fromShareType reads only that table.
 */
package com.evsaria.android.m_sharecontroller.ui;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.evsaria.android.i_sharecontroller.rocket.RocketChannelRegistry;
import com.evsaria.android.i_sharecontroller.constants.ShareChannels;
import com.evsaria.android.module.m_sharecontroller.R;
import com.evsaria.android.social.base.sharebase.model.ShareChannel2;

import java.util.HashMap;
import java.util.Map;

public class ShareChannelStyle {
    public static ChangeQuickRedirect quickRedirect;
    public int iconRes;
    public int textRes;
    /**
     * Set to true by the two-argument constructor, which all nine predefined styles use, so each
     * of them shows its label.
     */
    public boolean showText;

    public static final ShareChannelStyle wechat = new ShareChannelStyle(R.drawable
            .video_share_ic_wechat_no_borde, R.string.video_share_wechat_text);
    public static final ShareChannelStyle qq = new ShareChannelStyle(R.drawable.video_share_ic_qq_no_borde,
            R.string.video_share_qq_text);
    public static final ShareChannelStyle wechatMoments = new ShareChannelStyle(R.drawable.video_share_ic_wechat_moments,
            R.string.video_share_friend_moments_text);
    public static final ShareChannelStyle qzone = new ShareChannelStyle(R.drawable.video_share_ic_qzone,
            R.string.video_share_qq_zone_text);
    public static final ShareChannelStyle rocket = new ShareChannelStyle(R.drawable.video_share_ic_rocket,
            R.string.video_share_rocket_text);
    public static final ShareChannelStyle rocketMoment = new ShareChannelStyle(R.drawable.video_share_ic_rocket_moment,
            R.string.video_share_rocket_moment_text);
    public static final ShareChannelStyle douyin = new ShareChannelStyle(R.drawable.video_share_ic_douyin,
            R.string.share_douyin);
    public static final ShareChannelStyle downloadVideo = new ShareChannelStyle(R.drawable.video_share_ic_download_video,
            R.string.save_video);
    public static final ShareChannelStyle copyLink = new ShareChannelStyle(R.drawable.video_share_ic_copy_link,
            R.string.share_copy_url);

    /**
     * Keyed by channel object, so lookups depend on ShareChannel2 equality; a key put twice keeps
     * only the later style.
     */
    private static Map<ShareChannel2, ShareChannelStyle> channelStyles = new HashMap<>();

    static {
        channelStyles.put(ShareChannels.WEIXIN, wechat);
        channelStyles.put(ShareChannels.QQ, qq);
        channelStyles.put(ShareChannels.WEIXIN_MOMENT, wechatMoments);
        channelStyles.put(ShareChannels.QZONE, qzone);
        // The rocket keys come from RocketChannelRegistry at class initialisation, so the table
        // holds whatever the registry returned at that moment.
        channelStyles.put(RocketChannelRegistry.INSTANCE.getFriendType(), rocket);
        channelStyles.put(RocketChannelRegistry.INSTANCE.getMomentType(), rocketMoment);
        channelStyles.put(ShareChannels.DOUYIN, douyin);
        channelStyles.put(ShareChannels.DOWNLOAD_VIDEO, downloadVideo);
        channelStyles.put(ShareChannels.COPY_LINK, copyLink);
    }

    public ShareChannelStyle(@DrawableRes int iconRes, @StringRes int textRes) {
        this(iconRes, textRes, true);
    }

    public ShareChannelStyle(@DrawableRes int iconRes, @StringRes int textRes, boolean showText) {
        this.iconRes = iconRes;
        this.textRes = textRes;
        this.showText = showText;
    }

    /**
     * Returns the predefined style for a channel, or null for any channel outside the nine
     * registered ones, so callers must handle a missing style; a supported patch supplies the
     * result instead.
     */
    public static ShareChannelStyle fromShareType(ShareChannel2 shareChannel) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{shareChannel}, null, quickRedirect, true, 17383);
        if (result.isSupported) {
            return (ShareChannelStyle) result.result;
        }
        return channelStyles.get(shareChannel);
    }
}
