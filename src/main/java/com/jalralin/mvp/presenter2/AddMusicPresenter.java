/*
 * Keeps the inherited player paused while this presenter is active. After the base class handles
 * each event, it pauses on every resume and on any rect change whose first argument is 5 while a
 * player exists.
 */
package com.jalralin.mvp.presenter2;

import com.jalralin.mvp.view.IAddMusicView;

public final class AddMusicPresenter extends BaseItemPresenter<IAddMusicView> {

    public AddMusicPresenter(final IAddMusicView view) {
        super(view);
    }

    @Override
    public void onResume() {
        super.onResume();
        this.player.pausePlayback();
    }

    @Override
    public final void onRectChanged(final int n, final int n2, final int n3, final int n4) {
        super.onRectChanged(n, n2, n3, n4);
        if (n == 5 && this.player != null) {
            this.player.pausePlayback();
        }
    }

    @Override
    public final String getLogTag() {
        return "VideoAddMusicPresenter";
    }
}
