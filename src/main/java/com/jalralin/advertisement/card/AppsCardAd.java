/*
 * Shows one cross-promotion ad from the shared CrossPromoteManager inside an inflated card layout.
 * Every child view shares a single AppsCardAdClickListener, which reports the current ad's package
 * through adClickCallback, advances the manager to its next ad and calls bindAdData again. When
 * the manager has no ads at construction time, the whole view is hidden and nothing is bound.
 */
package com.jalralin.advertisement.card;

import android.content.Context;
import android.graphics.Bitmap;
import com.video.nin.cut.face.R;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalralin.advertisement.CrossPromoteManager;
import com.jalralin.appconfig.ViewUtils;
import com.jalralin.baseutils.utils.BitmapUtils;

public class AppsCardAd extends LinearLayout {
    private ImageView signView;
    CrossPromoteManager adManager = CrossPromoteManager.getInstance();
    /**
     * While this is null, taps do nothing at all: the listener neither reports nor advances.
     */
    AdClickCallback adClickCallback;
    private TextView titleView;
    private CardView cardView;
    private ImageView coverView;
    private TextView summaryView;
    private LinearLayout bottomLayout;
    private TextView descriptionView;
    private TextView detailView;
    /**
     * Built in the field initializer, so it already exists when initView attaches it to the eight
     * child views.
     */
    final View.OnClickListener clickListener = new AppsCardAdClickListener(this);

    public AppsCardAd(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AppsCardAd(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.apps_card_ad_layout, this);
        titleView = (TextView) findViewById(com.video.nin.cut.face.R.id.ad_title);
        cardView = (CardView) findViewById(com.video.nin.cut.face.R.id.ad_card_view);
        coverView = (ImageView) findViewById(com.video.nin.cut.face.R.id.ad_image_cover);
        summaryView = (TextView) findViewById(com.video.nin.cut.face.R.id.ad_summary);
        bottomLayout = (LinearLayout) findViewById(com.video.nin.cut.face.R.id.ad_bottom_layout);
        descriptionView = (TextView) findViewById(com.video.nin.cut.face.R.id.ad_description);
        detailView = (TextView) findViewById(com.video.nin.cut.face.R.id.ad_detail_description);
        signView = (ImageView) findViewById(com.video.nin.cut.face.R.id.ad_sign);
        titleView.setOnClickListener(clickListener);
        cardView.setOnClickListener(clickListener);
        coverView.setOnClickListener(clickListener);
        summaryView.setOnClickListener(clickListener);
        bottomLayout.setOnClickListener(clickListener);
        descriptionView.setOnClickListener(clickListener);
        detailView.setOnClickListener(clickListener);
        signView.setOnClickListener(clickListener);
        if (adManager.hasAds()) {
            bindAdData();
        } else {
            ViewUtils.setVisible(this, false);
        }
    }

    /**
     * Copies the manager's current ad into the views: the title goes to descriptionView, the
     * description to detailView and the button text to summaryView, and titleView is not filled
     * here. The null checks let a layout that lacks one of these views still bind the rest.
     */
    final void bindAdData() {
        String title = adManager.getTitle();
        if (descriptionView != null) {
            descriptionView.setText(title);
        }
        String description = adManager.getDescription();
        if (detailView != null) {
            detailView.setText(description);
        }
        String buttonText = adManager.getButtonText();
        if (summaryView != null) {
            summaryView.setText(buttonText);
        }
        // An invalid bitmap leaves the previous cover in place, so after nextAd a card can show
        // the new text with the old image.
        Bitmap bitmap = adManager.getBitmap();
        if (coverView != null && BitmapUtils.isValid(bitmap)) {
            coverView.setImageBitmap(bitmap);
        }
    }

    public interface AdClickCallback {
        void onAdClicked(String str);
    }
}
