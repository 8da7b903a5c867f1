/*
 * A share overlay that pins its dialog body to the right edge of the host container and wires a
 * cancel button to a fading hide. Once the base class has inflated the layout, it looks up the
 * share view and the save and collect controls, and exposes the share view and collect icon as
 * public fields for callers.
 */
package com.evsaria.superb.video.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.evsaria.superb.video.R;

public class LongVideoShareView extends DialogOverlay {
    public static ChangeQuickRedirect patchRedirect;
    public VideoEndShareView shareView;
    public ImageView collectIcon;
    private TextView cancelButton;
    private LinearLayout saveLayout;
    private LinearLayout collectLayout;
    private TextView collectText;

    public LongVideoShareView(Context context, ViewGroup container) {
        super(context, container);
    }

    @Override
    public int getLayoutId() {
        return R.layout.long_video_share_view;
    }

    @Override
    public void initViews() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 37479).isSupported) {
            return;
        }
        // This runs first so the dialog body is pinned right and made clickable, and taps on the
        // body do not close the overlay.
        alignToEnd();
        shareView = (VideoEndShareView) findViewById(R.id.long_video_share);
        cancelButton = (TextView) findViewById(R.id.share_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 37473).isSupported) {
                    return;
                }
                // The call is qualified so it reaches the overlay's own fading hide from inside
                // the anonymous listener.
                LongVideoShareView.this.hideWithFade();
            }
        });

        saveLayout = (LinearLayout) findViewById(R.id.ll_save);
        collectLayout = (LinearLayout) findViewById(R.id.ll_collect);
        collectIcon = (ImageView) findViewById(R.id.iv_collect);
        collectText = (TextView) findViewById(R.id.tv_collect);
    }
}
