/*
 * Shows emoji icons in a RecyclerView row and reports taps. Each holder inflates the same item
 * layout and can be resized and given a press-scale touch effect. onClick passes the bound emoji's
 * description to the EmojiSelectListener held by the adapter, and applyMargins adds fixed spacing
 * during binding.
 */
package com.bytedance.awemeopen.apps.framework.comment.adapter.minichoose;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.awemeopen.apps.framework.R;
import com.bytedance.awemeopen.apps.framework.utils.ToastUtils;
import com.bytedance.awemeopen.emoji.model.EmojiItem;
import com.bytedance.awemeopen.emoji.model.EmojiSelectListener;
import com.bytedance.awemeopen.infra.base.application.ApplicationHolder;
import com.bytedance.awemeopen.infra.base.image.AoImageView;

import java.util.ArrayList;

public class MiniEmojiAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    @Nullable
    private View footerView;

    private ArrayList<EmojiItem> emojis;
    private EmojiSelectListener emojiLogger;
    private int emojiSize;
    private boolean touchScaleEnabled;
    private boolean applyMargins;
    public static int maxCount=20000;

    /**
     * Every position returns the one item layout id, so onCreateViewHolder ignores viewType and
     * always builds an EmojiViewHolder.
     */
    @Override
    public int getItemViewType(int position) {
        return R.layout.aos_emoji_item_mini_emoji;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new EmojiViewHolder(parent,emojiLogger, emojiSize,touchScaleEnabled);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder vh, int position) {
        if(vh instanceof EmojiViewHolder){
            // With applyMargins set, the first item gets 20 dp on the left and the rest 10 dp, all
            // with 10 dp on the right, so neighbours sit 20 dp apart. The cast needs the parent to
            // hand out margin layout params.
            if(applyMargins){
                int dp10 = (int) ToastUtils.dpToPx(ApplicationHolder.getApplication(),10);
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) vh.itemView.getLayoutParams();
                if(position == 0){
                    lp.leftMargin = 2*dp10;
                }else {
                    lp.leftMargin = dp10;
                }
                lp.rightMargin = dp10 ;
            }
            EmojiViewHolder viewHolder = (EmojiViewHolder) vh;
            // The adapter position indexes emojis directly, so binding depends on emojis holding
            // an entry at that position.
            viewHolder.bind(emojis.get(position));
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty and a footer adds one; e.g. 8 emojis with a footer give 9.
        int footerSize = footerView == null ? 0 : 1;
        int dataSize = emojis != null ? emojis.size() : 0;
        return footerSize + dataSize;
    }

    public static final class EmojiViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private AoImageView emojiImage;
        private EmojiItem currentEmoji;
        private EmojiSelectListener emojiLoggerHolder;

        public EmojiViewHolder(@NonNull ViewGroup parent, EmojiSelectListener emojiLogger, int size, boolean touchScaleEnable) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.aos_emoji_item_mini_emoji, parent, false));
            emojiImage = itemView.findViewById(R.id.emoji_iv);
            emojiLoggerHolder = emojiLogger;
            emojiImage.setOnClickListener(this);
            if(touchScaleEnable){
                emojiImage.setOnTouchListener(createTouchListener());
            }
            // Size is in pixels; zero or a negative value keeps the dimensions from the layout.
            if(size > 0){
                emojiImage.getLayoutParams().height = size;
                emojiImage.getLayoutParams().width = size;
            }
        }

        @SuppressLint("ClickableViewAccessibility")
        public static View.OnTouchListener createTouchListener() {
            return (v, event) ->
                    onTouchScale(v,event);
        }

        /**
         * Shrinks to 80% on press and animates back to full size over 40 ms on lift or cancel.
         * Returning false leaves the event for the click listener.
         */
        private static boolean onTouchScale(View v, MotionEvent event) {
            switch (event.getAction()){
                case MotionEvent.ACTION_DOWN: {
                    v.setScaleX(0.8f);
                    v.setScaleY(0.8f);
                    break;
                }
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL: {
                    v.animate().scaleX(1f)
                            .scaleY(1f)
                            .setDuration(40)
                            .start();
                    break;
                }
                default:
                    break;
            }
            return false;
        }


        /**
         * A null item leaves the previous emoji bound, and an empty description leaves the
         * previous content description in place.
         */
        public void bind(EmojiItem emojiItem) {
            if(emojiItem == null)
                return;
            currentEmoji=emojiItem;
            emojiImage.setImageResource(emojiItem.getIconRes());
            if(!TextUtils.isEmpty(emojiItem.getDescription())) {
                emojiImage.setContentDescription(emojiItem.getDescription());
            }
        }

        /**
         * Ignores taps on a holder that was never bound; otherwise sends the description with the
         * fixed second argument 2.
         */
        @Override
        public void onClick(View v) {
            if(currentEmoji == null)
                return;
            emojiLoggerHolder.onEmojiSelected(currentEmoji.getDescription(),2);
        }

    }
}
