/*
 * A compound view that inflates a bottom bar into itself and shows a comment string in a single
 * text view; every constructor stores the context and then inflates, so setCommentText works right
 * after construction.
 */
package com.evsaria.superb.video.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.evsaria.superb.video.R;

public class CommentVideoBottomLayout extends LinearLayout {
    public static ChangeQuickRedirect patchRedirect;
    private Context context;
    private TextView contentText;

    public CommentVideoBottomLayout(Context context) {
        super(context);
        // The context must be set before initView, because initView reads it to build the
        // inflater.
        this.context = context;
        initView();
    }

    public CommentVideoBottomLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public CommentVideoBottomLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 37440).isSupported) {
            return;
        }
        // Passing this as the root attaches the inflated children directly to this LinearLayout,
        // which is why findViewById below can reach the text view.
        LayoutInflater.from(context).inflate(R.layout.video_bottom_layout, this);
        contentText = findViewById(R.id.comment_video_content_tv);
    }

    public void setCommentText(String content, long commentCount) {
        // The PatchProxy check receives both arguments, with the count boxed; when it reports
        // support, the text is left unchanged.
        if (PatchProxy.proxy(new Object[]{content, new Long(commentCount)}, this, patchRedirect, false, 37441).isSupported) {
            return;
        }
        contentText.setText(content);
    }
}
