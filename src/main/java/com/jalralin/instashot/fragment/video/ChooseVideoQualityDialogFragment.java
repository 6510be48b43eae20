/*
 * Builds the dialog that lists export qualities, each with an estimated file size, for the clips
 * held by ClipManager. onViewCreated first derives a base size with 640 on the short side at the
 * first clip's aspect ratio. It then derives a bitrate scaled by that pixel count and decides
 * whether a recommended size below 640 gets its own row. setupQualityOption turns each size into a
 * title, a size estimate and a VideoQualityClickListener2 carrying size, type and ratio. The
 * customize button calls onHide and posts a FragmentRequest on EventBus that opens
 * CustomVideoSizeDialogFragment with the recommended size, bitrate and base dimensions, which it
 * needs for the same estimate.
 */
package com.jalralin.instashot.fragment.video;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalralin.appconfig.AppUtils;
import com.jalralin.appconfig.ErrorMessageUtils;
import com.jalralin.baseutils.utils.LogUtils;
import com.jalralin.data.FragmentRequest;
import com.jalralin.instashot.common.ClipManager;
import com.jalralin.instashot.data.PreferenceUtils;
import com.jalralin.instashot.fragment.base.BaseFragment;
import com.jalralin.appconfig.Analytics;
import com.jalralin.mvp.presenter2.VideoEditView;
import com.jalralin.mvp.view.VideoView;
import com.video.nin.cut.face.R;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ChooseVideoQualityDialogFragment extends BaseFragment {
    @BindView(R.id.btn_vq_recommended)
    LinearLayout mBtnVqRecommended;
    @BindView(R.id.btn_vq_high)
    LinearLayout mBtnVqHigh;
    @BindView(R.id.btn_vq_normal)
    LinearLayout mBtnVqNormal;
    @BindView(R.id.btn_vq_custom)
    LinearLayout mBtnVqCustom;
    private int mRecommendedSize;
    /**
     * Size of the picked option; nothing in this class writes it.
     */
    int mSelectedSize;
    /**
     * Base dimensions at 640 on the short side, set in onViewCreated and passed on to the custom
     * size dialog.
     */
    int mBaseWidth;
    int mBaseHeight;
    /**
     * Estimated bitrate for the base dimensions, used as the reference that setupQualityOption
     * scales by the square of size/640.
     */
    int mVideoBitRate;
    private VideoEditView mVideoPresenter;
    private ClipManager mVideoInfo;

    // Label of a quality option for the given size and option type
    static String getQualityLabel(int size, int type) {
        // Type 0 gives "High", 1 gives "Normal", 3 gives "Custom/" plus the size; 2, 4 (the
        // recommended row) and any other type give an empty string.
        String label;
        switch (type) {
            case 0:
                label = "High";
                break;
            case 1:
                label = "Normal";
                break;
            case 3:
                label = "Custom/" + size;
                break;
            default:
                label = "";
                break;
        }
        return label;
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.choose_video_quality_dialog;
    }

    @Override
    public final String getFragmentTag() {
        return "ChooseVideoQualityDialogFragment";
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Set here so it is ready before onViewCreated and setupQualityOption read clip ratio and
        // duration from it.
        mVideoInfo = ClipManager.getInstance(context);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // getDialog is null when the fragment is not shown as a dialog, so the window resize is
        // skipped then.
        if (dialog != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mVideoPresenter = ((VideoView) activity.findViewById(com.video.nin.cut.face.R.id.video_player)).getVideoEditView();

        int maxSize;
        // Read custom preset
        int customSize = PreferenceUtils.getPreferences(context).getInt("customVideoSize", 0);
        // A saved size above 1080 is outside what the custom dialog allows, so it is treated as 0,
        // meaning no custom preset.
        if (customSize > 1080) {
            customSize = 0;
        }

        // The operands short-circuit: maxSize gets a value from getMaxVideoSize only when both
        // earlier checks fail, and any check reaching 640 forces 720; e.g. a short screen side of
        // 540, no stored size and a max of 480 leave maxSize at 480.
        if (Math.min(getResources().getDisplayMetrics().widthPixels,
                getResources().getDisplayMetrics().heightPixels) >= 640 ||
                PreferenceUtils.getPreferences(context).getInt("maxOpenedVideoSize", -1) >= 640 ||
                (maxSize = ErrorMessageUtils.getMaxVideoSize(activity)) >= 640) {
            maxSize = 720;
        }

        // Base size at 640P keeping the video's aspect ratio
        double aspectRatio = mVideoInfo.getClip(0).getRatio();
        // For a ratio of 16/9 (about 1.778) the base is round(1137.8) = 1138 by 640; for 9/16 it
        // is 640 by round(1137.8) = 1138, so the shorter side is always 640.
        if (aspectRatio > 1.0) { // Landscape
            mBaseWidth = (int) Math.round(aspectRatio * 640.0);
            mBaseHeight = 640;
        } else {
            mBaseWidth = 640;
            mBaseHeight = (int) Math.round(640.0 / aspectRatio);
        }
        // 3000 is video bitrate at 640P
        // Video file size calculation is based on video's pixel number instead of height.
        mVideoBitRate = (int) (3000L * mBaseWidth * mBaseHeight / 640L / 640L);

        // Recommended size, capped at 720
        mRecommendedSize = Math.min(720, maxSize);

        List<Integer> sizes = new ArrayList<>();

        // The recommended row gets type 4 and moves the sign_shareig marker off the High row;
        // otherwise the High row shows the marker and the recommend text.
        if (mRecommendedSize < 640) {
            // Recommended size is below 640P: show it as its own option
            setupQualityOption(view, mRecommendedSize, com.video.nin.cut.face.R.id.btn_vq_recommended,
                    com.video.nin.cut.face.R.id.size_recommended, com.video.nin.cut.face.R.id.video_quality_recommended, 4);
            mBtnVqRecommended.setVisibility(View.VISIBLE);
            ((TextView) view.findViewById(com.video.nin.cut.face.R.id.video_quality_recommended))
                    .setText(mRecommendedSize + "P");

            // Listed sizes are collected so the custom row can be skipped when it would repeat one
            // of them.
            sizes.add(mRecommendedSize);
            mBtnVqRecommended.findViewById(com.video.nin.cut.face.R.id.sign_shareig).setVisibility(View.VISIBLE);
            mBtnVqHigh.findViewById(com.video.nin.cut.face.R.id.sign_shareig).setVisibility(View.GONE);
        } else {
            // Otherwise recommend 720P
            mBtnVqRecommended.setVisibility(View.GONE);
            mBtnVqHigh.findViewById(com.video.nin.cut.face.R.id.sign_shareig).setVisibility(View.VISIBLE);
            mBtnVqHigh.findViewById(com.video.nin.cut.face.R.id.textview_recommend).setVisibility(View.VISIBLE);
        }

        setupQualityOption(view, 720, com.video.nin.cut.face.R.id.btn_vq_high, com.video.nin.cut.face.R.id.size_high,
                com.video.nin.cut.face.R.id.video_quality_high, 0);

        setupQualityOption(view, 640, com.video.nin.cut.face.R.id.btn_vq_normal, com.video.nin.cut.face.R.id.size_normal,
                com.video.nin.cut.face.R.id.video_quality_normal, 1);

        sizes.add(720);
        sizes.add(640);

        // A custom size of 0 (unset or reset above) or one equal to a listed size, such as 720,
        // leaves the custom row hidden.
        if (customSize == 0 || sizes.contains(customSize)) {
            mBtnVqCustom.setVisibility(View.GONE);
        } else {
            mBtnVqCustom.setVisibility(View.VISIBLE);
            ((TextView) view.findViewById(com.video.nin.cut.face.R.id.video_quality_custom_title))
                    .setText(customSize + "P");
            setupQualityOption(view, customSize, com.video.nin.cut.face.R.id.btn_vq_custom,
                    com.video.nin.cut.face.R.id.size_custom,
                    com.video.nin.cut.face.R.id.video_quality_custom_title, 3);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
    }

    private void setupQualityOption(View view, int size, int button, int textFileSize, int textTitle, int type) {
        TextView titleText = (TextView) view.findViewById(textTitle);
        TextView sizeText = (TextView) view.findViewById(textFileSize);

        // Scales by area: 720 gives ratio 1.125 and ratio squared 1.265625.
        float ratio = size / 640.0F;
        titleText.setText(size + "P");

        // The added 128 is a fixed extra on top of the scaled video rate; with rate 3000 at 720
        // this gives 3000 * 1.265625 + 128 = 3924.875.
        float sizeInM = mVideoBitRate * ratio * ratio + 128;
        // getTotalDuration() / 1000L is integer division, so any remainder is dropped before the
        // value becomes a float.
        float duration = mVideoInfo.getTotalDuration() / 1000L;
        // bitrate*dur = size
        sizeInM = duration * 0.001f * sizeInM * 0.001f / 8;

        // With a duration value of 60000 and 3924.875 from above: 60000 * 0.001 = 60, times
        // 3924.875 = 235492.5, times 0.001 = 235.49, divided by 8 gives about 29.4, shown as
        // "29.4M".
        sizeText.setText(String.format("%.1fM", sizeInM));

        // The listener gets this fragment plus the size, type and ratio of the row.
        view.findViewById(button).setOnClickListener(new VideoQualityClickListener2(this, size, type, ratio));
    }

    @Override
    public final void onHide() {
        super.onHide();
        LogUtils.e("TesterLog-Music", "关闭视频质量选择对话框");
        Analytics.onScreenHide("Video_Quality_Dlg");
    }

    @Override
    public final void onShow(FragmentManager fragmentManager) {
        super.onShow(fragmentManager);
        LogUtils.e("TesterLog-Music", "显示视频质量选择对话框");
        Analytics.onScreenShow("Video_Quality_Dlg");
    }

    @OnClick
    public void onClick(View v) {
        Bundle bundle;
        // Only the customize button has a case; other ids fall through the switch and do nothing.
        switch (v.getId()) {
            case com.video.nin.cut.face.R.id.btn_vq_customize:
                LogUtils.e("TesterLog-Save", "点击自定义视频大小按钮");
                onHide();
                bundle = new Bundle();
                // Key spellings must match the reads in
                // CustomVideoSizeDialogFragment.onViewCreated or that dialog falls back to its
                // defaults.
                bundle.putInt("RecommandedVideoSize", mRecommendedSize);
                bundle.putInt("mVideoBitRate", mVideoBitRate);
                bundle.putInt("BaseVideoWidth", mBaseWidth);
                bundle.putInt("BaseVideoHeight", mBaseHeight);
                AppUtils.init();
                EventBus.getDefault().post(new FragmentRequest(CustomVideoSizeDialogFragment.class, bundle, true));
                break;
        }
    }
}
