/*
 * Keeps a static list of weak references to live splash views, so views can be tracked without
 * being kept alive. Adding a view first rebuilds the list without cleared references. Removal
 * matches by identity, and readers get a copy of the list.
 */
package com.ss.android.ad.splash.core;

import android.view.View;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 *
 * 闪屏实体View的集合类
 *
 */
final class BDASplashViewCollection {

    /**
     *
     * 记录当前使用的闪屏实体View。
     * 这里使用WeakReference<>包裹，主要是防止内存泄漏。每次View添加时，需要进行清理操作
     */
    private static List<WeakReference<IBDASplashView>> sBDASPlashViewRefs = new ArrayList<>();

    /**
     * 添加实体闪屏View并做容器的清理操作
     */
    static void putViewWithClean(IBDASplashView splashView) {
        // The list is replaced rather than edited in place, so refs whose views were garbage
        // collected are dropped before the new one is appended.
        sBDASPlashViewRefs = cleanWeakReferenceList();
        if (splashView != null) {
            sBDASPlashViewRefs.add(new WeakReference<>(splashView));
        }
    }

    /**
     *
     * 闪屏广告实体View被销毁后，及时移除
     *
     */
    static void removeView(View view) {
        if (sBDASPlashViewRefs == null || view == null) {
            return;
        }
        for (int i = 0; i < sBDASPlashViewRefs.size(); i++) {
            WeakReference<IBDASplashView> splashViewWeakReference = sBDASPlashViewRefs.get(i);
            // Compares by identity with the referent; only the first match is removed, so a view
            // added twice keeps one entry.
            if (splashViewWeakReference != null && splashViewWeakReference.get() == view) {
                sBDASPlashViewRefs.remove(i);
                return;
            }
        }
    }

    /**
     * Returns a new list, so a caller can iterate or change it without touching the shared list;
     * it is empty when nothing is tracked.
     */
    static List<WeakReference<IBDASplashView>> getViews() {
        List<WeakReference<IBDASplashView>> refs = new ArrayList<>();
        if(sBDASPlashViewRefs != null){
            refs.addAll(sBDASPlashViewRefs);
        }
        return refs;
    }

    /**
     *
     * 清理已经释放的闪屏广告实体View引用
     */
    private static ArrayList<WeakReference<IBDASplashView>> cleanWeakReferenceList() {
        ArrayList<WeakReference<IBDASplashView>> newList;
        if (sBDASPlashViewRefs != null) {
            int size = sBDASPlashViewRefs.size();
            newList = new ArrayList<>(size);
            for (int i = 0; i < size; i++) {
                WeakReference<IBDASplashView> ref = sBDASPlashViewRefs.get(i);
                if ((ref != null) && (ref.get() != null)) {
                    newList.add(ref);
                }
            }
        } else {
            newList = new ArrayList<>();
        }
        return newList;
    }
}
