/*
 * A task node in a dependency graph. Each task receives its prerequisites at construction and adds
 * itself to each one's dependents, so a prerequisite must already exist, and the constructors
 * cannot form a cycle. Calling start runs onStart and then compute, either inline or on the
 * executor. A non-null result goes through notifyResult, which stores it, calls onFinished and
 * informs dependents. A dependent starts itself once every pending prerequisite has reported true,
 * and takes false and passes it on as soon as any prerequisite reports false.
 */
package com.bytedance.sdk.djx.core.expand;

import android.os.Handler;
import android.os.Looper;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.sdk.djx.utils.thread.SafeRunnable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

public abstract class DependencyTask {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Null means unfinished; start does nothing once the field is set, until reset clears it.
     */
    public Boolean result = null;
    protected boolean async;
    private boolean cancelled = false;

    /**
     * 只在 {@link #async} 为 {@code true} 时有效
     */
    private ThreadPoolExecutor executor = null;

    /**
     * The dependencies list is fixed after construction, while pendingDependencies shrinks as
     * prerequisites succeed and is refilled by reset; dependents is filled by the constructors of
     * later tasks.
     */
    private final List<DependencyTask> dependencies = new ArrayList<>();
    private final List<DependencyTask> dependents = new ArrayList<>();
    private final List<DependencyTask> pendingDependencies = new ArrayList<>();

    public DependencyTask(DependencyTask... dependencies) {
        this(false, null, dependencies);
    }

    public DependencyTask(boolean async, ThreadPoolExecutor executor,
                          DependencyTask... dependencies) {
        this.async = async;
        this.executor = executor;
        // With no dependencies, pendingDependencies stays empty and nothing will call start, so
        // such a root task needs an explicit start.
        for (DependencyTask dependency : dependencies) {
            this.dependencies.add(dependency);
            pendingDependencies.add(dependency);
            dependency.dependents.add(this);
        }
    }

    public void start() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3245).isSupported) {
            return;
        }
        if (cancelled) {
            return;
        }
        if (result != null) {
            return;
        }
        onStart();
        // The async path needs a non-null executor, which the varargs-only constructor never
        // supplies.
        if (async) {
            executor.execute(new SafeRunnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3240).isSupported) {
                        return;
                    }
                    // A null from compute publishes nothing; the task stays unfinished until
                    // notifyResult is called elsewhere.
                    Boolean result = compute();
                    if (result != null) {
                        notifyResult(result, true);
                    }
                }
            });
        } else {
            Boolean result = compute();
            if (result != null) {
                notifyResult(result, false);
            }
        }
    }

    /**
     * When delivery is true and the caller is off the main thread, the result, onFinished and the
     * dependent notification run later on the main thread; otherwise they run inline on the
     * calling thread.
     */
    public void notifyResult(final boolean success, boolean delivery) {
        if (PatchProxy.proxy(new Object[]{new Byte(success ? (byte) 1 : (byte) 0), new Byte(delivery ? (byte) 1 : (byte) 0)},
                this, changeQuickRedirect, false, 3243).isSupported) {
            return;
        }
        Runnable r = new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3241).isSupported) {
                    return;
                }
                result = success;
                onFinished();
                notifyDependents();
            }
        };
        if (delivery && Looper.getMainLooper() != Looper.myLooper()) {
            mainHandler.post(r);
        } else {
            r.run();
        }
    }

    private void notifyDependents() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3244).isSupported) {
            return;
        }
        // A cancelled task still stores its result and runs onFinished, but it does not notify its
        // dependents.
        if (cancelled) {
            return;
        }
        for (DependencyTask dependent : dependents) {
            dependent.onDependencyFinished(this);
        }
    }

    /**
     * Example: C depends on A and B. A reports true, leaving [B] pending; B reports true, the list
     * empties and C starts. If A reports false instead, C is set to false without computing or
     * calling onFinished, and C's own dependents are notified. A repeat report finds nothing to
     * remove, so it cannot start C twice.
     */
    private void onDependencyFinished(DependencyTask dependency) {
        if (PatchProxy.proxy(new Object[]{dependency}, this, changeQuickRedirect, false, 3247).isSupported) {
            return;
        }
        onDependencyResolved(dependency);
        Boolean result = dependency.result;
        if (Boolean.TRUE.equals(result)) {
            boolean removed = pendingDependencies.remove(dependency);
            if (removed && pendingDependencies.isEmpty()) {
                start();
            }
        } else if (Boolean.FALSE.equals(result)) {
            this.result = false;
            notifyDependents();
        }
    }

    /**
     * Only this task is reset; its prerequisites and dependents keep their state and need their
     * own reset calls.
     */
    public void reset() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3246).isSupported) {
            return;
        }
        this.result = null;
        this.cancelled = false;
        this.pendingDependencies.clear();
        this.pendingDependencies.addAll(dependencies);
    }

    public void cancel() {
        cancelled = true;
    }

    public void onStart() {
    }

    public void onDependencyResolved(DependencyTask dependency) {
    }

    public abstract Boolean compute();

    public void onFinished() {
    }

    /**
     * Computes true immediately, so it can serve as a join node that finishes once all of its
     * prerequisites succeed.
     */
    public static class AlwaysSuccessTask extends DependencyTask {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public Boolean compute() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3242);
            if (proxy.isSupported) {
                return (Boolean) proxy.result;
            }
            return true;
        }
    }
}
