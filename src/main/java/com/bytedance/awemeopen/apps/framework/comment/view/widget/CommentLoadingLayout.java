/*
 * Supplies the comment list's loading, empty and error views to AbstractLoadingLayout through its
 * three create methods. The loading view is inflated from a layout, and its ball animation starts
 * as soon as the view is built. The empty and error views are centred text views at size 15 in the
 * list's empty-text colour. Each forwards a click to the matching handler in the base class.
 */
package com.bytedance.awemeopen.apps.framework.comment.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.bytedance.awemeopen.apps.framework.R;
import com.bytedance.awemeopen.apps.framework.base.view.AbstractLoadingLayout;
import com.bytedance.awemeopen.apps.framework.base.view.refresh.DoubleColorBallAnimationView;

/**
 * Loading状态view
 *
 */
public final class CommentLoadingLayout extends AbstractLoadingLayout {
    public CommentLoadingLayout(@NonNull Context context) {
        super(context);
    }

    public CommentLoadingLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CommentLoadingLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected View createLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // With attachToRoot false the inflated view is returned unattached, with layout params
        // taken from this layout.
        View view = inflater.inflate(R.layout.aos_comment_first_init_loading, this, false);
        DoubleColorBallAnimationView ballView = view.findViewById(R.id.comment_init_loading_double_ball);
        ballView.startLoadingAnimation();
        return view;
    }

    @Override
    protected View createEmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        // attrs and defStyleAttr are passed on, so the text view reads the same XML styling as
        // this layout.
        TextView emptyView = new AppCompatTextView(context, attrs, defStyleAttr);
        emptyView.setTextSize(15);
        emptyView.setTextColor(ContextCompat.getColor(context, R.color.aos_list_empty_text_color));
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setText(R.string.aos_comment_list_empty);
        // The lambda sends the click to onEmptyClicked, which calls handleEmptyViewClick in the
        // base class.
        emptyView.setOnClickListener((v) -> onEmptyClicked(v));
        return emptyView;
    }

    private void onEmptyClicked(View v) {
        handleEmptyViewClick();
    }

    @Override
    protected View createErrorView(Context context, AttributeSet attrs, int defStyleAttr) {
        TextView errorView = new AppCompatTextView(context, attrs, defStyleAttr);
        errorView.setTextSize(15);
        errorView.setTextColor(ContextCompat.getColor(context, R.color.aos_list_empty_text_color));
        errorView.setGravity(Gravity.CENTER);
        errorView.setText(R.string.aos_load_status_error);
        // Clicks are routed the same way as for the empty view, ending in handleErrorViewClick.
        errorView.setOnClickListener((v) -> onErrorClicked(v));
        return errorView;
    }

    private void onErrorClicked(View v) {
        handleErrorViewClick();
    }
}
