package com.evsaria.android.test;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Tests' look at a drawn screen as a user meets it: the controls it shows (clickable views and texts),
 * each one's place in its window, and a touch at a control's middle dispatched through the window's root.
 */
public final class ScreenCheck {
    private ScreenCheck() {
    }

    /** Where view lies in its window. */
    private static Rect bounds(View view) {
        int[] xy = new int[2];
        view.getLocationInWindow(xy);
        return new Rect(xy[0], xy[1], xy[0] + view.getWidth(), xy[1] + view.getHeight());
    }

    /** Whether view and all its parents are visible. */
    private static boolean shown(View view) {
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.getVisibility() != View.VISIBLE) {
                return false;
            }
        }
        return true;
    }

    /**
     * The faults of the controls shown under root (clickable views, and texts with words): 0 px, out of
     * the window (root's size), or covered where a touch or the eye meets it (a touch at its middle that
     * another view takes, a text under another view's paint). In a scrolling list or pager a control is held
     * to the list's other axis; one scrolled out of the list's view is not looked at further.
     */
    public static List<String> faults(View root) {
        List<String> found = new ArrayList<>();
        collect(root, root, new Rect(0, 0, root.getWidth(), root.getHeight()), 0, found);
        return found;
    }

    /** scrollAxis: 0 none, 1 a vertical list around view, 2 a horizontal one. */
    private static void collect(View root, View view, Rect clip, int scrollAxis, List<String> found) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        boolean text = view instanceof TextView && ((TextView) view).getText().length() > 0;
        if (view.isClickable() || text) {
            Rect at = bounds(view);
            boolean across = scrollAxis == 1 ? at.left >= clip.left && at.right <= clip.right
                    : scrollAxis == 2 ? at.top >= clip.top && at.bottom <= clip.bottom : clip.contains(at);
            if (view.getWidth() <= 0 || view.getHeight() <= 0) {
                found.add(describe(view) + " is 0 px (" + view.getWidth() + "x" + view.getHeight() + ")");
            } else if (!across) {
                found.add(describe(view) + " lies off the screen at " + at.toShortString());
            } else if (clip.contains(at)) {
                View hit = view.isClickable() ? hit(root, at.centerX(), at.centerY()) : painted(root, view, at.centerX(), at.centerY());
                if (hit != null && hit != view && !isAncestor(view, hit) && !isAncestor(hit, view)) {
                    found.add(describe(view) + " is covered: at its middle lies " + describe(hit));
                }
            }
        }
        if (view instanceof ViewGroup) {
            int axis = scrollAxis;
            Rect inner = clip;
            int own = view instanceof RecyclerView ? (((RecyclerView) view).getLayoutManager() != null
                    && ((RecyclerView) view).getLayoutManager().canScrollHorizontally() ? 2 : 1)
                    : view instanceof AbsListView || view instanceof ScrollView || view.getClass().getName().endsWith("NestedScrollView") ? 1
                    : view instanceof HorizontalScrollView || view instanceof ViewPager || view.getClass().getName().endsWith("ViewPager2") ? 2 : 0;
            if (own != 0) {
                axis = own;
                inner = new Rect(bounds(view));
                if (!inner.intersect(clip)) {
                    return;
                }
            }
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(root, group.getChildAt(i), inner, axis, found);
            }
        }
    }

    /** The top-most view drawn after under at (x, y) that paints there (a background, an image, words or a control), or null. */
    private static View painted(View root, View under, int x, int y) {
        View[] top = new View[1];
        boolean[] passed = new boolean[1];
        paint(root, under, x, y, top, passed);
        return top[0];
    }

    private static void paint(View view, View under, int x, int y, View[] top, boolean[] passed) {
        if (view == under) {
            passed[0] = true;
            return;
        }
        if (view.getVisibility() != View.VISIBLE || !bounds(view).contains(x, y)) {
            return;
        }
        if (passed[0] && !isAncestor(view, under)) {
            Drawable bg = view.getBackground();
            boolean paints = bg != null && !(bg instanceof ColorDrawable && ((ColorDrawable) bg).getAlpha() == 0)
                    || view instanceof ImageView && ((ImageView) view).getDrawable() != null
                    || view instanceof TextView && ((TextView) view).getText().length() > 0;
            if (paints && view.getAlpha() > 0) {
                top[0] = view;
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                paint(group.getChildAt(i), under, x, y, top, passed);
            }
        }
    }

    private static boolean isAncestor(View ancestor, View view) {
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v == ancestor) {
                return true;
            }
        }
        return false;
    }

    /** The view that a touch at (x, y) of root's window reaches first: the top-most shown clickable one there. */
    private static View hit(View root, int x, int y) {
        if (root.getVisibility() != View.VISIBLE || !bounds(root).contains(x, y)) {
            return null;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View inner = hit(group.getChildAt(i), x, y);
                if (inner != null) {
                    return inner;
                }
            }
        }
        return root.isClickable() || root.isLongClickable() ? root : null;
    }

    /** A finger's tap at view's middle, dispatched through its window's root as the screen would; fails when the control can't be reached. */
    public static void tap(View view) {
        if (!shown(view)) {
            throw new AssertionError(describe(view) + " is not shown");
        }
        View root = view.getRootView();
        Rect at = bounds(view);
        View hit = hit(root, at.centerX(), at.centerY());
        if (view.getWidth() <= 0 || view.getHeight() <= 0 || hit == null || hit != view && !isAncestor(view, hit) && !isAncestor(hit, view)) {
            throw new AssertionError(describe(view) + " at " + at.toShortString() + " can't be tapped: a touch there reaches " + describe(hit));
        }
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at.centerX(), at.centerY(), 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, at.centerX(), at.centerY(), 0);
        root.dispatchTouchEvent(down);
        root.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A view's class, id and words, for messages. */
    private static String describe(View view) {
        if (view == null) {
            return "nothing";
        }
        String id = "";
        if (view.getId() != View.NO_ID) {
            try {
                id = " #" + view.getResources().getResourceEntryName(view.getId());
            } catch (RuntimeException e) {
                id = " #" + Integer.toHexString(view.getId());
            }
        }
        String words = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        return view.getClass().getSimpleName() + id + words;
    }

    /** Every view under root with its place, size and visibility, one a line, indented by depth. */
    public static String dump(View root) {
        StringBuilder out = new StringBuilder();
        dump(root, "", out);
        return out.toString();
    }

    private static void dump(View view, String indent, StringBuilder out) {
        out.append(indent).append(describe(view)).append(' ').append(bounds(view).toShortString())
                .append(view.getVisibility() == View.VISIBLE ? "" : view.getVisibility() == View.GONE ? " GONE" : " INVISIBLE")
                .append(view.isClickable() ? " clickable" : "");
        if (view instanceof TextView) {
            out.append(String.format(" text#%08x", ((TextView) view).getCurrentTextColor()));
        }
        out.append('\n');
        if (view instanceof ViewGroup && view.getVisibility() != View.GONE) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                dump(group.getChildAt(i), indent + "  ", out);
            }
        }
    }
}
