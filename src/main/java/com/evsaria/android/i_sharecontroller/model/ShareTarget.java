/*
 * Pairs a ShareChannel2 with a label, sort order, type, status and the ShareModel2 to share.
 * getShareContent and getShareData turn that model into share-info objects and return null while
 * no model is set; type picks between the normal and the copy variant. channelToName, also reached
 * through getChannelName, maps known channels to fixed name strings. Methods that call
 * PatchProxy.proxy return its result instead when it reports isSupported.
 */
package com.evsaria.android.i_sharecontroller.model;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.evsaria.android.i_sharecontroller.rocket.RocketChannelRegistry;
import com.evsaria.android.i_sharecontroller.constants.ShareChannels;
import com.evsaria.android.social.base.sharebase.model.EditableShareInfo;
import com.evsaria.android.social.base.sharebase.model.ExtendedEditableShareInfo;
import com.evsaria.android.social.base.sharebase.model.ShareChannel2;

/**
 * 分享面板中的目标
 */
public class ShareTarget {
    public static ChangeQuickRedirect changeQuickRedirect;
    private int status;

    private ShareChannel2 channel;
    /**
     * Starts as an empty string, so getLabel is non-null unless setLabel(null) is called.
     */
    private String label = "";

    //排列顺序
    private int sortOrder = 1;
    /**
     * Defaults to 0 until setType is called; getShareData switches to the copy content only for 5,
     * so any other value, including the default, uses createShareContent.
     */
    private int type;
    private ShareModel2 shareModel;

    public ShareTarget(ShareChannel2 channel) {
        this.channel = channel;
    }

    /**
     * isIntercept only matters when status is 3: updateStatus(3, true) stores 3, and every other
     * status is stored as given, so a getStatus() of 4 can come from (3, false) or from (4,
     * either).
     */
    public void updateStatus(int status, boolean isIntercept) {
        // 状态为3且未拦截时记为4
        if (status == 3 && !isIntercept) {
            this.status = 4;
        } else {
            this.status = status;
        }
    }

    public int getStatus() {
        return status;
    }

    public ShareChannel2 getChannel() {
        return channel;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public int getType() {
        return type;
    }

    /**
     * Delegates to ShareModel2.getDetailContent, which caches, so repeated calls return the same
     * DetailShareContent until that model's detailContent is replaced or a different model is set.
     */
    public ExtendedEditableShareInfo getShareContent(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 11951);
        if (result.isSupported) {
            return (ExtendedEditableShareInfo) result.result;
        }
        ShareModel2 shareModel = this.shareModel;
        if (shareModel == null) {
            return null;
        } else {
            return shareModel.getDetailContent(context);
        }
    }

    /**
     * Unlike getShareContent, each call builds a fresh ShareContent through the model, so it
     * reflects the model's current fields.
     */
    public EditableShareInfo getShareData(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 11952);
        if (result.isSupported) {
            return (EditableShareInfo) result.result;
        }
        ShareModel2 shareModel = this.shareModel;
        if (shareModel == null) {
            return null;
        } else {
            // 类型5分享复制内容
            return type == 5 ? shareModel.createCopyContent(context) : shareModel.createShareContent(context);
        }
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }


    public void setChannel(ShareChannel2 channel) {
        this.channel = channel;
    }

    public void setType(int type) {
        this.type = type;
    }

    public ShareModel2 getShareModel() {
        return shareModel;
    }

    public void setShareModel(ShareModel2 shareModel) {
        this.shareModel = shareModel;
    }


    /**
     * Applies channelToName to the current channel, so the result follows setChannel.
     */
    public String getChannelName() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11950);
        if (result.isSupported) {
            return (String) result.result;
        }
        return channelToName(channel);
    }

    @NonNull
    public static String channelToName(ShareChannel2 channel) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{channel}, null, changeQuickRedirect, true, 11949);
        if (result.isSupported) {
            return (String) result.result;
        }
        String channelName = "";
        if (channel == ShareChannels.WEIXIN) {
            channelName = "wechat";
        } else if (channel == ShareChannels.QQ) {
            channelName = "qq";
        } else if (channel == ShareChannels.QZONE) {
            channelName = "qqzone";
        } else if (channel == ShareChannels.WEIXIN_MOMENT) {
            channelName = "wechat_moment";
        } else if (channel == RocketChannelRegistry.INSTANCE.getFriendType()) {
            channelName = "feiliao";
        } else if (channel == RocketChannelRegistry.INSTANCE.getMomentType()) {
            channelName = "feiliao_timeline";
        } else if (channel == ShareChannels.DOUYIN) {
            channelName = "douyin";
        }
        return channelName;
    }
}
