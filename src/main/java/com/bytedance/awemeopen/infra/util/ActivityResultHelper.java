/*
 * Starts an activity for a result and delivers that result to a callback, not to the host
 * activity. Each request builds a new headless ActivityResultFragment on the main thread. The
 * fragment adds itself to the activity, launches the intent from onAttach, passes onActivityResult
 * to the callback and then removes itself. If the activity is already finishing, the intent is
 * started from the activity directly, so the callback hears back only if the launch fails.
 */
package com.bytedance.awemeopen.infra.util;

import android.app.Activity;
import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import java.util.concurrent.atomic.AtomicBoolean;

public class ActivityResultHelper {
    /**
     * Created lazily under the class lock and shared by all helpers for posting to the main
     * thread.
     */
    private static Handler mainHandler;

    @NonNull
    private Activity activity;

    public ActivityResultHelper(@NonNull Activity activity) {
        this.activity = activity;
    }

    public void startForResult(@NonNull Intent intent, @NonNull ResultCallback callback) {
        // Uses the fixed request code 32766, which is handed back in onResult.
        startForResultWithCode(intent, 32766, callback);
    }

    public void startForResultWithCode(@NonNull final Intent intent, final int requestCode, @NonNull final ResultCallback callback) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // A new fragment per request keeps each request's intent, code and callback apart.
                ActivityResultFragment fragment = new ActivityResultFragment();
                fragment.launchActivity(activity, intent, requestCode, callback);
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            // The lock stops two background callers from both creating the handler; the null check
            // alone would not.
            synchronized (ActivityResultHelper.class) {
                if (mainHandler == null) {
                    mainHandler = new Handler(Looper.getMainLooper());
                }
            }
            mainHandler.post(runnable);
        }
    }

    public interface ResultCallback {
        void onResult(int requestCode, int resultCode, Intent data);
    }

    public static class ActivityResultFragment extends Fragment {
        private Intent intent;
        private int requestCode;
        private ResultCallback callback;

        /**
         * started makes a second launchActivity on the same fragment a no-op; attached stops a
         * later onAttach of the retained fragment from launching the intent again.
         */
        private AtomicBoolean started = new AtomicBoolean(false);
        private AtomicBoolean attached = new AtomicBoolean(false);

        private void launchActivity(@NonNull Activity activity, @NonNull Intent intent, int requestCode, @NonNull ResultCallback callback) {
            if (started.getAndSet(true)) {
                return;
            }
            this.intent = intent;
            this.requestCode = requestCode;
            this.callback = callback;
            // A finishing activity gets no fragment, and its result goes to the activity's own
            // onActivityResult.
            if (activity.isFinishing()) {
                try {
                    activity.startActivityForResult(this.intent, this.requestCode);
                } catch (ActivityNotFoundException e) {
                    if (callback != null) {
                        // Integer.MIN_VALUE with null data marks "no activity found", distinct
                        // from RESULT_OK (-1) and RESULT_CANCELED (0).
                        callback.onResult(requestCode, Integer.MIN_VALUE, null);
                    }
                }
            } else {
                attachFragment(activity);
            }
        }

        @Override
        public void onAttach(Activity activity) {
            super.onAttach(activity);
            // intent is null when this instance was attached without launchActivity having run, so
            // it has nothing to launch and removes itself.
            if (intent != null) {
                if (!attached.getAndSet(true)) {
                    // Retaining the instance keeps the callback alive across configuration
                    // changes, so the result still reaches it.
                    setRetainInstance(true);
                    try {
                        startActivityForResult(intent, requestCode);
                    } catch (ActivityNotFoundException e) {
                        if (callback != null) {
                            callback.onResult(requestCode, Integer.MIN_VALUE, null);
                        }
                    }
                }
            } else {
                detachFragment();
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent dataIntent) {
            if (callback != null) {
                callback.onResult(requestCode, resultCode, dataIntent);
            }
            // Removal follows every result, whatever its code, so each fragment serves one
            // request.
            detachFragment();
        }

        private void attachFragment(@NonNull Activity activity) {
            if (activity == null) {
                return;
            }
            // Container id 0 adds the fragment without a view. commitAllowingStateLoss avoids the
            // exception a plain commit throws after the activity saved its state.
            activity.getFragmentManager()
                    .beginTransaction()
                    .add(0, this)
                    .commitAllowingStateLoss();
        }

        private void detachFragment() {
            // getActivity is null once the fragment is detached, and then there is nothing to
            // remove.
            Activity activity = getActivity();
            if (activity == null) {
                return;
            }
            activity
                    .getFragmentManager()
                    .beginTransaction()
                    .remove(this)
                    .commitAllowingStateLoss();
        }
    }
}
