/*
 * Renders one share channel per String item. It maps the channel id to an icon and a title
 * resource and reports a tap on the row to the listener set through setListener. Only the ids
 * "report" and "privacy_setting" have resources.
 */
package com.bytedance.sdk.djx.core.business.view.share;

import android.view.View;

import com.bytedance.sdk.djx.core.business.view.rv.base.BaseViewHolder;
import com.bytedance.sdk.djx.core.business.view.rv.base.ViewItemDelegate;
import com.evsaria.android.sp_module.shortplay.R;

public class ShareChannelItem extends ViewItemDelegate {

    private DJXShareAdapter.OnChannelSelectedListener listener;

    public void setListener(DJXShareAdapter.OnChannelSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public Object getLayout() {
        return R.layout.djx_item_share_dialog;
    }

    @Override
    public boolean isForViewType(Object object, int position) {
        return object instanceof String;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, Object object, int position) {
        final String channelId = (String) object;

        holder.setImageResource(R.id.djx_iv_icon, getIconRes(channelId));
        holder.setText(R.id.djx_tv_title, getTitleRes(channelId));

        // channelId is final, so the click handler captures the id from this bind. The listener
        // field is read at click time, so a listener set after binding still receives the tap.
        holder.setOnClickListener(R.id.djx_ll_channel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onChannelSelected(channelId);
                }
            }
        });
    }

    /**
     * For example "report" yields the report drawable. Any other id yields -1, and that value is
     * then passed to setImageResource.
     */
    public int getIconRes(String channelId) {

        int iconRes = -1;
        switch (channelId) {
            case "report":
                iconRes = R.drawable.djx_share_report;
                break;
            case "privacy_setting":
                iconRes = R.drawable.djx_share_privacy_setting;
                break;
            default:
                break;
        }
        return iconRes;
    }

    /**
     * Same mapping as getIconRes but for string resources. Unknown ids give -1, which is passed to
     * setText.
     */
    public int getTitleRes(String channelId) {

        int titleRes = -1;
        switch (channelId) {
            case "report":
                titleRes = R.string.djx_str_report;
                break;
            case "privacy_setting":
                titleRes = R.string.djx_str_privacy_setting;
                break;
            default:
                break;
        }
        return titleRes;
    }
}
