/*
 * Builds a fragment that shows the clip manager's preview source in an overlay image and wires its
 * OK button to a listener built when the fragment is constructed.
 */
package com.jalralin.instashot.fragment.video;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;

import com.jalralin.instashot.common.ClipManager;
import com.jalralin.instashot.fragment.base.BaseFragment;
import com.jalralin.instashot.widget.OverlayImageView;
import com.video.nin.cut.face.R;

public class FilterApplyToAllFragment extends BaseFragment {
    @BindView(R.id.ok_btn)
    Button mOkBtn;
    @BindView(R.id.image_apply_to_all)
    OverlayImageView mImageApplyToAll;
    /**
     * Built once with this fragment at construction and attached in onViewCreated, so each created
     * view reuses the same listener.
     */
    private final View.OnClickListener mOkClickListener = new ApplyToAllOkListener(this);

    @Override
    protected final int getLayoutId() {
        return R.layout.fragment_filter_apply_to_all_layout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mImageApplyToAll.setSource(ClipManager.getInstance(getContext()).getPreviewSource());
        mOkBtn.setOnClickListener(mOkClickListener);
    }

    @Override
    public final String getFragmentTag() {
        return "FilterApplyToAllFragment";
    }
}
