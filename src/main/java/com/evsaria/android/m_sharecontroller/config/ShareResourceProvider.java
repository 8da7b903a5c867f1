/*
 * Supplies fixed resource ids for default share content: title and description strings, the icon,
 * and the addition icons for video and GIF shares.
 */
package com.evsaria.android.m_sharecontroller.config;

import com.evsaria.android.i_sharecontroller.config.DefaultShareInfo;
import com.evsaria.android.module.m_sharecontroller.R;

public class ShareResourceProvider implements DefaultShareInfo {

    @Override
    public int getDefaultTitleRes() {
        return R.string.share_default_title;
    }

    @Override
    public int getDefaultDescriptionRes() {
        return R.string.share_default_description;
    }

    @Override
    public int getIconRes() {
        // The fully qualified R names the same class as the imported R, so this resolves like the
        // other getters.
        return com.evsaria.android.module.m_sharecontroller.R.drawable.icon;
    }

    @Override
    public int getVideoAdditionIconRes() {
        return R.drawable.share_ic_video_addition;
    }

    @Override
    public int getGifAdditionIconRes() {
        return R.drawable.share_ic_gif_addition;
    }
}
