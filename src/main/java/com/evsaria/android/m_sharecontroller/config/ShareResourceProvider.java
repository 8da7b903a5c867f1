package com.evsaria.android.m_sharecontroller.config;

import com.evsaria.android.i_sharecontroller.depend.ShareResourceConfig;
import com.evsaria.android.module.m_sharecontroller.R;

/**
 * Hands out resource ids from this module's R for the share title, description and icons. Callers
 * get ids, not loaded strings or drawables.
 */
public class ShareResourceProvider implements ShareResourceConfig {

    @Override
    public int getDefaultTitle() {
        return R.string.share_default_title;
    }

    @Override
    public int getDefaultDescription() {
        return R.string.share_default_description;
    }

    @Override
    public int getIcon() {
        return com.evsaria.android.module.m_sharecontroller.R.drawable.icon;
    }

    @Override
    public int getVideoAdditionIcon() {
        return R.drawable.share_ic_video_addition;
    }

    @Override
    public int getGifAdditionIcon() {
        return R.drawable.share_ic_gif_addition;
    }
}
