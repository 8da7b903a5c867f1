/*
 * Every public entry point resolves a context and funnels into the private show method, which
 * builds either a plain toast or, when a background colour is given, a padded TextView toast. The
 * last shown toast is kept in one static field so the next call can cancel it first. The
 * resource-id overloads differ in which context they prefer: showSystemToast uses the caller's
 * context and falls back to the application one, showStickyToast the reverse.
 */
package com.evsaria.android.uikit.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.evsaria.android.utils.ContextSupplier;

/**
 * Shows the app's toasts on the main thread (callers may be on any thread). Durations are in
 * milliseconds: up to 2 s a short toast, longer a long one; 0 or less means short. A newer toast
 * replaces the one still showing.
 */
public final class ToastManager {
    /**
     * A handler bound to the main looper, used to move toast work off background threads.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * The toast shown last, shared by all callers; it is read and written only inside the task,
     * which always runs on the main thread.
     */
    private static Toast current;

    private ToastManager() {
    }

    public static void showSystemToast(Context context, int resId) {
        // A null caller context falls back to the application context; if both are null nothing is
        // shown.
        Context ctx = context != null ? context : ContextSupplier.getApplicationContext();
        if (ctx == null) {
            return;
        }
        showSystemToast(ctx, ctx.getString(resId));
    }

    public static void showSystemToast(Context context, CharSequence text) {
        showSystemToast(context, text, 0);
    }

    public static void showSystemToast(Context context, CharSequence text, int durationMs) {
        show(context, text, durationMs, Gravity.NO_GRAVITY, 0, null);
    }

    /** A toast on the application context, so it stays when the calling screen closes. */
    public static void showStickyToast(CharSequence text, int durationMs) {
        show(ContextSupplier.getApplicationContext(), text, durationMs, Gravity.NO_GRAVITY, 0, null);
    }

    public static void showStickyToast(Context context, int resId) {
        // The application context wins here, and the caller's context is only a fallback.
        Context ctx = ContextSupplier.getApplicationContext() != null ? ContextSupplier.getApplicationContext() : context;
        if (ctx == null) {
            return;
        }
        showStickyToast(ctx.getString(resId), 0);
    }

    /** A toast at the top of the screen, offset pixels down, on the given background colour. */
    public static void showTopToast(CharSequence text, long durationMs, int backgroundColor, int offset) {
        show(ContextSupplier.getApplicationContext(), text, (int) durationMs, Gravity.TOP | Gravity.CENTER_HORIZONTAL, offset,
                backgroundColor);
    }

    private static void show(final Context context, final CharSequence text, final int durationMs, final int gravity,
                             final int offsetY, final Integer backgroundColor) {
        // Null or empty text shows nothing and leaves the current toast up.
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        Runnable task = new Runnable() {
            @Override
            public void run() {
                // Building the toast on the application context keeps it from holding on to a
                // screen's context.
                Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
                // The threshold is strict: 2000 gives a short toast, 2001 a long one.
                int length = durationMs > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
                Toast toast;
                if (backgroundColor != null) {
                    TextView view = new TextView(app);
                    view.setText(text);
                    view.setBackgroundColor(backgroundColor);
                    int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                            app.getResources().getDisplayMetrics());
                    view.setPadding(pad, pad / 2, pad, pad / 2);
                    toast = new Toast(app);
                    toast.setView(view);
                    toast.setDuration(length);
                } else {
                    toast = Toast.makeText(app, text, length);
                }
                // NO_GRAVITY keeps the system's default placement, so offsetY is only applied with
                // a real gravity (showTopToast).
                if (gravity != Gravity.NO_GRAVITY) {
                    toast.setGravity(gravity, 0, offsetY);
                }
                if (current != null) {
                    current.cancel();
                }
                current = toast;
                toast.show();
            }
        };
        // On the main thread the toast is built and shown at once; from any other thread it is
        // posted and shows later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            MAIN.post(task);
        }
    }
}
