/*
 * Runs doInBackground off the calling thread and reports back through a Handler. Each task owns a
 * WorkerTask, which calls doInBackground with the params stored by execute, and an AdFutureTask
 * that wraps it. When the future completes, its done hook posts a message to the shared handler.
 * The handler then calls onPostExecute and marks the task finished, or calls onCancelled. A task
 * can be started once.
 */
package com.jalralin.instashot.common;

import android.os.Handler;
import android.os.Message;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ThreadFactory;

public abstract class AdAsyncTask<Params, Progress, Result> {
    private static final ThreadFactory threadFactory = new AdThreadFactory();
    /**
     * All tasks started with execute share this pool, so at most three run at once and the rest
     * wait in its queue.
     */
    private static final ExecutorService executor = Executors.newFixedThreadPool(3, threadFactory);
    /**
     * The no-argument Handler constructor binds to the Looper of the thread that first loads this
     * class, and every callback runs there.
     */
    static final InternalHandler handler = new InternalHandler();
    /**
     * This field is volatile because execute and the handler may run on different threads.
     */
    private volatile int status = Status.PENDING;
    private final Worker<Params, Result> worker = new WorkerTask(this);
    private final FutureTask<Result> future = new AdFutureTask(this, worker);

    static final class AsyncTaskResult<Data> {
        final AdAsyncTask task;
        final Data[] data;

        AsyncTaskResult(AdAsyncTask task, Data... data) {
            this.task = task;
            this.data = data;
        }
    }

    static final class InternalHandler extends Handler {
        InternalHandler() {
        }

        @Override
        public final void handleMessage(Message msg) {
            AsyncTaskResult result = (AsyncTaskResult) msg.obj;
            // Code 1 carries the result, code 3 comes from a cancelled future and code 2 runs
            // onPreExecute. Only code 1 sets status to FINISHED.
            switch (msg.what) {
                case 1:
                    result.task.onPostExecute(result.task.future.isCancelled() ? null : result.data[0]);
                    result.task.status = Status.FINISHED;
                    return;
                case 2:
                    onPreExecute();
                    return;
                case 3:
                    onCancelled();
                    return;
                default:
                    return;
            }
        }
    }

    protected static void onPreExecute() {
    }

    protected abstract Result doInBackground(Params... paramsArr);

    protected void onPostExecute(Result result) {
    }

    protected static void onCancelled() {
    }

    public final AdAsyncTask<Params, Progress, Result> execute(Params... params) {
        if (this.status != Status.PENDING) {
            // ordinalMap holds 1 for RUNNING and 2 for FINISHED at index status minus one. For
            // RUNNING (2), index 1 gives 1 and the "already running" message.
            if (StatusOrdinalMap.ordinalMap[this.status - 1] == 1) {
                throw new IllegalStateException("Cannot execute task: the task is already running.");
            } else if (StatusOrdinalMap.ordinalMap[this.status - 1] == 2) {
                throw new IllegalStateException("Cannot execute task: the task has already been executed (a task can be executed only once)");
            }
        }
        this.status = Status.RUNNING;
        // The params are stored before the future is submitted, so the worker reads them on the
        // pool thread.
        this.worker.params = params;
        executor.execute(this.future);
        return this;
    }

    /** Runs the task on the given executor instead of the shared pool; otherwise as execute. */
    public final AdAsyncTask<Params, Progress, Result> executeOnExecutor(ExecutorService executor, Params... params) {
        if (this.status != Status.PENDING) {
            throw new IllegalStateException("Cannot execute task: the task is already running or has been executed.");
        }
        this.status = Status.RUNNING;
        this.worker.params = params;
        executor.execute(this.future);
        return this;
    }

    /** The shared pool that execute uses. */
    public static ExecutorService getDefaultExecutor() {
        return executor;
    }

    /** Stops the task if it has not finished; onPostExecute is then not called. */
    public final boolean cancel() {
        // Passing false leaves a running doInBackground uninterrupted. The done hook still sees
        // the cancellation and posts code 3.
        return this.future.cancel(false);
    }

    public final boolean isCancelled() {
        return this.future.isCancelled();
    }

    abstract static class Worker<Params, Result> implements Callable<Result> {
        Params[] params;

        Worker() {
        }
    }

    public static final class Status {
        public static final int FINISHED = 3;
        public static final int PENDING = 1;
        public static final int RUNNING = 2;
        /**
         * values() returns a copy so callers can't change this array, and StatusOrdinalMap sizes
         * its table from it.
         */
        private static final int[] values = new int[]{PENDING, RUNNING, FINISHED};

        public static int[] values() {
            return values.clone();
        }

        protected Status() {
        }
    }
}
