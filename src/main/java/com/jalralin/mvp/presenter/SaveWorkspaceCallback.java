/*
 * Receives SaveWorkspaceTask's Boolean on the main thread and only logs the outcome.
 */
package com.jalralin.mvp.presenter;

import com.jalralin.baseutils.utils.LogUtils;

import io.reactivex.functions.Consumer;

final class SaveWorkspaceCallback implements Consumer {
    final BaseEditPresenter presenter;

    SaveWorkspaceCallback(BaseEditPresenter editPresenter) {
        this.presenter = editPresenter;
    }

    @Override
    public final void accept(Object o) throws Exception {
        // The result is false both when saving failed and when the workspace was cleared, so it
        // only means success in the keepDraft branch.
        Boolean result = (Boolean) o;
        if (presenter.workspace == null) {
            LogUtils.e("BaseEditPresenter", "Save Workspace failed, No Workspace instance created");
        } else if (presenter.keepDraft) {
            LogUtils.e("BaseEditPresenter", "Save Workspace " + (result ? "success!" : "failed, Serialization failed!"));
        } else {
            LogUtils.e("BaseEditPresenter", "Clear Workspace, Do not keep the draft");
        }
    }
}
