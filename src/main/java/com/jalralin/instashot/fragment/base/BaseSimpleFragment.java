package com.jalralin.instashot.fragment.base;

import com.jalralin.instashot.fragment.video.VideoBaseFragment;

/**
 * A plain page with no presenter and nothing to hide on the host.
 */
public abstract class BaseSimpleFragment extends VideoBaseFragment {

    @Override
    protected String getLogTag() {
        return getClass().getSimpleName();
    }

    @Override
    protected void setContentVisible(boolean visible) {
    }
}
