/*
 * Callback contract for one pack download: a start, then progress updates, then either finished or
 * failed.
 */
package com.jalralin.instashot.albumpack;

import com.jalralin.instashot.store.album.AlbumListItem;

public interface PackListener {
	void onDownloadStarted(AlbumListItem item);

	void onDownloadProgress(AlbumListItem item, int progress);

	void onDownloadFinished(AlbumListItem item);

	void onDownloadFailed(AlbumListItem item);
}
