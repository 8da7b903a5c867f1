// Stand-in for the drama SDK's (com.bytedance.sdk.djx.core.business.exposure) exposure tracker: follows a list's rows
// as they come on and go off screen, and reports a tapped row with when it was shown and how long it has been on
// screen (time while paused not counted). A row's data is its item view's tag.
package com.bytedance.sdk.djx.core.business.exposure;

import android.os.SystemClock;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.Map;

public class ExposureTracker {
    public interface ExposureListener {
        void onItemVisible(@Nullable Object data, int position);

        void onItemInvisible(@Nullable Object data, int position);

        void onItemClick(@Nullable Object data, int position, long showTime, long stayTime);
    }

    /** Per row on screen: when it came on (wall clock) and its counted on-screen time. */
    private static final class Shown {
        final long showTime = System.currentTimeMillis();
        long stay;
        long since = SystemClock.elapsedRealtime();
    }

    private final Map<View, Shown> shown = new HashMap<>();
    private boolean paused;

    public void bind(RecyclerView recyclerView, ExposureListener listener) {
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(@NonNull View view) {
                Shown s = new Shown();
                if (paused) {
                    s.since = -1;
                }
                shown.put(view, s);
                listener.onItemVisible(view.getTag(), recyclerView.getChildAdapterPosition(view));
            }

            @Override
            public void onChildViewDetachedFromWindow(@NonNull View view) {
                shown.remove(view);
                listener.onItemInvisible(view.getTag(), recyclerView.getChildAdapterPosition(view));
            }
        });
        GestureDetector taps = new GestureDetector(recyclerView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null) {
                    Shown s = shown.get(child);
                    long showTime = s == null ? System.currentTimeMillis() : s.showTime;
                    long stay = s == null ? 0 : s.stay + (s.since < 0 ? 0 : SystemClock.elapsedRealtime() - s.since);
                    listener.onItemClick(child.getTag(), recyclerView.getChildAdapterPosition(child), showTime, stay);
                }
                return false;
            }
        });
        recyclerView.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                taps.onTouchEvent(e);
                return false;
            }
        });
    }

    public void pause() {
        paused = true;
        long now = SystemClock.elapsedRealtime();
        for (Shown s : shown.values()) {
            if (s.since >= 0) {
                s.stay += now - s.since;
                s.since = -1;
            }
        }
    }

    public void resume() {
        paused = false;
        long now = SystemClock.elapsedRealtime();
        for (Shown s : shown.values()) {
            if (s.since < 0) {
                s.since = now;
            }
        }
    }
}
