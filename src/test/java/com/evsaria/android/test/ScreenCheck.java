package com.evsaria.android.test;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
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
    public static Rect bounds(View view) {
        int[] xy = new int[2];
        view.getLocationInWindow(xy);
        return new Rect(xy[0], xy[1], xy[0] + view.getWidth(), xy[1] + view.getHeight());
    }

    /** Whether view and all its parents are visible. */
    public static boolean shown(View view) {
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.getVisibility() != View.VISIBLE) {
                return false;
            }
        }
        return true;
    }

    /**
     * The faults of the controls shown under root (clickable views, and texts with words): 0 px,
     * out of the window (root's size), or a touch at its middle that another view takes. A control in a
     * scrolling list or pager is only checked for its size: the list scrolls it in.
     */
    public static List<String> faults(View root) {
        List<String> found = new ArrayList<>();
        collect(root, root, false, found);
        return found;
    }

    private static void collect(View root, View view, boolean scrolled, List<String> found) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        boolean text = view instanceof TextView && ((TextView) view).getText().length() > 0;
        if (view.isClickable() || text) {
            Rect at = bounds(view);
            if (view.getWidth() <= 0 || view.getHeight() <= 0) {
                found.add(describe(view) + " is 0 px (" + view.getWidth() + "x" + view.getHeight() + ")");
            } else if (!scrolled && !new Rect(0, 0, root.getWidth(), root.getHeight()).contains(at)) {
                found.add(describe(view) + " lies off the screen at " + at.toShortString());
            } else if (!scrolled && view.isClickable()) {
                View hit = hit(root, at.centerX(), at.centerY());
                if (hit != view && !isAncestor(view, hit)) {
                    found.add(describe(view) + " is covered: a touch at its middle reaches " + describe(hit));
                }
            }
        }
        if (view instanceof ViewGroup) {
            boolean inList = scrolled || view instanceof RecyclerView || view instanceof AbsListView
                    || view instanceof ScrollView || view instanceof HorizontalScrollView || view instanceof ViewPager
                    || view.getClass().getName().endsWith("NestedScrollView") || view.getClass().getName().endsWith("ViewPager2");
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(root, group.getChildAt(i), inList, found);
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
    public static View hit(View root, int x, int y) {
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
    public static String describe(View view) {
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

    /** A PNG of root as drawn (native graphics). */
    public static void png(View root, File file) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        root.draw(new Canvas(bitmap));
        file.getAbsoluteFile().getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
