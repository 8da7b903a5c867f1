/*
 * Emoji entry model with a name, description, optional sticker image and drawable resource id,
 * whose equality and hash are built from those values.
 */
package com.bytedance.awemeopen.emoji.model;

import android.text.TextUtils;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.bytedance.awemeopen.bizmodels.sticker.Sticker;

public class EmojiItem extends CacheEntryBase {

    private String name;

    private Sticker image;

    private String description;

    @DrawableRes
    private int iconRes;

    // 展示类型
    private int displayType = 4;

    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(@DrawableRes int iconResId) {
        this.iconRes = iconResId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Nullable
    public Sticker getImage() {
        return image;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public int hashCode() {
        // Folds the four values in order with multiplier 31, a null counting as 0.
        int result = 0;
        result = 31 * result + (name == null ? 0 : name.hashCode());
        result = 31 * result + (description == null ? 0 : description.hashCode());
        result = 31 * result + (image == null ? 0 : image.hashCode());
        result = 31 * result + iconRes;
        return result;
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (!(o instanceof EmojiItem)) {
            return false;
        }
        // && binds before ||, so the items are equal in either of two cases. In the first, the
        // other has a positive iconRes or a non-empty name, and iconRes, name and description all
        // match. In the second, the other's sticker is non-null and equals this one's. E.g. two
        // items with iconRes 0 and no name can only be equal through the sticker.
        EmojiItem e = (EmojiItem) o;
        // iconRes、名称和描述都相同，或者贴图相同
        return (e.getIconRes() > 0 || !TextUtils.isEmpty(e.getName())) && (e.getIconRes() == getIconRes()
                && TextUtils.equals(e.getName(), this.getName())
                && TextUtils.equals(e.getDescription(), this.getDescription()))
                || (e.getImage() != null && e.getImage().equals(getImage()));
    }
}
