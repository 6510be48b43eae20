/*
 * Lets the user browse folders and pick one, as a DownloadView for a FolderSelectorPresenter.
 * onViewCreated wires the apply and cancel buttons, a FolderSelectorAdapter list, and a header row
 * labelled as the parent directory. Apply, header and list-item clicks are forwarded to the
 * presenter as chooseFolder, goToParentFolder and openFolder(position); cancel pops the back
 * stack. The presenter-facing methods fill the list, set or enlarge the path text, and showError
 * hands its string to SettingActivity.setSavePath.
 */
package com.jalralin.instashot.fragment;

import android.os.Bundle;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.jalralin.instashot.SettingActivity;
import com.jalralin.instashot.adapter.FolderSelectorAdapter;
import com.jalralin.instashot.fragment.video.BaseMvpFragment;
import com.jalralin.mvp.presenter.BasePresenter;
import com.jalralin.mvp.presenter2.FolderSelectorPresenter;
import com.jalralin.mvp.view2.BaseView;
import com.jalralin.mvp.view2.DownloadView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.video.nin.cut.face.R;

import java.io.File;
import java.util.List;

public class FolderSelectorFragment extends BaseMvpFragment
        implements View.OnClickListener, DownloadView, BaseQuickAdapter.OnItemClickListener {
    /**
     * Returned by getFragmentName as this fragment's name.
     */
    private final String tag = "FolderSelectorFragment";

    @BindView(R.id.selectedPathTextView)
    TextView mSelectedPathTextView;

    @BindView(R.id.cancelImageView)
    AppCompatImageView mCancelImageView;

    @BindView(R.id.applyImageView)
    AppCompatImageView mApplyImageView;

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    /**
     * Created in onViewCreated; showFiles uses it, so it is null until the view exists.
     */
    private FolderSelectorAdapter adapter;

    /**
     * Extra first row, not part of the file data, that takes the user to the parent directory.
     */
    private View headerView;

    @Override
    protected final int getLayoutId() {
        return R.layout.fragment_folder_selector_layout;
    }

    @Override
    protected final String getFragmentName() {
        return this.tag;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.mApplyImageView.setOnClickListener(this);
        this.mCancelImageView.setOnClickListener(this);
        
        // The adapter reports row clicks to this fragment's onItemClick, which forwards the
        // position to the presenter.
        this.adapter = new FolderSelectorAdapter(this.context);
        this.adapter.setOnItemClickListener(this);
        
        this.mRecyclerView.setAdapter(this.adapter);
        this.mRecyclerView.setLayoutManager(new LinearLayoutManager(this.context));
        // Header row that navigates to the parent directory
        this.headerView = LayoutInflater.from(this.context).inflate(
                R.layout.item_folder_layout,
                (ViewGroup) this.mRecyclerView.getParent(), false);
        
        // Only when the header inflates is it labelled, wired and added above the file rows.
        if (this.headerView != null) {
            // This header row gets this fragment as its click listener, which is what routes the
            // folder_item_layout case in onClick to goToParentFolder.
            this.headerView.findViewById(R.id.folder_item_layout).setOnClickListener(this);
            ((TextView) this.headerView.findViewById(R.id.folder_text)).setText(R.string.parent_directory);
            this.adapter.addHeaderView(this.headerView);
        }
    }

    @Override
    protected final BasePresenter createPresenter(BaseView view) {
        // The view passed in is cast to DownloadView; a view of another type throws
        // ClassCastException.
        return new FolderSelectorPresenter((DownloadView) view);
    }

    @Override
    public void onClick(View v) {
        // Ids other than the three cases are ignored.
        switch (v.getId()) {
            case R.id.applyImageView:
                ((FolderSelectorPresenter) this.presenter).chooseFolder();
                break;
            case R.id.cancelImageView:
                try {
                    // An exception here, such as a NullPointerException with no activity, is
                    // printed and swallowed, so cancel does nothing.
                    getActivity().getSupportFragmentManager().popBackStack();
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
                break;
            case R.id.folder_item_layout:
                ((FolderSelectorPresenter) this.presenter).goToParentFolder();
                break;
        }
    }

    /**
     * The position given by the adapter is passed to openFolder unchanged.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        ((FolderSelectorPresenter) this.presenter).openFolder(position);
    }

    @Override
    public final void showFiles(List<File> files) {
        // setNewData replaces the whole list rather than appending.
        this.adapter.setNewData(files);
    }

    @Override
    public final void showEmpty() {
        // Only enlarges the path text to 30 sp; the list and the path text itself are left as they
        // are.
        this.mSelectedPathTextView.setTextSize(30.0f);
    }

    @Override
    public final void showFileName(String str) {
        this.mSelectedPathTextView.setText(str);
    }

    @Override
    public final void showError(String str) {
        // With a host that isn't a SettingActivity, or no host, the string is dropped.
        if (getActivity() != null && (getActivity() instanceof SettingActivity)) {
            ((SettingActivity) getActivity()).setSavePath(str);
        }
    }
}
