/*
 * Matches names that start with .Temp and end with .mp4, such as .Temp123.mp4, case-sensitively,
 * for the cleanup task's sweep of the work folder.
 */
package com.jalralin.instashot;

import java.io.File;
import java.io.FilenameFilter;

final class TempMp4Filter implements FilenameFilter {
	TempMp4Filter(MainCleanupTask cleanupTask) {
		this.cleanupTask = cleanupTask;
	}

	final MainCleanupTask cleanupTask;

	@Override
	public final boolean accept(File dir, String filename) {
		return filename.startsWith(".Temp") && filename.endsWith(".mp4");
	}
}
