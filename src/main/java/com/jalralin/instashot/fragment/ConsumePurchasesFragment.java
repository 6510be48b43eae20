/*
 * Wires this view to ConsumePurchasesPresenter, which createPresenter builds with this fragment as
 * its StoreView. onViewCreated attaches listeners to the bound views and sets up the list with
 * ConsumePurchasesAdapter. The presenter pushes state back through showProducts, showResult and
 * setLoading. A row tap is sent through onItemClicked to the presenter's consumePurchase with the
 * row position. The view fields are filled by ConsumePurchasesFragmentBinding and must be set
 * before onViewCreated uses them.
 */
package com.jalralin.instashot.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.android.billingclient.api.p;
import com.jalralin.appconfig.ViewUtils;
import com.jalralin.instashot.adapter.commonadapter.ConsumePurchasesAdapter;
import com.jalralin.instashot.fragment.video.BaseMvpFragment;
import com.jalralin.mvp.feature.ConsumePurchasesPresenter;
import com.jalralin.mvp.presenter.BasePresenter;
import com.jalralin.mvp.view2.BaseView;
import com.jalralin.mvp.view2.StoreView;
import com.video.nin.cut.face.R;

import java.util.List;

/**
 * Developer page that lists the purchases on record and consumes the one tapped, through
 * ConsumePurchasesPresenter.
 */
public class ConsumePurchasesFragment extends BaseMvpFragment implements StoreView {

    /**
     * Injected fields stay non-private so the binding class in this package can assign and clear
     * them.
     */
    @BindView(R.id.backImageView)
    ImageView mBackImageView;

    @BindView(R.id.restoreTextView)
    TextView mRestoreTextView;

    @BindView(R.id.progressLayout)
    View mProgressLayout;

    @BindView(R.id.progressTextView)
    TextView mProgressTextView;

    @BindView(R.id.emptyTextView)
    TextView mEmptyTextView;

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    /**
     * Null until onViewCreated creates it; showProducts relies on it.
     */
    private ConsumePurchasesAdapter adapter;

    @Override
    protected final int getLayoutId() {
        return R.layout.fragment_consume_purchases_layout;
    }

    @Override
    protected final String getFragmentName() {
        return "ConsumePurchasesFragment";
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Each listener is handed this fragment so it can call back into it.
        this.mBackImageView.setOnClickListener(new ConsumePurchasesHelpClickListener(this));
        this.mRestoreTextView.setOnClickListener(new ConsumePurchasesBuyClickListener(this));
        this.adapter = new ConsumePurchasesAdapter(this.context);
        // Row taps go through ConsumePurchasesItemClickListener, which is given this fragment.
        this.adapter.setOnItemClickListener(new ConsumePurchasesItemClickListener(this));
        // LinearLayoutManager lays the rows out vertically by default.
        this.mRecyclerView.setLayoutManager(new LinearLayoutManager(this.context));
        this.mRecyclerView.setAdapter(this.adapter);
    }

    @Override
    protected final BasePresenter createPresenter(BaseView view) {
        // The cast succeeds when view is this fragment, which implements StoreView.
        return new ConsumePurchasesPresenter((StoreView) view);
    }

    /**
     * The cast holds only while mPresenter is the object createPresenter returned.
     */
    final void onItemClicked(int position) {
        ((ConsumePurchasesPresenter) this.mPresenter).consumePurchase(position);
    }

    @Override
    public final void showResult(boolean loading, String message) {
        // The message is set whatever the flag, so the last text remains inside the hidden layout.
        ViewUtils.setVisible(this.mProgressLayout, loading);
        this.mProgressTextView.setText(message);
    }

    @Override
    public final void showProducts(List<p> purchases) {
        this.adapter.setNewData(purchases);
    }

    /**
     * The presenter passes true when the purchase list came back empty: the "no purchases" line
     * is shown then.
     */
    @Override
    public final void setLoading(boolean loading) {
        // This flag toggles only the empty-list text; the progress layout is driven by showResult.
        ViewUtils.setVisible(this.mEmptyTextView, loading);
    }
}
