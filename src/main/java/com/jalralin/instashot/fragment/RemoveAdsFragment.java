/*
 * Store page for buying ad removal, acting as the IRemoveAdsView of a RemoveWatermarkPresenter. On
 * view creation it sets the status bar colour on Lollipop and newer, wires the cancel and buy
 * buttons, and shows the price stored in BillingPreferences. The buy button asks the presenter to
 * purchase with the host activity; onPurchaseSucceeded then tells the host to refresh its purchase
 * state if it is a BaseActivity or BaseResultActivity.
 */
package com.jalralin.instashot.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.jalralin.baseutils.utils.AndroidUtils;
import com.jalralin.baseutils.utils.LogUtils;
import com.jalralin.instashot.BaseActivity;
import com.jalralin.instashot.BaseResultActivity;
import com.jalralin.instashot.billing.BillingPreferences;
import com.jalralin.instashot.fragment.video.BaseMvpFragment;
import com.jalralin.mvp.presenter.BasePresenter;
import com.jalralin.mvp.presenter2.RemoveWatermarkPresenter;
import com.jalralin.mvp.view.IRemoveAdsView;
import com.jalralin.mvp.view2.BaseView;
import com.video.nin.cut.face.R;

public class RemoveAdsFragment extends BaseMvpFragment implements View.OnClickListener,
        IRemoveAdsView {

    @BindView(R.id.fab_action_cancel)
    ImageView btnCancel;

    @BindView(R.id.remove_ads_btn)
    View btnRemoveAds;

    @BindView(R.id.remove_ads_price_text)
    AppCompatTextView mRemoveAdsPrices;

    @Override
    protected final String getFragmentName() {
        return "RemoveAdsFragment";
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.fragment_store_removead_detail;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // setStatusBarColor exists only from API 21, so older devices keep their status bar
        // unchanged.
        if (AndroidUtils.isAtLeastLollipop()) {
            getActivity().getWindow().setStatusBarColor(
                    getResources().getColor(R.color.status_bar_color_main));
        }
        this.btnCancel.setOnClickListener(this);
        this.btnRemoveAds.setOnClickListener(this);
        // The stored price goes through showPrice, so it gets the same isAdded guard and format
        // string as any later price update.
        showPrice(BillingPreferences.getRemoveAdsPrice(this.context));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The status bar is set to the same main colour again as the view is destroyed.
        if (AndroidUtils.isAtLeastLollipop()) {
            getActivity().getWindow().setStatusBarColor(
                    getResources().getColor(R.color.status_bar_color_main));
        }
    }

    @Override
    protected final BasePresenter createPresenter(BaseView view) {
        return new RemoveWatermarkPresenter((IRemoveAdsView) view);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fab_action_cancel:
                // Cancel calls the base class's startActivity with this fragment's class.
                startActivity(RemoveAdsFragment.class);
                break;
            case R.id.remove_ads_btn:
                ((RemoveWatermarkPresenter) this.presenter).purchaseRemoveAds(getActivity());
                break;
        }
    }

    @Override
    public final void onPurchaseSucceeded() {
        // Skips all work when the fragment is detached or its activity is finishing.
        if (getActivity() != null && !getActivity().isFinishing()) {
            // The two type checks are independent, so a host matching both gets
            // refreshPurchaseState once for each.
            if (getActivity() instanceof BaseActivity) {
                ((BaseActivity) getActivity()).refreshPurchaseState();
            }
            if (getActivity() instanceof BaseResultActivity) {
                ((BaseResultActivity) getActivity()).refreshPurchaseState();
            }
            // Logged at error level even though this is the success path.
            LogUtils.e("RemoveAdsFragment", "Buy Remove Ads Successfully, remove ads");
        }
    }

    @Override
    public final Activity getHostActivity() {
        return getActivity();
    }

    /**
     * This page shows no progress of its own.
     */
    @Override
    public final void hideProgress() {
    }

    @Override
    public final void showPrice(String price) {
        // Without this check getResources would throw on a detached fragment, so a price arriving
        // after detach is ignored.
        if (isAdded()) {
            // The price string is inserted into the remove_ads_buy format string with
            // String.format.
            this.mRemoveAdsPrices.setText(String.format(getResources().getString(R.string.remove_ads_buy), new Object[]{price}));
        }
    }
}
