/*
 * Lets the user pick an output size and quality for the clips held by ClipManager, shows the
 * estimated file size, and sends the chosen encode settings over EventBus. onViewCreated reads the
 * stored size and quality choices and limits the size to what the source clips and the device's
 * AVC encoder reach. It also averages the clips' bits per second per pixel. updateSaveSize turns
 * size, quality and the clip ratio into width, height, bit rate and a megabyte estimate, then
 * rewrites the label arrays that the two popups show. The compress button posts the last computed
 * values.
 */
package com.jalralin.instashot.fragment.video;

import android.app.Activity;
import android.graphics.Color;
import android.media.MediaCodecInfo;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalralin.appconfig.ScreenUtils;
import com.jalralin.appconfig.StoreUtils;
import com.jalralin.baseutils.utils.AndroidUtils;
import com.jalralin.baseutils.utils.LogUtils;
import com.jalralin.data.TimelineParams;
import com.jalralin.instashot.codec.CodecUtils;
import com.jalralin.instashot.common.ClipManager;
import com.jalralin.instashot.common.MediaClip;
import com.jalralin.instashot.data.AppConstants;
import com.jalralin.instashot.data.PreferenceUtils;
import com.jalralin.instashot.fragment.base.CommonFragment;
import com.jalralin.instashot.widget.NumberRunningTextView;
import com.jalralin.instashot.widget.PopupMenuHelper;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.video.nin.cut.face.R;

import org.greenrobot.eventbus.EventBus;

import java.util.Locale;

public class VideoQualityFragment extends CommonFragment {

    @BindView(R.id.video_size_more)
    ImageView mVideoSizeMore;
    @BindView(R.id.btn_video_size)
    RelativeLayout mBtnVideoSize;
    @BindView(R.id.text_video_size)
    TextView mTextVideoSize;
    @BindView(R.id.btn_video_quality)
    RelativeLayout mBtnVideoQuality;
    @BindView(R.id.text_video_quality)
    TextView mTextVideoQuality;
    @BindView(R.id.video_quality_more)
    ImageView mVideoQualityMore;
    @BindView(R.id.text_video_save_size)
    NumberRunningTextView mTextVideoSaveSize;
    @BindView(R.id.btn_compress)
    Button mBtnCompress;
    @BindView(R.id.fragment_video_quality_layout)
    RelativeLayout mVideoQualityLayout;

    /**
     * Index into AppConstants.QUALITY_FACTORS and qualityNames; computeBitRate returns 0 for any
     * value outside 0–2.
     */
    int qualityLevel = 0;

    private ClipManager clipManager;
    private int maxEncodeResolution;
    String[] qualityNames;

    private String[] qualityLabelsAlt;

    int disabledColor;
    int enabledColor;
    int resolutionIndex; // first preset resolution the source clips reach
    private int videoWidth;
    private int videoHeight;
    private int bitRate;
    /**
     * One estimated-size label per preset and per quality level, rewritten in place by
     * updateOptionLabels. With six entries here, RESOLUTIONS needs at least six presets.
     */
    private String[] sizeLabels = new String[6];
    private String[] qualityLabels = new String[3];
    /**
     * Pixel count for one output side. It comes from the selected preset or, for the original
     * option, from getMaxSourceResolution.
     */
    private int resolution = 640;
    /**
     * Index into AppConstants.RESOLUTIONS; -1 stands for the original size taken from the source
     * clips.
     */
    int sizeOption = 2;

    PopupMenuHelper sizePopup;

    /**
     * Average over all clips of bits per second per pixel. onViewCreated sets it before the first
     * updateSaveSize, and computeBitRate depends on it.
     */
    private float bitRatePerPixel = 0;

    /**
     * Last index in the onViewCreated scan whose preset is at or above the encoder limit; stays -1
     * if none is.
     */
    int highlightIndex = -1;

    PopupMenuHelper qualityPopup;

