/*
 * Keeps listener lists and per-pack download progress, and passes each download event on to the
 * registered PackListener objects. Each notifyDownload method updates the progress map before
 * calling listeners, so getProgress already reflects the event while callbacks run. Started stores
 * 0, progress stores the given value, and finished or failed removes the entry. ProgressListener
 * objects are notified separately with a bare integer.
 */
package com.jalralin.instashot.albumpack;

import com.android.billingclient.api.q;
import com.jalralin.instashot.store.album.AlbumListItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class PackListenerRegistry {

	/**
	 * Progress per pack, keyed by the item's equals and hashCode; an entry exists only between a
	 * start or progress event and the matching finish or fail.
	 */
	private Map<AlbumListItem, Integer> packProgress = new HashMap<>();
	private List<PackListener> packListeners = new ArrayList<>();
	private List<Object> pendingCallbacks = new ArrayList<>();
	private List<ProgressListener> progressListeners = new ArrayList<>();
	private List<q> billingListeners = new ArrayList<>();

	/**
	 * Example: after notifyDownloadProgress(item, 40) this returns 40; after
	 * notifyDownloadFinished(item) it returns -1.
	 */
	final int getProgress(final AlbumListItem albumListItem) {
		Integer progress = packProgress.get(albumListItem);
		return progress == null ? -1 : progress;
	}

	final void notifyProgressListeners(final int progress) {
		// Walking from the end lets a listener remove itself during its callback without shifting
		// entries not yet visited; null entries are skipped.
		for (int i = progressListeners.size() - 1; i >= 0; i--) {
			final ProgressListener itemProgressListener = progressListeners.get(i);
			if (itemProgressListener != null) {
				itemProgressListener.onProgressChanged(progress);
			}
		}
	}

	final void dispatchPendingCallbacks() {
		for (int i = pendingCallbacks.size() - 1; i >= 0; i--) {
			pendingCallbacks.get(i);
		}
	}

	final void clearPendingCallbacks() {
		for (int i = pendingCallbacks.size() - 1; i >= 0; i--) {
			pendingCallbacks.get(i);
		}
	}

	final void notifyDownloadStarted(final AlbumListItem albumListItem) {
		if (packListeners != null) {
			packProgress.put(albumListItem, 0);
			// Same reverse walk, so listeners registered last are called first.
			for (int i = packListeners.size() - 1; i >= 0; i--) {
				PackListener callback = packListeners.get(i);
				if (callback != null) {
					callback.onDownloadStarted(albumListItem);
				}
			}
		}
	}

	final void notifyDownloadProgress(final AlbumListItem albumListItem, final int progress) {
		if (packListeners != null) {
			packProgress.put(albumListItem, progress);
			for (int i = packListeners.size() - 1; i >= 0; i--) {
				PackListener callback = packListeners.get(i);
				if (callback != null) {
					callback.onDownloadProgress(albumListItem, progress);
				}
			}
		}
	}

	final void notifyDownloadFinished(final AlbumListItem albumListItem) {
		if (packListeners != null) {
			// The entry is dropped before callbacks run, so getProgress returns -1 inside
			// onDownloadFinished.
			packProgress.remove(albumListItem);
			for (int i = packListeners.size() - 1; i >= 0; i--) {
				final PackListener callback = packListeners.get(i);
				if (callback != null) {
					albumListItem.getPackId();
					callback.onDownloadFinished(albumListItem);
				}
			}
		}
	}

	final void notifyDownloadFailed(final AlbumListItem albumListItem) {
		if (packListeners != null) {
			packProgress.remove(albumListItem);
			for (int i = packListeners.size() - 1; i >= 0; i--) {
				final PackListener callback = packListeners.get(i);
				if (callback != null) {
					callback.onDownloadFailed(albumListItem);
				}
			}
		}
	}

	/**
	 * Duplicates are allowed: a listener added twice gets each event twice, and remove drops only
	 * its first occurrence.
	 */
	final void addProgressListener(final ProgressListener progressListener) {
		progressListeners.add(progressListener);
	}

	final void removeProgressListener(final ProgressListener progressListener) {
		progressListeners.remove(progressListener);
	}

	/**
	 * As with progress listeners, the same PackListener may be added more than once, and
	 * removePackListener drops one occurrence per call.
	 */
	final void addPackListener(final PackListener packListener) {
		packListeners.add(packListener);
	}

	final void removePackListener(final PackListener packListener) {
		packListeners.remove(packListener);
	}


}
