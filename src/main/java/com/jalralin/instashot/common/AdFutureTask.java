/*
 * Future for one AdAsyncTask. Its done hook runs on the thread that completes or cancels it and
 * turns the outcome into a message for the shared handler.
 */
package com.jalralin.instashot.common;

import android.util.Log;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

final class AdFutureTask extends FutureTask {
    final AdAsyncTask owner;

    AdFutureTask(final AdAsyncTask owner, final Callable callable) {
        super(callable);
        this.owner = owner;
    }

    @Override
    protected final void done() {
        Object result = null;
        try {
            result = get();
        } catch (InterruptedException e) {
            Log.w("AdAsyncTask", e);
        } catch (ExecutionException e2) {
            // An exception from doInBackground is rethrown with its original cause on the pool
            // thread, so no message is sent.
            throw new RuntimeException("An error occured while executing doInBackground()", e2.getCause());
        } catch (CancellationException e3) {
            AdAsyncTask.handler.obtainMessage(3, new AdAsyncTask.AsyncTaskResult(this.owner, (Object[]) null)).sendToTarget();
            return;
        } catch (Throwable t) {
            throw new RuntimeException("An error occured while executing "
                + "doInBackground()", t);
        }
        // After an interrupted get, the result is still null and is posted as a normal result.
        AdAsyncTask.handler.obtainMessage(1, new AdAsyncTask.AsyncTaskResult(this.owner, result)).sendToTarget();
    }
}
