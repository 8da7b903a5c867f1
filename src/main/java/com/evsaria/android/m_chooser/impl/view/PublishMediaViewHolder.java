/*
 * Sizes each grid cell as an itemWidth square, binds a MediaModel's thumbnail, duration label and
 * selection mark, and forwards taps to the two listener interfaces. Selectability is worked out
 * from the model on every tap and bind: durations rounded by ToastUtils.convertDuration are
 * compared with the bounds given at construction. bind draws the whole cell and ends in
 * bindSelection, which can also be called alone to renumber the mark. media and selectedIndex are
 * what the tap handlers read, so they reflect the last bind.
 */
package com.evsaria.android.m_chooser.impl.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evsaria.android.m_chooser.R;
import com.evsaria.android.m_chooser.impl.util.ToastUtils;
import com.ss.android.socialbase.mediamanager.MediaModel;

import java.util.Locale;

/**
 * One cell of the chooser's media grid: the thumbnail, a video's duration, and the selection mark (the medium's
 * place in the selection, from 1). Tapping the cell asks the adapter whether it may be selected; tapping the mark
 * toggles the selection. A video shorter or longer than the allowed durations is dimmed and can't be selected.
 */
public class PublishMediaViewHolder extends RecyclerView.ViewHolder {
    public interface OnMediaClickListener {
        void onMediaClick(MediaModel m);
    }

    public interface OnMediaSelectListener {
        void onMediaSelectChanged(MediaModel m, boolean checked);
    }

    /** MediaModel type of a video. */
    private static final int TYPE_VIDEO = 1;

    private final ImageView thumbnail;
    private final TextView duration;
    private final TextView selectMark;
    private final boolean needMultiMode;
    private final int itemWidth;
    private final int maxSelectCount;
    private final long minVideoDuration;
    private final long maxVideoDuration;
    private final boolean showCamera;
    private final OnMediaClickListener clickListener;
    private final OnMediaSelectListener selectListener;
    private MediaModel media;
    /**
     * -1 means unselected. A tap on the mark sends checked = true from -1 and false from any place
     * in the selection.
     */
    private int selectedIndex = -1;

    public PublishMediaViewHolder(View itemView, boolean needMultiMode, int itemWidth, int maxSelectCount,
                                  long minVideoDuration, long maxVideoDuration, int maxTextureSize, boolean showCamera,
                                  boolean showPublishPanel, OnMediaClickListener clickListener,
                                  OnMediaSelectListener selectListener) {
        super(itemView);
        this.needMultiMode = needMultiMode;
        this.itemWidth = itemWidth;
        this.maxSelectCount = maxSelectCount;
        this.minVideoDuration = minVideoDuration;
        this.maxVideoDuration = maxVideoDuration;
        this.showCamera = showCamera;
        this.clickListener = clickListener;
        this.selectListener = selectListener;
        // Layout params can be missing before the view has a parent; new RecyclerView params are
        // made then. Setting both sides to itemWidth keeps the cell square.
        ViewGroup.LayoutParams lp = itemView.getLayoutParams();
        if (lp == null) {
            lp = new RecyclerView.LayoutParams(itemWidth, itemWidth);
        }
        lp.width = itemWidth;
        lp.height = itemWidth;
        itemView.setLayoutParams(lp);
        thumbnail = itemView.findViewById(R.id.chooser_media_thumbnail);
        duration = itemView.findViewById(R.id.chooser_media_duration);
        selectMark = itemView.findViewById(R.id.chooser_media_select);
        itemView.setOnClickListener(v -> {
            // A tap on a dimmed video is ignored here and never reaches the adapter.
            if (media != null && clickListener != null && isSelectable(media)) {
                clickListener.onMediaClick(media);
            }
        });
        selectMark.setOnClickListener(v -> {
            if (media != null && selectListener != null && isSelectable(media)) {
                selectListener.onMediaSelectChanged(media, selectedIndex < 0);
            }
        });
    }

    private boolean isSelectable(MediaModel m) {
        if (m.getType() != TYPE_VIDEO) {
            return true;
        }
        // Bounds of 3000 and 300000 ms accept a 2600 ms clip, which rounds to 3000, but reject
        // 2400 ms, which rounds to 2000. A 300500 ms clip rounds to 301000 and is rejected.
        long d = ToastUtils.convertDuration(m.getDuration());
        return d >= minVideoDuration && d <= maxVideoDuration;
    }

    public void bind(boolean showPublishPanel, int sourceType, boolean showSelectionState, MediaModel m, int index) {
        media = m;
        // A stored thumbnail comes first and an image falls back to its own file. A video without
        // a thumbnail gets null here and is drawn from its URI, or left blank.
        String path = m.getThumbnail() != null ? m.getThumbnail()
                : m.getType() != TYPE_VIDEO ? m.getFilePath() : null;
        if (path != null) {
            thumbnail.setImageBitmap(decodeThumbnail(path));
        } else if (m.getUri() != null) {
            thumbnail.setImageURI(Uri.parse(m.getUri()));
        } else {
            thumbnail.setImageDrawable(null);
        }
        if (m.getType() == TYPE_VIDEO) {
            long seconds = ToastUtils.convertDuration(m.getDuration()) / 1000;
            // The rounded duration is shown as minutes and seconds: 125400 ms gives 125 s, shown
            // as "02:05". Minutes are not capped, so 3725 s shows as "62:05".
            duration.setText(String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60));
            duration.setVisibility(View.VISIBLE);
        } else {
            duration.setVisibility(View.GONE);
        }
        itemView.setAlpha(isSelectable(m) ? 1f : 0.4f);
        // With selection shown, a single-select, non-multi cell hides its mark only when the
        // camera is shown.
        selectMark.setVisibility(showSelectionState && (needMultiMode || maxSelectCount > 1 || !showCamera)
                ? View.VISIBLE : View.GONE);
        bindSelection(sourceType, m, index);
    }

    /** The image at path decoded at about the cell's size: a photo's full size is far more than a cell shows. */
    private Bitmap decodeThumbnail(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the bounds into options and decodes no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // The short side is divided by the cell width: a 3000x4000 photo in 270 px cells gives
        // 3000 / 270 = 11. Both max calls keep the divisor and the sample size at least 1 for
        // small images or a zero width.
        options.inSampleSize = Math.max(1, Math.min(options.outWidth, options.outHeight) / Math.max(1, itemWidth));
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /** Shows index (the place in the selection, -1 when not selected). */
    public void bindSelection(int sourceType, MediaModel m, int index) {
        media = m;
        selectedIndex = index;
        // The selected state drives the mark's look, and the text counts from 1, so index 0 shows
        // "1".
        selectMark.setSelected(index >= 0);
        selectMark.setText(index >= 0 ? String.valueOf(index + 1) : "");
    }
}
