/*
 * Does the workspace work on a background thread. It saves when keepDraft is set and clears
 * otherwise. It returns true only when save() reports success, so a null workspace or a clear both
 * give false.
 */
package com.jalralin.mvp.presenter;

import java.util.concurrent.Callable;

final class SaveWorkspaceTask implements Callable<Boolean> {
    final BaseEditPresenter presenter;

    SaveWorkspaceTask(BaseEditPresenter editPresenter) {
        this.presenter = editPresenter;
    }

    @Override
    public final Boolean call() throws Exception {
        boolean success = false;
        if (presenter.workspace != null) {
            if (presenter.keepDraft) {
                success = presenter.workspace.save();
            } else {
                presenter.workspace.clear();
            }
        }
        return success;
    }
}
