/*
 * ButterKnife entry point for VideoEditActivity: bind returns a VideoEditActivityBinding, which
 * serves as the Unbinder for releasing the bound views.
 */
package com.jalralin.instashot;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class VideoEditActivity_ViewBinder implements ViewBinder<VideoEditActivity> {
	@Override
	public final Unbinder bind(final Finder finder, final VideoEditActivity target, Object source) {
		return new VideoEditActivityBinding<>(target, finder, source);
	}
}