    @Override
    protected final int getLayoutId() {
        // Returns 0 because onCreateView inflates the layout itself.
        return 0;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        clipManager = ClipManager.getInstance(context);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup,
        Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.fragment_video_quality_layout, viewGroup, false);
        unbinder = ButterKnife.bind(this, inflate);
        return inflate;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.mVideoQualityMore.setColorFilter(Color.rgb(128, 128, 128));
        this.mVideoSizeMore.setColorFilter(Color.rgb(128, 128, 128));
        this.qualityNames = getResources().getStringArray(R.array.video_quality_list);
        this.qualityLabelsAlt = getResources().getStringArray(R.array.video_quality_list2);
        this.disabledColor = getResources().getColor(R.color.popup_disabled_color);
        this.enabledColor = getResources().getColor(R.color.popup_enabled_color);
        // Must be set before getMaxSourceResolution runs below, because that method caps its
        // result with this value.
        this.maxEncodeResolution = getMaxEncodeResolution();
        // With no clips nothing is set up here, and onResume then removes the fragment.
        if (this.clipManager != null && this.clipManager.getClipCount() > 0) {
            // Stored defaults are size option 1 and quality level 0.
            this.sizeOption = PreferenceUtils.getPreferences(context)
                .getInt("videoSize", 1);
            this.qualityLevel = PreferenceUtils.getPreferences(context)
                .getInt("videoQuality", 0);
            // Guards the array lookup; an out-of-range stored level leaves the quality text unset.
            if (this.qualityLevel >= 0 && this.qualityLevel <= this.qualityNames.length - 1) {
                this.mTextVideoQuality.setText(this.qualityNames[this.qualityLevel]);
            }
            int maxSourceResolution = getMaxSourceResolution();
            resolutionIndex = 0;
            // Walks the presets in order and stops at the first one the source limit reaches. For
            // example, a source limit of 720 against presets [1080, 720, 480] stops at index 1.
            while (resolutionIndex < AppConstants.RESOLUTIONS.length) {
                if (this.maxEncodeResolution <= AppConstants.RESOLUTIONS[resolutionIndex]) {
                    highlightIndex = resolutionIndex;
                }
                if (maxSourceResolution >= AppConstants.RESOLUTIONS[resolutionIndex]) {
                    break;
                }
                resolutionIndex++;
            }
            // If no preset is reached the original size (-1) is used. Otherwise a stored option
            // that points to a preset before the first reachable one is raised to that preset.
            if (resolutionIndex == AppConstants.RESOLUTIONS.length) {
                this.sizeOption = -1;
            } else if (this.sizeOption < resolutionIndex) {
                this.sizeOption = resolutionIndex;
            }
            // Writes the adjusted choice back, so the next opening starts from it.
            PreferenceUtils.setVideoSize(context, this.sizeOption);
            updateSizeLabel();
            float bitRatePerPixelSum = 0.0f;
            ClipManager manager = ClipManager.getInstance(context);
            for (int i = 0; i < manager.getClipCount(); i++) {
                MediaClip clip = manager.getClip(i);
                // Bytes × 8, over duration in seconds (microseconds ÷ 1e6), over width × height.
                // For example, 15,000,000 bytes over 60 s at 1280×720 gives 2,000,000 bps ÷
                // 921,600 ≈ 2.17.
                bitRatePerPixelSum += clip.getFileSize() * 8.0F / (clip.getDuration() / 1000000.0F) / clip.getWidth() / clip.getHeight();
            }
            // The clip count is above zero inside this branch, so the average has a non-zero
            // divisor.
            this.bitRatePerPixel = bitRatePerPixelSum / manager.getClipCount();
            LogUtils.log("VideoQualityFragment", "calculateMaxBitRatePerPixel: " + this.bitRatePerPixel);
            updateSaveSize();
            this.mVideoQualityLayout.setOnClickListener(new QualityLayoutClickListener(this));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Closes the fragment when there are no clips to compress.
        if (this.clipManager == null || this.clipManager.getClipCount() <= 0) {
            removeSelf();
        }
    }

    @Override
    public final String getLogTag() {
        return "VideoQualityFragment";
    }

    final void updateSizeLabel() {
        // A negative option, including -1, shows the original-size label, and only while the
        // fragment is attached, because getString needs resources.
        if (this.sizeOption >= 0 && this.sizeOption <= AppConstants.RESOLUTIONS.length) {
            this.mTextVideoSize.setText(AppConstants.RESOLUTION_NAMES[this.sizeOption]);
        } else if (this.isAdded()) {
            this.mTextVideoSize.setText(this.getString(R.string.video_size_original));
        }
    }

