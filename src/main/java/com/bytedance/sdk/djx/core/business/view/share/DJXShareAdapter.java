/*
 * Adapter for the share dialog's channel row. It is backed by a single ShareChannelItem delegate
 * that renders String entries as channels.
 */
package com.bytedance.sdk.djx.core.business.view.share;

import android.content.Context;

import com.bytedance.sdk.djx.core.business.view.rv.adapter.MultiItemTypeAdapter;
import com.bytedance.sdk.djx.core.business.view.rv.base.ViewItemDelegate;

import java.util.ArrayList;
import java.util.List;

public class DJXShareAdapter extends MultiItemTypeAdapter {

    private ShareChannelItem channelItem;

    public DJXShareAdapter(Context context,
                           OnChannelSelectedListener listener) {
        super(context);
        // channelItem has no field initializer, so a value assigned while the superclass
        // constructor runs is kept. If it is still null here, the listener is not attached.
        if (channelItem != null) {
            channelItem.setListener(listener);
        }
    }

    @Override
    public List<ViewItemDelegate> getItemDelegates() {
        List<ViewItemDelegate> delegateList = new ArrayList<>();
        // Created lazily and then reused, so repeated calls hand back the same delegate instance.
        if (channelItem == null) {
            channelItem = new ShareChannelItem();
        }
        delegateList.add(channelItem);
        return delegateList;
    }

    public interface OnChannelSelectedListener {
        void onChannelSelected(String type);
    }
}
