package com.ss.android.article.base.ui.multidigg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MultiDiggTest {

    static class LikeButton extends View implements IMultiDiggClickView {
        int clicks;
        final List<Integer> bursts = new ArrayList<>();

        LikeButton(Context context) {
            super(context);
        }

        @Override
        public void performDiggClick() {
            clicks++;
        }

        @Override
        public void showDiggAnimation(int count) {
            bursts.add(count);
        }
    }

    private static void tap(MultiDiggView view, LikeButton button, boolean liked) {
        long t = SystemClock.uptimeMillis();
        view.onTouch(button, liked, MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.onTouch(button, liked, MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    @Test
    public void tapsOnTheLikeButtonLikeOnceThenBuildAStreak() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MultiDiggView view = MultiDiggFactory.createMultiDiggView(activity);
        assertNotNull(view);
        assertSame(view, MultiDiggFactory.createMultiDiggView(activity));

        LikeButton button = new LikeButton(activity);
        view.setResourceGroup("default");
        tap(view, button, false);
        tap(view, button, true);
        tap(view, button, true);

        assertEquals(1, button.clicks);
        assertEquals(List.of(1, 2, 3), button.bursts);
        assertEquals(3, view.getCount());
    }
}
