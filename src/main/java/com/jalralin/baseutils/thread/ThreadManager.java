/*
 * Holds two app-wide executors with daemon threads, so they don't keep the process alive.
 * Background tasks run one at a time in submit order, and downloads run up to three at once.
 */
package com.jalralin.baseutils.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Shared worker threads: one for background loading, a small pool for downloads.
 */
public final class ThreadManager {
    public static final ExecutorService backgroundExecutor = Executors.newSingleThreadExecutor(daemon("background"));
    public static final ExecutorService downloadExecutor = Executors.newFixedThreadPool(3, daemon("download"));

    private ThreadManager() {
    }

    /**
     * Every thread from one factory gets the same name.
     */
    private static ThreadFactory daemon(final String name) {
        return runnable -> {
            Thread thread = new Thread(runnable, name);
            thread.setDaemon(true);
            return thread;
        };
    }
}
