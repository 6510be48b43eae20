/*
 * Shows a fixed question-and-answer list from QAndAData in a vertical RecyclerView, with a back
 * icon handled by QAndAClickListener. It is the PlaybackView of a QAndAPresenter. Its three
 * PlaybackView methods each take a colour resource id and restyle the header: setSelected colours
 * the toolbar background, setPlaybackState tints the back icon and removeItem colours the title
 * text.
 */
package com.jalralin.instashot.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.jalralin.appconfig.ViewUtils;
import com.jalralin.instashot.adapter.QAndAAdapter;
import com.jalralin.instashot.adapter.QAndAData;
import com.jalralin.instashot.fragment.video.BaseMvpFragment;
import com.jalralin.mvp.feature.QAndAPresenter;
import com.jalralin.mvp.presenter.BasePresenter;
import com.jalralin.mvp.view2.BaseView;
import com.jalralin.mvp.view2.PlaybackView;
import com.video.nin.cut.face.R;

public class QAndAFragment extends BaseMvpFragment implements PlaybackView {

    @BindView(R.id.btn_back)
    View mToolbar;

    @BindView(R.id.icon_back)
    ImageView mBackImageView;

    @BindView(R.id.setting_title)
    TextView mText;

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    @Override
    protected final int getLayoutId() {
        return R.layout.fragment_setting_qa_layout;
    }

    @Override
    protected final String getFragmentName() {
        return "QAndAFragment";
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        
        this.mRecyclerView.setLayoutManager(new LinearLayoutManager(super.context));
        
        // The adapter gets the item list once here; it is not reloaded later in this fragment.
        QAndAAdapter adapter = new QAndAAdapter(QAndAData.getItems());
        this.mRecyclerView.setAdapter(adapter);
        this.mBackImageView.setOnClickListener(new QAndAClickListener(this));
    }

    @Override
    protected final BasePresenter createPresenter(BaseView view) {
        // The view passed in is cast to PlaybackView; another type throws ClassCastException.
        return new QAndAPresenter((PlaybackView) view);
    }

    @Override
    @SuppressLint("ResourceType")
    public final void setSelected(int resId) {
        // resId must name a colour resource; getColor throws Resources.NotFoundException for an
        // unknown id.
        this.mToolbar.setBackgroundColor(getResources().getColor(resId));
    }

    @Override
    @SuppressLint("ResourceType")
    public final void setPlaybackState(int resId) {
        // The colour is resolved from resId first and then applied as a tint through ViewUtils.
        ViewUtils.setImageTint(this.mBackImageView, getResources().getColor(resId));
    }

    @Override
    @SuppressLint("ResourceType")
    public final void removeItem(int resId) {
        // Only the title's text colour changes; its text stays as the layout set it.
        this.mText.setTextColor(getResources().getColor(resId));
    }
}
