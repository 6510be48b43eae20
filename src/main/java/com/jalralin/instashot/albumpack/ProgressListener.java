/*
 * Receives a bare progress integer, with no item attached, from
 * PackListenerRegistry.notifyProgressListeners.
 */
package com.jalralin.instashot.albumpack;

public interface ProgressListener {
	void onProgressChanged(int progress);
}
