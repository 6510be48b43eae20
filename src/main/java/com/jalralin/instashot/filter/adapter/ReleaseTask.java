/*
 * Submitted by FilterAdapter.release to free the adapter's renderer and null it; a later thumbnail
 * task then creates a new one.
 */
package com.jalralin.instashot.filter.adapter;

final class ReleaseTask implements Runnable {
    final FilterAdapter adapter;

    ReleaseTask(FilterAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void run() {
        if (adapter.renderer != null) {
            adapter.renderer.release();
            adapter.renderer = null;
        }
    }

}
