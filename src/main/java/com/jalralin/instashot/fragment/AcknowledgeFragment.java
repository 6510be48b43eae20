/*
 * Shows a back button above a vertical list of acknowledgements filled by AcknowledgeAdapter.
 * onViewCreated first converts the dp margins to pixels, then wires the back click, layout
 * manager, adapter and AcknowledgeItemDecoration. The decoration reads the three margin fields
 * from this fragment on every layout pass, so they must be set before the list is laid out.
 * BackClickListener pops the fragment back stack.
 */
package com.jalralin.instashot.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.jalralin.baseutils.utils.DimensionUtils;
import com.jalralin.instashot.adapter.commonadapter.AcknowledgeAdapter;
import com.jalralin.instashot.fragment.base.BaseSimpleFragment;
import com.video.nin.cut.face.R;

public class AcknowledgeFragment extends BaseSimpleFragment {

    @BindView(R.id.backImageView)
    ImageView mBackImageView;

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    @BindView(R.id.acknowledgeTextView)
    TextView mAcknowledgeTextView;

    /**
     * Pixel top gap above the first row only, from 36 dp; package-visible so
     * AcknowledgeItemDecoration can read it.
     */
    int firstItemTopMargin;
    /**
     * Pixel value from 24 dp, used both as the top gap of every row after the first and as each
     * row's left inset.
     */
    int itemMargin;
    /**
     * Pixel right inset of every row, from 24 dp.
     */
    int itemRightMargin;

    @Override
    protected final int getLayoutId() {
        return R.layout.fragment_acknowledge_layout;
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        
        int dp = 36;
        // The dp value goes through DimensionUtils.dpToPx with this fragment's context, so the
        // pixel result depends on the screen density.
        this.firstItemTopMargin = DimensionUtils.dpToPx(this.context, (float) dp);
        dp = 24;
        this.itemMargin = DimensionUtils.dpToPx(this.context, (float) dp);
        dp = 24;
        this.itemRightMargin = DimensionUtils.dpToPx(this.context, (float) dp);
        
        this.mBackImageView.setOnClickListener(new BackClickListener(this));
        this.mRecyclerView.setLayoutManager(new LinearLayoutManager(super.context));
        
        this.mRecyclerView.setAdapter(new AcknowledgeAdapter(super.context));
        // The decoration keeps a reference to this fragment and reads the margins when rows are
        // measured, not when it is built.
        this.mRecyclerView.addItemDecoration(new AcknowledgeItemDecoration(this));
    }
}
