/*
 * Declares how the folder picker lists files or shows an empty state, a file name or an error
 * text, and starts an activity by class.
 */
package com.jalralin.mvp.view2;

import java.io.File;
import java.util.List;

/**
 * View of the save-folder picker.
 */
public interface DownloadView extends BaseView {
    void showFiles(List<File> files);
    void showEmpty();
    void showFileName(String name);
    void showError(String error);
    void startActivity(Class cls);
}
