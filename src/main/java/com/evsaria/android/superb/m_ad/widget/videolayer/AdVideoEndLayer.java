package com.evsaria.android.superb.m_ad.widget.videolayer;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.evsaria.android.mi.feed.repo.bean.ad.AdFeedCell;
import com.evsaria.android.superb.m_ad.widget.SimpleAdActionButton;
import com.evsaria.android.supvideoview.control.Layer;

/**
 * The card shown over an ad video once it has played to the end: the advertiser's avatar, name
 * and title, the ad's action button and a "watch again" area. The style methods pick which of
 * those parts a docker shows; the listener hears each time the card appears or goes away, and
 * VideoLayerHelper knows which cell's video it covers.
 */
public class AdVideoEndLayer extends FrameLayout implements Layer {

    /** Told each time the end card is shown or hidden. */
    public interface EndViewShowOrHideListener {
        void onEndViewShowOrHide(boolean isShowing);
    }

    /** The same listener under the name some dockers use. */
    public interface EndViewShowListener extends EndViewShowOrHideListener {
    }

    private final SimpleDraweeView avatarIv;
    private final TextView nameTv;
    private final TextView titleTv;
    private final SimpleAdActionButton endActionButton;
    private final TextView adVideoActionEndView;
    private EndViewShowOrHideListener listener;
    private AdFeedCell feedCell;
    private boolean endVisible;

    public AdVideoEndLayer(Context context) {
        this(context, null);
    }

    public AdVideoEndLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xB3000000);
        setVisibility(GONE);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.CENTER_HORIZONTAL);
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        avatarIv = new SimpleDraweeView(context);
        column.addView(avatarIv, new LinearLayout.LayoutParams(size, size));
        nameTv = new TextView(context);
        nameTv.setTextColor(Color.WHITE);
        column.addView(nameTv);
        titleTv = new TextView(context);
        titleTv.setTextColor(Color.LTGRAY);
        column.addView(titleTv);
        endActionButton = new SimpleAdActionButton(context);
        column.addView(endActionButton);
        adVideoActionEndView = new TextView(context);
        adVideoActionEndView.setText("\u21bb");
        adVideoActionEndView.setTextColor(Color.WHITE);
        column.addView(adVideoActionEndView);
        addView(column, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        showDefaultStyle();
    }

    @Override
    public View getLayerView() {
        return this;
    }

    public SimpleDraweeView getAvatarIv() {
        return avatarIv;
    }

    public TextView getNameTv() {
        return nameTv;
    }

    public TextView getTitleTv() {
        return titleTv;
    }

    public SimpleAdActionButton getEndActionButton() {
        return endActionButton;
    }

    public View getAdVideoActionEndView() {
        return adVideoActionEndView;
    }

    /** The cell whose video this card ends; VideoLayerHelper reports it covered while shown. */
    public void setFeedCell(AdFeedCell cell) {
        if (feedCell != null && feedCell != cell) {
            VideoLayerHelper.setShowing(feedCell, false);
        }
        feedCell = cell;
    }

    public void setEndViewShowOrHideListener(EndViewShowOrHideListener listener) {
        this.listener = listener;
    }

    /** Only the action button (the plain style). */
    public void showDefaultStyle() {
        setParts(false, false, false);
    }

    /** The advertiser's avatar and name above the button. */
    public void showAvatarStyle() {
        setParts(true, true, false);
    }

    /** Avatar, name and title above the button (the animated end card). */
    public void showAnimatedStyle() {
        setParts(true, true, true);
    }

    /** The normal feed end card: just the action button. */
    public void showNormalStyle() {
        setParts(false, false, false);
    }

    /** Pangle ads: avatar, name and title with the button. */
    public void showPangolinStyle() {
        setParts(true, true, true);
    }

    /** Live ads: the button enters the live room; no watch-again area. */
    public void showLiveStyle() {
        setParts(true, true, false);
        adVideoActionEndView.setVisibility(GONE);
    }

    private void setParts(boolean avatar, boolean name, boolean title) {
        avatarIv.setVisibility(avatar ? VISIBLE : GONE);
        nameTv.setVisibility(name ? VISIBLE : GONE);
        titleTv.setVisibility(title ? VISIBLE : GONE);
        endActionButton.setVisibility(VISIBLE);
        adVideoActionEndView.setVisibility(VISIBLE);
    }

    /** A tap on the card's watch-again area: the card goes away so the video can start over. */
    public void onActionEndClick() {
        setEndVisible(false);
    }

    public void updateVisibility(boolean visible) {
        setEndVisible(visible);
    }

    public void setEndVisible(boolean visible) {
        setVisibility(visible ? VISIBLE : GONE);
        if (feedCell != null) {
            VideoLayerHelper.setShowing(feedCell, visible);
        }
        if (endVisible != visible) {
            endVisible = visible;
            if (listener != null) {
                listener.onEndViewShowOrHide(visible);
            }
        }
    }

    @Override
    public void reset() {
        setEndVisible(false);
        endActionButton.reset();
        avatarIv.setImageURI((String) null);
        nameTv.setText(null);
        titleTv.setText(null);
        showDefaultStyle();
    }
}
