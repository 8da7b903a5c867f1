package com.evsaria.android.m_sharecontroller.ui;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.evsaria.android.i_sharecontroller.ShareEventListener;
import com.evsaria.android.i_sharecontroller.ShareStateListener;
import com.evsaria.android.i_sharecontroller.constants.ShareChannels;
import com.evsaria.android.i_sharecontroller.model.ShareTarget;
import com.evsaria.android.m_sharecontroller.utils.ShareImageDialog;
import com.evsaria.android.m_sharecontroller.utils.ShareUtils;
import com.evsaria.android.mi.feed.repo.bean.cell.AbsFeedCell;
import com.evsaria.android.share.impl.utils.SystemShareHelper;
import com.evsaria.android.social.base.sharebase.model.ShareChannel2;
import com.evsaria.superb.dockerbase.misc.DockerContext;

import kotlin.Unit;

/**
 * The image share "with a screen in between" (share type 2): the poster generator (ShareImageDialog)
 * draws the cell as a poster, the poster is saved to the share cache and handed to the target
 * channel's app as an image. Without a generator there is no poster and generatePoster is false,
 * so the flow shares the channel as a link instead.
 */
public class PreviewDialog {
    private final DockerContext context;
    private final AbsFeedCell feedCell;
    private final ShareTarget target;
    private ShareImageDialog posterGenerator;
    private ShareEventListener shareListener;
    private ShareStateListener panelListener;

    public PreviewDialog(DockerContext context, AbsFeedCell feedCell, ShareTarget target) {
        this.context = context;
        this.feedCell = feedCell;
        this.target = target;
    }

    public void setPosterGenerator(ShareImageDialog posterGenerator) {
        this.posterGenerator = posterGenerator;
    }

    public void setShareListener(ShareEventListener shareListener) {
        this.shareListener = shareListener;
    }

    public void setPanelListener(ShareStateListener panelListener) {
        this.panelListener = panelListener;
    }

    /** Starts drawing the poster; false when it can't be made (no generator or the cell can't be shared). */
    public boolean generatePoster() {
        if (posterGenerator == null || target == null) {
            return false;
        }
        return posterGenerator.showAndSave(bitmap -> {
            sharePoster(bitmap);
            return Unit.INSTANCE;
        });
    }

    private void sharePoster(Bitmap poster) {
        if (panelListener != null) {
            panelListener.onShareStart();
        }
        String path = ShareUtils.saveBitmapToCache(context, poster);
        SystemShareHelper.PLATFORM platform = platformOf(target.getChannel());
        boolean shared = !TextUtils.isEmpty(path) && platform != null
                && SystemShareHelper.shareImage(context, path, null, platform);
        if (posterGenerator != null) {
            posterGenerator.dismiss();
        }
        if (shareListener != null) {
            shareListener.onShareResult(target, shared, 0);
        }
        if (panelListener != null) {
            if (shared) {
                panelListener.onShareSuccess();
            } else {
                panelListener.onShareFailed();
            }
        }
    }

    private static SystemShareHelper.PLATFORM platformOf(ShareChannel2 channel) {
        if (channel == ShareChannels.WEIXIN) {
            return SystemShareHelper.PLATFORM.WeiXin;
        } else if (channel == ShareChannels.WEIXIN_MOMENT) {
            return SystemShareHelper.PLATFORM.WxTimeline;
        } else if (channel == ShareChannels.QQ) {
            return SystemShareHelper.PLATFORM.QQ;
        } else if (channel == ShareChannels.QZONE) {
            return SystemShareHelper.PLATFORM.QZone;
        }
        return null;
    }
}
