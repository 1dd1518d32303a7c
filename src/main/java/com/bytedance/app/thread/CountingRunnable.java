/*
 * Wraps a ThreadPlus task to log the shared running-task count before and after the task runs, and
 * to log rather than rethrow any Exception it throws.
 */
package com.bytedance.app.thread;

import com.bytedance.app.common.DebugLog;

class CountingRunnable implements Runnable {
    final ThreadPlus owner;

    CountingRunnable(ThreadPlus owner) {
        this.owner = owner;

    }

    @Override
    public void run() {
        DebugLog.debug("ThreadPlus", "thread count: " + ThreadPlus.threadCount.incrementAndGet());
        try {
            owner.run();
        } catch (Exception e) {
            DebugLog.error("ThreadPlus", "Thread crashed!", e);
        }
        DebugLog.debug("ThreadPlus", "thread count: " + ThreadPlus.threadCount.decrementAndGet());
    }
}
