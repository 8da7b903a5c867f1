/*
 * Pager adapter that supplies one view per page and reuses views per item type through a
 * ViewRecycler pool. instantiateItem asks the subclass for a type, takes a pooled view of that
 * type if there is one, lets bindView fill or create it, and adds it to the container. destroyItem
 * removes the view, calls onViewDestroyed and returns the view to the pool unless getReusableTypes
 * lists its type. The object handed to the pager is the bound View itself, so isViewFromObject is
 * an identity check.
 */
package com.bytedance.awemeopen.apps.framework.base.view.verticalviewPager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * 按 ItemType 复用 view 的多布局 PagerAdapter
 */

public abstract class MultiTypePagerAdapter extends VerticalPagerAdapter {
    protected final Context context;
    protected final ViewRecycler viewRecycler;

    public MultiTypePagerAdapter(Context context) {
        this.context = context;
        viewRecycler = ViewRecycler.create();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        int validItemType = getValidItemType(position);
        // obtain returns null when nothing of this type is pooled; bindView must then create a
        // fresh view.
        Object obtain = viewRecycler.obtain(validItemType);
        View view = bindView(position, validItemType, (View) obtain, container);
        attachView(container, view);
        return view;
    }

    /**
     * 对获取到的 viewType 值进行异常值处理
     */
    protected int getValidItemType(int position) {
        int itemType = getRawItemType(position);
        // A raw type of -3 becomes 0, so pool keys and the itemType given to bindView are never
        // negative.
        if (itemType < 0) {
            itemType = 0;
        }
        return itemType;
    }

    protected abstract int getRawItemType(int position);

    /**
     * 将 view 绑定到 container 中
     */
    private void attachView(ViewGroup container, View binded) {
        // A pooled view may still sit in another parent, and addView throws for a child that
        // already has one, so it is detached first; a failed removal is ignored.
        if (binded.getParent() != null) {
            ViewGroup tmpParent = (ViewGroup) binded.getParent();
            try {
                tmpParent.removeView(binded);
            } catch (Exception ignore) {
            }
        }
        if (binded.getParent() != container) {
            container.addView(binded);
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (object == null) {
            return;
        }
        // Any exception, such as a ClassCastException for a non-View object, is swallowed. The
        // view is removed before the callback and pooling, so it enters the pool with no parent.
        try {
            View binded = (View) object;
            removeViewFromGroup(container, binded);
            onViewDestroyed(binded, position);
            recycleItem(object);
        } catch (Exception ignore) {
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void finishUpdate(@NonNull ViewGroup container) {
        viewRecycler.recycleAll();
    }

    private void removeViewFromGroup(ViewGroup container, View binded) {
        container.removeView(binded);
    }

    protected void recycleItem(Object object) {
        int type = getTypeOfObject(object);
        // Views whose type is in getReusableTypes never reach the pool, so obtain never hands them
        // out again.
        if (!getReusableTypes().contains(type)) {
            viewRecycler.recycle(type, object);
        }
    }

    private int getTypeOfObject(Object object) {
        return getItemType((View) object);
    }

    /**
     * 获取这个 view 的 ItemType
     *
     * @param view create过的view
     * @return view对应的type
     */
    protected abstract int getItemType(View view);

    /**
     * 被销毁的时候回调
     *
     * @param binded   被销毁的 view 对象
     * @param position 对应的 position
     */
    public void onViewDestroyed(View binded, int position) {
    }

    /**
     * 返回不放入回收池的 ItemType 集合
     */
    @NonNull
    protected abstract List<Integer> getReusableTypes();

    /**
     * 为 position 的位置绑定一个 view
     *
     * @param position 位置
     * @param itemType 不为负数的 view 类型
     * @param reused   可能可以被复用的 view，可能为 null
     * @param parent   返回 view 的父布局
     * @return 为此位置创建的 view
     */
    protected abstract View bindView(int position, int itemType, View reused, ViewGroup parent);
}
