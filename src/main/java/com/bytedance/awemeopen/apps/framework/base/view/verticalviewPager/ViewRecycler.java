/*
 * Keeps reusable views in per-type queues keyed by a non-negative item type. obtain removes and
 * returns the oldest queued object for a type, or null when none is queued. recycle appends to
 * that type's queue and creates the queue on first use. recycleAll moves each view waiting in the
 * attached lists into the queues under the same type key. Instances come only from create, since
 * the constructor is private.
 */
package com.bytedance.awemeopen.apps.framework.base.view.verticalviewPager;

import android.util.SparseArray;
import android.view.View;

import java.util.LinkedList;

/**
 * 对 View 进行复用的类
 */

public class ViewRecycler {
    private static final String TAG = "a";
    private final SparseArray<View> activeViews = new SparseArray<>();
    /**
     * attachedViews
     * key: itemType
     * value: 此 ItemType 对应的待回收 view
     */
    private SparseArray<LinkedList<View>> attachedViews = new SparseArray<>();
    /**
     * pool
     * key: itemType
     * value: 此 ItemType 对应的回收池
     */
    private final SparseArray<LinkedList<Object>> pool = new SparseArray<>();

    public static ViewRecycler create() {
        return new ViewRecycler();
    }

    /**
     * 获取一个可以复用的 view
     *
     * @param type view 类型，需大于等于 0
     * @return 可复用的 view，可能会返回 null
     */
    public Object obtain(int type) {
        LinkedList<Object> objects = pool.get(type);
        // poll takes the object off the queue, so each recycle call lets a view be handed out
        // once.
        final Object object = objects != null ? objects.poll() : null;
        if (object != null) {
            onPoolUsed(type, object);
        } else {
            onPoolEmpty(type);
        }
        return object;
    }

    /**
     * 回收一个可以复用的 view
     *
     * @param type         view 类型，需大于等于 0
     * @param reusableView recycle 的 view 对象
     */
    public void recycle(int type, Object reusableView) {
        LinkedList<Object> objects = pool.get(type);
        if (objects == null) {
            objects = new LinkedList<>();
            pool.put(type, objects);
        }
        objects.add(reusableView);
    }


    private ViewRecycler() {
    }

    public void recycleAll() {
        for (int i = 0; i < attachedViews.size(); i++) {
            LinkedList<View> views = attachedViews.valueAt(i);
            if (views != null && !views.isEmpty()) {
                for (View view : views) {
                    if (view != null) {
                        // Each non-null view goes through ViewDetachHelper.dispatchDetached before
                        // it is queued.
                        ViewDetachHelper.dispatchDetached(view);

                        recycle(attachedViews.keyAt(i), view);
                    }
                }
                // Clearing the list stops the next recycleAll from queuing the same views again.
                views.clear();
            }
        }
    }

    private void onPoolEmpty(int type) {
    }

    private void onPoolUsed(int type, Object object) {
    }
}
