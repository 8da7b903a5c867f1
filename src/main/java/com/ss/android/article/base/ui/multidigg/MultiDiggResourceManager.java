/*
 * Maps a combo number to the drawables for its digits, its label and its splash icons, and to the
 * width reserved for the digit row. Each drawable getter first asks MultiDiggConfigHelper for
 * group-specific drawables. If there are none, it falls back to built-in resource ids, which the
 * same helper fills in at construction. Drawables that fail to load are skipped, so returned lists
 * can be shorter than asked.
 */
package com.ss.android.article.base.ui.multidigg;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;

import com.bytedance.common.utility.collection.CollectionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class MultiDiggResourceManager {

    /**
     * Keyed by the value of a single decimal digit, as looked up in getNumberIcon.
     */
    private ArrayMap<Integer, Integer> mNumberIdMap;
    private ArrayMap<Integer, Integer> mTextIconIdMap;
    private List<Integer> mSplashIconIdList;
    /**
     * Thresholds checked in list order by getDescriptionDrawable; each maps through mTextIconIdMap
     * to a label resource id.
     */
    private List<Integer> mTextKeyList;

    public MultiDiggResourceManager() {
        init();
    }

    private void init() {
        mNumberIdMap = new ArrayMap<>();
        mTextIconIdMap = new ArrayMap<>();
        mSplashIconIdList = new ArrayList<>();
        mTextKeyList = new ArrayList<>();

        MultiDiggConfigHelper.getInstance().initDefaultResources(mSplashIconIdList, mTextIconIdMap, mNumberIdMap, mTextKeyList);
    }

    /**
     * 获取数字部分大小
     */
    protected float getMaxNumberWidth(Context context, float descriptionMargin, float innerMargin, String resourceGroup, int number) {
        //数字关联文案
        Drawable description = getDescriptionDrawable(context, resourceGroup, number);
        //number 按照长度定决定
        int numberLength = getNumberLength(number);
        // Example for 123 at density 2: 40.5 for the fixed 20dp, plus 120.5 for three digits at
        // 20dp each, plus the description margin, three inner margins and the label width.
        return dip2Px(context, 20f) + dip2Px(context, (numberLength * 20)) + descriptionMargin + innerMargin * numberLength + (description == null ? 0 : description.getIntrinsicWidth());
    }

    /**
     * 返回数字的位数
     */
    private int getNumberLength(int number) {
        // Zero and negatives count as one digit.
        if (number < 10) {
            return 1;
        } else if (number < 100) {
            return 2;
        } else {
            // The +1 makes exact powers of ten round up: 100 gives log10(101)≈2.004, so 3, while
            // 999 gives exactly 3.
            return (int) Math.ceil(Math.log10(number + 1));
        }
    }

    /**
     * 返回随机图标
     */
    @NonNull
    public List<Drawable> getRandomIconDrawable(Context context, String resourceGroup, int number) {
        List<Drawable> drawables = MultiDiggConfigHelper.getInstance().getSplashListExternal(resourceGroup, number);
        if (!CollectionUtils.isEmpty(drawables)) {
            return drawables;
        }
        List<Drawable> drawableList = new ArrayList<>();
        Random random = new Random();
        int count;
        // Positive multiples of ten get a burst of 10 icons; every other number gets 5.
        if (number > 0 && number % 10 == 0) {
            count = 10;
        } else {
            count = 5;
        }

        int size = mSplashIconIdList.size();
        if (size > 0) {
            int index;
            for (int i = 0; i < count; i++) {
                // Picks with replacement, so the same icon can appear more than once.
                index = random.nextInt(size);
                try {
                    // mutate gives each entry its own state, so the alpha set per icon while
                    // drawing isn't shared with other drawables from the same resource.
                    drawableList.add(context.getResources().getDrawable(mSplashIconIdList.get(index)).mutate());
                } catch (Exception e) {
                    // ignore

                }
            }
        }

        return drawableList;
    }

    public Drawable getDescriptionDrawable(Context context, String resourceGroup, int number) {
        Drawable drawable = MultiDiggConfigHelper.getInstance().getDescriptionExternal(resourceGroup, number);
        if (drawable != null) {
            return drawable;
        }

        int id = 0;
        // The last key in list order that number reaches wins; with ascending keys this is the
        // highest threshold at or below number. No match leaves id 0 and returns null.
        for (int i = 0; i < mTextKeyList.size(); i++) {
            int key = mTextKeyList.get(i);
            if (number >= key) {
                id = mTextIconIdMap.get(key);
            }
        }

        if (id != 0) {
            try {
                return context.getResources().getDrawable(id);
            } catch (Exception e) {
                // ignore
            }
        }

        return null;
    }

    private float dip2Px(Context context, float dip) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (dip * scale + 0.5f);
    }

    @NonNull
    public List<Drawable> getNumberIcon(Context context, String resourceGroup, int number) {
        List<Drawable> drawableList = MultiDiggConfigHelper.getInstance().getNumberDrawableExternal(resourceGroup, number);
        if (drawableList != null && drawableList.size() > 0) {
            return drawableList;
        }

        if (mNumberIdMap.size() <= 0) {
            return new ArrayList<>();
        }

        drawableList = new ArrayList<>();
        // Digits come off least significant first and are inserted at the front, so 305 builds
        // [5], then [0,5], then [3,0,5]; zero or negative numbers give an empty list.
        while (number > 0) {
            int id = mNumberIdMap.get(number % 10);
            try {
                drawableList.add(0, context.getResources().getDrawable(id));
            } catch (Resources.NotFoundException e) {
                // ignore
            }
            number /= 10;
        }

        return drawableList;
    }
}