    /**
     * Recomputes output width, height and bit rate for the current size and quality, shows the
     * estimated size and refreshes all option labels. Call it after any change to sizeOption or
     * qualityLevel.
     */
    final void updateSaveSize() {
        int res;
        if (this.sizeOption >= 0 && this.sizeOption < AppConstants.RESOLUTIONS.length) {
            this.resolution = AppConstants.RESOLUTIONS[this.sizeOption];
        } else {
            this.resolution = this.getMaxSourceResolution();
        }

        res = resolution;
        int res2 = qualityLevel;
        double scale = clipManager.getRatio();

        // res becomes the width when the ratio is below 1 and the height otherwise; the other side
        // is scaled by the ratio. For example, ratio 1.5 and res 720 give 1080 × 720 before
        // rounding.
        if (scale < 1.0) {
            videoWidth = ScreenUtils.roundDimension((float) res);
            videoHeight = ScreenUtils.roundDimension((float) res / scale);
        } else {
            videoWidth = ScreenUtils.roundDimension(scale * (float) res);
            videoHeight = ScreenUtils.roundDimension((float) res);
        }

        bitRate = computeBitRate(videoWidth, videoHeight, res2);
        LogUtils.log("VideoQualityFragment", "calculateSavedVideoResolution: " + bitRate);
        NumberRunningTextView numberRunningTextView = mTextVideoSaveSize;
        // Megabytes = seconds × (bit rate in kbps + 128) ÷ 1024 ÷ 8, where bitRate / 1000 is
        // integer division. For example, 60 s at 2,000,000 bps gives 60 × 2128 ÷ 8192 ≈ 15.6.
        float venc = clipManager.getTotalDuration() / 1000000.0F * (bitRate / 1000 + 128) / 1024L / 8.0F;
        // Keeps very short clips from showing 0.0.
        if (venc < 0.1f) {
            venc = 0.1f;
        }
        numberRunningTextView.setContent(String.format(Locale.ENGLISH, "%.1f", venc));
        updateOptionLabels();
    }

    private void updateOptionLabels() {
        for (int i = 0; i < this.sizeLabels.length; i++) {
            // Size labels vary the resolution at the current quality; quality labels vary the
            // quality at the current resolution.
            this.sizeLabels[i] = estimateSizeLabel(estimateBitRate(AppConstants.RESOLUTIONS[i], this.qualityLevel));
        }
        for (int i = 0; i < this.qualityLabels.length; i++) {
            this.qualityLabels[i] = estimateSizeLabel(estimateBitRate(this.resolution, i));
        }
    }

    /**
     * Same megabyte formula and 0.1 floor as updateSaveSize, with an M suffix.
     */
    private String estimateSizeLabel(int bitRate) {
        float venc = this.clipManager.getTotalDuration() / 1000000.0F * (bitRate / 1000 + 128) / 1024L / 8.0F;
        if (venc < 0.1f) {
            venc = 0.1f;
        }
        return String.format(Locale.ENGLISH, "%.1fM", venc);
    }

    /**
     * Repeats the dimension step of updateSaveSize. When the new size rule preference is on it
     * uses alignDimension instead of roundDimension, so a label can differ a little from the size
     * shown.
     */
    private int estimateBitRate(int res, int q) {
        int videoWidth, videoHeight;
        double scale = this.clipManager.getRatio();
        boolean newSize = PreferenceUtils.isNewSizeRule(this.context);
        if (scale < 1.0d) {
            videoWidth = newSize ? ScreenUtils.alignDimension((double) res) : ScreenUtils.roundDimension((float) res);
            videoHeight = newSize ? ScreenUtils.alignDimension((float) res / scale) : ScreenUtils.roundDimension((float) res / scale);
        } else {
            videoWidth = newSize ? ScreenUtils.alignDimension(scale * (float) res) : ScreenUtils.roundDimension(scale * (float) res);
            videoHeight = newSize ? ScreenUtils.alignDimension((double) res) : ScreenUtils.roundDimension((float) res);
        }
        return computeBitRate(videoWidth, videoHeight, q);
    }

    // Clamps the source bits per pixel, then scales by the factor of the chosen quality
    private int computeBitRate(int videoWidth, int videoHeight, int qualityIndex) {
        // Only quality indices 0–2 have factors; any other index gives a bit rate of 0.
        if (qualityIndex < 0 || qualityIndex > 2) {
            return 0;
        }
        // Pulls the source rate into the band 3.6621094–7.3242188; the upper bound is exactly
        // twice the lower.
        float bpp = Math.max(3.6621094F, Math.min(this.bitRatePerPixel, 7.3242188F));
        // For example, 1280×720 at the lower bound gives 3,375,000 − 128,000 = 3,247,000, then
        // multiplied by the quality factor.
        int bitRate = (int) ((bpp * videoWidth * videoHeight - 128000.0F) * AppConstants.QUALITY_FACTORS[qualityIndex]);
        // A rate below 300,000 becomes 90% of itself plus 30,000; for example, 200,000 becomes
        // 210,000.
        if (((float) bitRate) * 0.1f < 30000.0d) {
            LogUtils.log("VideoQualityFragment", "fix bitRate");
            return (int) ((((double) bitRate) * 0.9d) + 30000.0d);
        }
        return bitRate;
    }

