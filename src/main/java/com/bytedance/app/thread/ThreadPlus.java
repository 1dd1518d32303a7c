/*
 * Runs tasks on one of two static pools shared by every instance: an unbounded cached pool, or a
 * pool of five threads. execute submits the instance itself, and wraps it in a CountingRunnable
 * when debug logging is on. run delegates to the Runnable given at construction; without one it
 * does nothing unless a subclass overrides it.
 */
package com.bytedance.app.thread;

import com.bytedance.app.common.DebugLog;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadPlus implements Runnable {

    private final static ExecutorService cachedPool
            = Executors.newCachedThreadPool(new NamedThreadFactory("ThreadPlus-cached", true));

    private final static ExecutorService fixedPool
            = Executors.newFixedThreadPool(5, new NamedThreadFactory("ThreadPlus-fixed", true));

    /**
     * Shared across all instances and changed only by CountingRunnable, so it counts only tasks
     * started while debug logging was on.
     */
    protected static final AtomicInteger threadCount = new AtomicInteger();

    private Runnable runnable;


    private final boolean useFixedPool;


    public ThreadPlus() {
        this(false);
    }

    public ThreadPlus(Runnable runnable, String name, boolean useFixedPool) {
        this.runnable = runnable;
        this.useFixedPool = useFixedPool;
    }

    public ThreadPlus(boolean useFixedPool) {
        this.useFixedPool = useFixedPool;
    }

    public void execute() {
        Runnable runnable = this;
        if (DebugLog.isEnabled()) {
            runnable = new CountingRunnable(this);
        }
        if (useFixedPool) {
            fixedPool.submit(runnable);
        } else {
            cachedPool.submit(runnable);
        }
    }

    @Override
    public void run() {
        if (runnable != null) {
            runnable.run();
        }
    }
}
