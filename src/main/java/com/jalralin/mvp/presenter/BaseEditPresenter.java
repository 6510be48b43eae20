/*
 * Base for editing presenters. It holds the shared GraphicItemManager, a Workspace made by the
 * subclass, and a GraphicsHandler that reports back to this presenter. The workspace is saved off
 * the main thread. onPause saves while the view is not being removed, and onDestroy saves when it
 * is, except for VideoEditPresenter. SaveWorkspaceTask does the work on the io scheduler and
 * SaveWorkspaceCallback logs the result on the main thread. keepDraft decides whether that work
 * saves or clears.
 */
package com.jalralin.mvp.presenter;

import android.support.v7.app.AppCompatActivity;

import com.jalralin.appconfig.WorkspaceHelper;
import com.jalralin.baseutils.utils.LogUtils;
import com.jalralin.graphicproc.core.GraphicsHandler;
import com.jalralin.graphicproc.graphicsitems.BaseItem;
import com.jalralin.graphicproc.graphicsitems.ContainerItem;
import com.jalralin.graphicproc.graphicsitems.GraphicItemManager;
import com.jalralin.graphicproc.graphicsitems.ItemContainer;
import com.jalralin.graphicproc.graphicsitems.ItemUtils;
import com.jalralin.instashot.InstashotApplication;
import com.jalralin.instashot.data.ActivityHolder;
import com.jalralin.instashot.data.PreferenceUtils;
import com.jalralin.mvp.presenter2.VideoEditPresenter;
import com.jalralin.mvp.view.EditView;
import com.jalralin.workspace.Workspace;

import io.reactivex.Observable;

public abstract class BaseEditPresenter<V extends EditView> extends BasePresenter<V> implements GraphicsHandler.GraphicsListener {
    //是否保存草稿
    protected boolean keepDraft = true;
    protected WorkspaceHelper activityGuard;
    public GraphicItemManager itemManager;
    protected Workspace workspace;
    protected GraphicsHandler graphicsManager;

    public BaseEditPresenter(V view) {
        super(view);
        activityGuard = new WorkspaceHelper(InstashotApplication.getAppContext());
        itemManager = GraphicItemManager.getInstance();
        // Called from the constructor, so a subclass's own field initializers have not run yet
        // when createWorkspace executes.
        workspace = createWorkspace();
        // Only a VideoEditPresenter tries to restore its workspace, and status 1 after restore is
        // only logged.
        if (workspace != null && this instanceof VideoEditPresenter && workspace.restore(context)) {
            if (workspace.getStatus() == 1) {
                LogUtils.e("BaseEditPresenter", "Restore item from Gc success");
            }
        }
        graphicsManager = GraphicsHandler.create(context, this);
    }

    protected abstract Workspace createWorkspace();

    @Override
    public void onPause() {
        super.onPause();
        //负责保存Workspace
        if (workspace != null && !((V)view).isRemoving()) {
            saveWorkspace();
            LogUtils.e("BaseEditPresenter", "Lock screen: Not remove fragment or activity, save workspace");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //负责保存Workspace
        if (workspace != null && ((V)view).isRemoving() && !(this instanceof VideoEditPresenter)) {
            saveWorkspace();
            LogUtils.e("BaseEditPresenter", "Finish activity: Finishing fragment or activity, save workspace");
        }
    }

    private void saveWorkspace() {
        // keepDraft is read when the task runs on the io thread, so calling disableKeepDraft
        // before a pause or destroy turns that save into a clear.
        Observable.fromCallable(new SaveWorkspaceTask(this))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new SaveWorkspaceCallback(this));
    }

    protected final void setSelectedItem(BaseItem baseItem) {
        // A null item is logged and ignored, leaving the current selection as it was.
        if (baseItem == null) {
            LogUtils.e("BaseEditPresenter", "setSelectedItem failed: baseItem == null");
            return;
        }
        itemManager.select(baseItem);

        ItemContainer container = itemManager.getCurrentContainer();
        // Container items are also added to the current container, but only when that container is
        // available.
        if (ItemUtils.isContainer(baseItem) && ItemUtils.isAvailable(container)) {
            container.add((ContainerItem) baseItem);
        }
    }

    @Override
    public final void setCanvasSize(int width, int height) {
        // The size is kept in a static rectangle on ActivityHolder so other code can read it, then
        // forwarded to the view.
        ActivityHolder.canvasRect.set(0, 0, width, height);
        ((V)view).setCanvasSize(width, height);
    }

    @Override
    public final boolean handleBackPress(AppCompatActivity activity) {
        if (activityGuard.canLeave(activity)) {
            PreferenceUtils.resetState(context);
            onDestroy();
            return true;
        }
        return false;
    }

    /**
     * Nothing here sets keepDraft back to true, so every later save clears the workspace instead.
     */
    public final void disableKeepDraft() {
        keepDraft = false;
    }
}