    @OnClick
    public void onClick(View view) {
        switch (view.getId()) {
            // Closes the dialog, then posts the settings. TimelineParams' volume, progress,
            // rotation and opacity carry bit rate, resolution, height and width, in that order.
            case R.id.btn_compress:
                removeSelf();
                TimelineParams params = new TimelineParams();
                params.setVolume(this.bitRate);
                params.setProgress(this.resolution);
                params.setRotation(this.videoHeight);
                params.setOpacity(this.videoWidth);
                StoreUtils.reset();
                EventBus.getDefault().post(params);
                break;
            case R.id.btn_video_quality:
                // Each popup is built once and keeps the label arrays; later opens only refresh
                // the descriptions.
                if (this.qualityPopup == null) {
                    VideoQualityChangeListener videoQualityChangeListener = new VideoQualityChangeListener(this);
                    this.qualityPopup = new PopupMenuHelper(this.context, mVideoQualityMore, videoQualityChangeListener, null, this.qualityLabelsAlt, this.qualityLabels);
                } else {
                    this.qualityPopup.setDescriptions(this.qualityLabels);
                }
                this.qualityPopup.show(ScreenUtils.dp2px(this.context, 23.0f) + this.mVideoSizeMore.getMeasuredWidth());
                return;

            case R.id.btn_video_size:
                if (this.sizePopup == null) {
                    VideoSizeChangeListener sizeChangeListener = new VideoSizeChangeListener(this);
                    VideoSizeStateListener sizeStateListener = new VideoSizeStateListener(this);
                    PopupMenuHelper popupMenuHelper = new PopupMenuHelper(this.context, this.mVideoSizeMore, sizeChangeListener, sizeStateListener, AppConstants.RESOLUTION_NAMES, this.sizeLabels);
                    this.sizePopup = popupMenuHelper;
                } else {
                    this.sizePopup.setDescriptions(this.sizeLabels);
                }
                this.sizePopup.show(ScreenUtils.dp2px(this.context, 23.0f) + this.mVideoSizeMore.getMeasuredWidth());
                return;
            default:
                return;
        }
    }

    /**
     * Takes the largest width and the largest height separately, then the smaller of the two,
     * capped by the encoder limit. For example, clips 1920×1080 and 720×1280 give min(1920, 1280)
     * = 1280, which becomes 1080 under a 1080 limit.
     */
    private int getMaxSourceResolution() {
        int maxWidth = 0;
        ClipManager manager = ClipManager.getInstance(this.context);
        int maxHeight = 0;
        int i = 0;
        while (i < manager.getClipCount()) {
            MediaClip clip = manager.getClip(i);
            int width = clip.getWidth();
            int height = clip.getHeight();
            if (width > maxWidth) {
                maxWidth = width;
            }
            if (height > maxHeight) {
                maxHeight = height;
            }
            i++;
        }
        return Math.min(this.maxEncodeResolution, Math.min(maxWidth, maxHeight));
    }

    /**
     * Defaults to 1080. On Lollipop and later it reads the AVC encoder's supported width and
     * height ranges and uses the smaller upper bound. A failed query or missing capabilities keeps
     * 1080.
     */
    private static int getMaxEncodeResolution() {
        int maxEncodeResolution = 1080;
        if (AndroidUtils.isAtLeastLollipop()) {
            Pair pair = null;
            try {
                pair = CodecUtils.getCodecInfo("video/avc");
            } catch (CodecUtils.CodecQueryException e) {
                ThrowableExtension.printStackTrace(e);
            }
            if (pair == null || pair.first == null || pair.second == null) {
                LogUtils.log("VideoQualityFragment", "isSizeSupportedV21=false--info=null");
            } else {
                MediaCodecInfo.VideoCapabilities videoCapabilities = ((MediaCodecInfo.CodecCapabilities) pair.second).getVideoCapabilities();
                if (videoCapabilities == null) {
                    maxEncodeResolution = 1080;
                } else {
                    LogUtils.log("VideoQualityFragment", "width range:" + videoCapabilities.getSupportedWidths().toString() + ", height range:" + videoCapabilities.getSupportedHeights().toString());
                    int width = ((Integer) videoCapabilities.getSupportedWidths().getUpper()).intValue();
                    int height = ((Integer) videoCapabilities.getSupportedHeights().getUpper()).intValue();
                    maxEncodeResolution = Math.min(width, height);
                }
            }
        }
        return maxEncodeResolution;
    }
}
