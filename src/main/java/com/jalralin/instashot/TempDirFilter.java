/*
 * Matches entries whose names begin with .instashot_tmp_, whatever follows, for the cleanup task's
 * sweep of the temp folder.
 */
package com.jalralin.instashot;

import java.io.File;
import java.io.FilenameFilter;

final class TempDirFilter implements FilenameFilter {
	TempDirFilter(MainCleanupTask cleanupTask) {
		this.cleanupTask = cleanupTask;
	}

	final MainCleanupTask cleanupTask;

	@Override
	public final boolean accept(File dir, String filename) {
		return filename.startsWith(".instashot_tmp_");
	}
}
