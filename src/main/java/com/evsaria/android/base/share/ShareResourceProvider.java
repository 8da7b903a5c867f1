/*
 * Supplies the resource ids the share feature uses by default: title, description, app icon, and
 * the extra icons for video and GIF shares.
 */
package com.evsaria.android.base.share;

import com.evsaria.android.base.R;
import com.evsaria.android.i_sharecontroller.config.DefaultShareInfo;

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
        return R.drawable.icon;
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
