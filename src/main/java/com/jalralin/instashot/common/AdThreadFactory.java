/*
 * Thread factory that gives each new thread a numbered name. The AtomicInteger keeps the numbers
 * unique even when threads are created from several threads at once.
 */
package com.jalralin.instashot.common;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Names the threads of AdAsyncTask's pool "AdAsyncTask #1", "AdAsyncTask #2", ...
 */
final class AdThreadFactory implements ThreadFactory {
    /**
     * Starts at 1; getAndIncrement returns the current number before increasing it.
     */
    private final AtomicInteger count = new AtomicInteger(1);

    @Override
    public final Thread newThread(Runnable runnable) {
        return new Thread(runnable, "AdAsyncTask #" + count.getAndIncrement());
    }
}
