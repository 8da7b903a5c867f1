/*
 * Bottom-anchored dialog that lists share channels horizontally and reports the one tapped. The
 * channel list is built in the constructor from the SDK config, filtered against the supported
 * ids, or replaced by a fallback when the config is empty. onCreate then copies the list into the
 * adapter, so changes only show if made before the dialog is first created. Choosing a channel
 * notifies the listener and dismisses, and dismissal drops the listener.
 */
package com.bytedance.sdk.djx.core.business.view.share;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.sdk.djx.core.config.SdkConfig;
import com.evsaria.android.sp_module.shortplay.R;

import java.util.ArrayList;
import java.util.List;

public class ShareDialog extends Dialog {

    private OnShareChannelListener listener;
    protected List<String> channelIds;

    private final View.OnClickListener dismissClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
        }
    };

    public static ShareDialog create(Context context) {
        return new ShareDialog(context);
    }

    public ShareDialog(@NonNull Context context) {
        super(context, R.style.djx_draw_share_dialog_style);
        initChannels();
    }

    public void setListener(OnShareChannelListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.djx_draw_share_layout);

        // Setting the animation is wrapped so that a failure there does not stop the dialog from
        // being created.
        if (getWindow() != null) {
            try {
                getWindow().setWindowAnimations(R.style.djx_animation_share_style);
            } catch (Throwable ignored) {
            }
        }

        setCanceledOnTouchOutside(true);
        setCancelable(true);

        initViews();
    }

    /**
     * An empty config uses the fallback list. A non-empty config whose ids are all unsupported
     * leaves the list empty, with no fallback.
     */
    private void initChannels() {
        // Filtering works on this copy rather than on the list returned by getShareChannels.
        channelIds = new ArrayList<>(getDefaultChannels());
        if (!channelIds.isEmpty()) {
            filterChannels(channelIds);
        } else {
            channelIds = getFallbackChannels();
        }
    }

    public List<String> getDefaultChannels() {
        return SdkConfig.getInstance().getShareChannels();
    }

    /**
     * Rebuilds the list in place, keeping config order and dropping unsupported ids and repeats.
     * For example [privacy_setting, x, privacy_setting, report] becomes [privacy_setting, report].
     */
    private void filterChannels(@NonNull List<String> list) {

        List<String> copy = new ArrayList<>(list);
        list.clear();

        List<String> source = getSupportedChannels();
        for (int i = 0; i < copy.size(); i++) {
            String type = copy.get(i);
            if (source.contains(type) && !list.contains(type)) {
                list.add(type);
            }
        }
    }

    public List<String> getFallbackChannels() {
        List<String> list = new ArrayList<>();
        list.add("report");
        list.add("privacy_setting");
        return list;
    }

    public List<String> getSupportedChannels() {
        List<String> list = new ArrayList<>();
        list.add("report");
        list.add("privacy_setting");
        return list;
    }

    /**
     * Needs setContentView to have run first, which is why it is called at the end of onCreate.
     */
    private void initViews() {
        View contentView = findViewById(R.id.djx_share_layout_cancel1);
        TextView cancelTv = findViewById(R.id.djx_share_layout_cancel2);
        contentView.setOnClickListener(dismissClickListener);
        cancelTv.setOnClickListener(dismissClickListener);

        RecyclerView recyclerView = findViewById(R.id.djx_recycler_view);
        recyclerView.setLayoutManager(
                new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        DJXShareAdapter adapter = new DJXShareAdapter(getContext(),
                new DJXShareAdapter.OnChannelSelectedListener() {
            @Override
            public void onChannelSelected(String type) {
                if (listener != null) {
                    listener.onShareChannelSelected(type);
                }
                dismiss();
            }
        });
        // The adapter gets a copy, so later edits to channelIds do not reach a list that is
        // already created.
        adapter.setData(new ArrayList<Object>(channelIds));
        recyclerView.setAdapter(adapter);
    }

    /**
     * Only removal is supported; passing true does not restore the entry. Call this before the
     * dialog is first shown, since onCreate copies the list.
     */
    public void setPrivacySettingEnabled(boolean enabled) {
        if (!enabled) {
            if (channelIds != null) {
                channelIds.remove("privacy_setting");
            }
        }
    }

    /**
     * Window attributes are applied after super.show so they act on the shown window: full width,
     * content height, pinned to the bottom with no decor padding.
     */
    @Override
    public void show() {
        super.show();
        if (getWindow() != null) {
            try {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.gravity = Gravity.BOTTOM;
                params.width = WindowManager.LayoutParams.MATCH_PARENT;
                params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                getWindow().getDecorView().setPadding(0, 0, 0, 0);
                getWindow().setAttributes(params);
            } catch (Throwable ignored) {
            }
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // A listener must be set again before a dismissed dialog is reused.
        listener = null;
    }

    public interface OnShareChannelListener {

        void onShareChannelSelected(String type);
    }
}
