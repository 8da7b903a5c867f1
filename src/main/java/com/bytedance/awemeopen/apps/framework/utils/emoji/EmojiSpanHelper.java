/*
 * Finds bracketed tags such as "[smile]" in text and either turns the ones that resolve to a
 * drawable into EmojiSpan images, or counts and classifies them. Every method shares
 * EMOJI_PATTERN. Every drawable lookup goes through resolveEmojiDrawable, which uses the bitmap
 * loader or EmojiResHelper depending on EmojiImageLoader.useBitmapEmoji().
 */
package com.bytedance.awemeopen.apps.framework.utils.emoji;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.bytedance.awemeopen.apps.framework.base.view.EmojiSpan;
import com.bytedance.awemeopen.apps.framework.comment.emoji.EmojiImageLoader;
import com.bytedance.awemeopen.apps.framework.utils.ActivityTracker;
import com.bytedance.awemeopen.apps.framework.utils.CollectionUtils2;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmojiSpanHelper {

    /**
     * Matches "[", one or more characters that are neither bracket, then "]", and the match keeps
     * its brackets. So "hi[smile]" yields "[smile]" at 2 to 9, and "[[a]]" yields only "[a]".
     */
    private static final Pattern EMOJI_PATTERN = Pattern.compile("(\\[)([^\\[\\]]+)(])");

    private static boolean isUpdating = false;

    /**
     * 将输入的字符串中的表情符号转换为实际表情图片，并将其显示在{@link TextView}中
     *
     * @param editText 目标 {@link TextView}控件
     */
    public static void refreshEmojis(TextView editText) {
        // A call that arrives while spans are being applied returns at once, so the text
        // replacement made by applyEmojiSpans cannot start a nested pass. The flag is static and
        // shared by all views.
        if (isUpdating) {
            return;
        }
        isUpdating = true;
        applyEmojiSpans(editText);
        isUpdating = false;
    }

    public static void applyEmojiSpans(TextView textView) {
        CharSequence originalText = textView.getText();
        SpannableString spannableString = new SpannableString(originalText);

        // 检查文本中是否已经存在表情符号span，如果存在，则先将其移除
        EmojiSpan[] existingSpans = spannableString.getSpans(0, originalText.length(), EmojiSpan.class);
        for (EmojiSpan existingSpan : existingSpans) {
            spannableString.removeSpan(existingSpan);
        }

        Matcher matcher = EMOJI_PATTERN.matcher(originalText);

        while (matcher.find()) {
            Drawable drawable;
            int start = matcher.start();
            int end = matcher.end();
            String emojiName = matcher.group();

            drawable = resolveEmojiDrawable(textView.getContext(), emojiName);

            if (drawable != null) {
                // 调整 Drawable 大小为行高
                int emojiSize = textView.getLineHeight();
                // Square bounds one line high, e.g. 48 by 48 pixels when getLineHeight() is 48.
                drawable.setBounds(0, 0, emojiSize, emojiSize);
                EmojiSpan emojiSpan = new EmojiSpan(drawable);

                // 把表情符号span应用到文本中对应的位置
                if (start >= end) {
                    continue;
                }
                // EXCLUSIVE_EXCLUSIVE keeps text typed right before or after the tag out of the
                // span.
                spannableString.setSpan(emojiSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        if (textView instanceof EditText) {
            // An EditText has its existing Editable rewritten in place instead of getting a new
            // text object through setText.
            Editable editable = ((EditText) textView).getEditableText();
            if (editable != null) {
                editable.replace(0, editable.length(), spannableString);
            }
        } else {
            textView.setText(spannableString);
        }
    }



    /**
     * Counts every bracket match, whether or not an emoji exists for it. Null or empty text gives
     * 0.
     */
    public static int countEmojis(String text) {
        int count = 0;
        if (!TextUtils.isEmpty(text)) {
            Matcher matcher = EMOJI_PATTERN.matcher(text);

            while (matcher.find()) {
                count++;
            }
        }
        return count;
    }

    /**
     * @return 0 没有表情，1 全部是表情，2 既有文字又有表情
     */
    public static int getEmojiMatchType(Context context, String text) {
        if (TextUtils.isEmpty(text)) {
            return 0;
        }
        // Only tags that resolve to a drawable are summed and compared with the text length.
        // "[a][b]" gives 6 against 6, so 1. "ok[a]" gives 5 against 3, so 2.
        List<String> emojiTags = findEmojiTags(context, text);
        if (CollectionUtils2.isEmpty(emojiTags)) {
            return 0;
        }
        int count = 0;
        for (String tag : emojiTags) {
            count += tag.length();
        }
        if (text.length() > count) {
            return 2;
        } else if (text.length() == count) {
            return 1;
        } else {
            return 0;
        }
    }

    public static List<String> findEmojiTags(Context context, String content) {
        if (context == null) {
            // With no Context, the top activity is used. If there is none either, an empty list
            // comes back.
            context = ActivityTracker.getTopActivity();
        }
        if (context == null || TextUtils.isEmpty(content)) {
            return new ArrayList<>();
        }
        List<String> emojiTags = new ArrayList<>();
        Matcher matcher = EMOJI_PATTERN.matcher(content);

        while (matcher.find()) {
            String emo = matcher.group();
            Drawable drawable = resolveEmojiDrawable(context, emo);

            if (drawable != null) {
                emojiTags.add(emo);
            }
        }
        return emojiTags;
    }

    private static Drawable resolveEmojiDrawable(Context context, String emoName) {
        // In bitmap mode a new BitmapDrawable wraps whatever bitmap the loader returns. The result
        // is then never null, so every bracket match counts as resolved.
        if (EmojiImageLoader.getInstance().useBitmapEmoji()) {
            return new BitmapDrawable(context.getResources(),
                EmojiImageLoader.getInstance().getBitmap(emoName));
        }
        return EmojiResHelper.getInstance(context).getEmoji(emoName, context.getResources());
    }
}
