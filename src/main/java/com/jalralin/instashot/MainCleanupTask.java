/*
 * Sweeps leftover files from several app folders when run. It calls FileSizeUtils.deleteFiles once
 * per folder, with a filename filter that picks what goes: .zip archives, the cache folder with no
 * filter, .filter.filter jpgs, .instashot_tmp_ entries, .dmp dumps and .Temp mp4s.
 */
package com.jalralin.instashot;

import android.content.Context;

import com.jalralin.appconfig.FileSizeUtils;
import com.jalralin.appconfig.ScreenUtils;
import com.jalralin.instashot.data.PreferenceUtils;

final class MainCleanupTask implements Runnable {
	// 清理残留的cache文件夹
	final MainActivity activity;

	MainCleanupTask(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		Context context = this.activity.getApplicationContext();
		// ZIP压缩包文件
		FileSizeUtils.deleteFiles(context, ScreenUtils.getZipFolder(context),
				new ZipFileFilter(this), false);
		FileSizeUtils.deleteFiles(context, ScreenUtils.getCacheFolder(context), null, false);
		// The work folder is swept twice, first for .filter.filter jpgs and later for .Temp mp4
		// files, with different final flags.
		FileSizeUtils.deleteFiles(context, PreferenceUtils.getWorkFolder(context),
				new FilterJpgFilter(this), true);
		FileSizeUtils.deleteFiles(context, ScreenUtils.getTempFolder(context),
				new TempDirFilter(this), true);
		FileSizeUtils.deleteFiles(context, ScreenUtils.getDumpFolder(context),
				new DmpFileFilter(this), false);
		FileSizeUtils.deleteFiles(context, PreferenceUtils.getWorkFolder(context),
				new TempMp4Filter(this), false);
	}
}
