/*
 * Builds the dialog where the user types a custom output size between 120 and 1080. onViewCreated
 * reads the recommended size, bitrate and base dimensions from its arguments, pre-fills and
 * selects the field, and opens the keyboard. The TextWatcher parses each edit and hands it to
 * updateSizeHint, which checks the range, enables or disables OK, and shows an estimated file
 * size. When the view is destroyed the keyboard is hidden; unless markSaved has set mSaved, an
 * EventBus request reopens ChooseVideoQualityDialogFragment.
 */
package com.jalralin.instashot.fragment.video;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.jalralin.appconfig.AppUtils;
import com.jalralin.appconfig.ScreenUtils;
import com.jalralin.baseutils.utils.LogUtils;
import com.jalralin.data.FragmentRequest;
import com.jalralin.instashot.common.ClipManager;
import com.jalralin.instashot.fragment.base.BaseFragment;
import com.jalralin.appconfig.Analytics;
import com.jalralin.mvp.presenter2.VideoEditView;
import com.jalralin.mvp.view.VideoView;
import com.video.nin.cut.face.R;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import org.greenrobot.eventbus.EventBus;

public class CustomVideoSizeDialogFragment extends BaseFragment implements TextWatcher {
    @BindView(R.id.edit_text_video_size)
    EditText mVideoSizeEditText;
    @BindView(R.id.video_size_range_hint)
    TextView mVideoSizeRangeHint;
    @BindView(R.id.text_video_file_size)
    TextView mTextVideoFileSize;
    @BindView(R.id.btn_ok)
    Button mBtnOk;
    @BindView(R.id.btn_cancel)
    Button mBtnCancel;
    private int mRecommendedSize;
    int mCurrentSize;
    int mVideoBitRate;
    int mBaseWidth;
    int mBaseHeight;
    /**
     * False until markSaved runs; onDestroyView reads it to decide whether to go back to the
     * quality chooser.
     */
    boolean mSaved;
    private VideoEditView mVideoPresenter;
    private ClipManager mVideoInfo;

    /**
     * Sets mSaved so onDestroyView does not reopen the quality chooser; it always returns true.
     */
    static boolean markSaved(CustomVideoSizeDialogFragment fragment) {
        fragment.mSaved = true;
        return true;
    }

    @Override
    protected final int getLayoutId() {
        return com.video.nin.cut.face.R.layout.custom_video_size_dialog;
    }

    @Override
    public final String getFragmentTag() {
        return "CustomVideoSizeDialogFragment";
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mVideoInfo = ClipManager.getInstance(context);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without arguments every field stays 0, so the field shows "0" and updateSizeHint(0)
        // leaves OK disabled; a missing size key alone falls back to 720.
        if (getArguments() != null) {
            mRecommendedSize = getArguments().getInt("RecommandedVideoSize", 720);
            mVideoBitRate = getArguments().getInt("mVideoBitRate", 0);
            mBaseWidth = getArguments().getInt("BaseVideoWidth", 0);
            mBaseHeight = getArguments().getInt("BaseVideoHeight", 0);
            mCurrentSize = mRecommendedSize;
        }

        mVideoPresenter = ((VideoView) activity.findViewById(com.video.nin.cut.face.R.id.video_player)).getVideoEditView();

        LogUtils.e("TesterLog-Save", "显示自定义视频保存大小对话框");
        mVideoSizeRangeHint.setText("120P - 1080P");

        Dialog dialog = getDialog();
        InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // A window with these flags cannot take focus or the soft keyboard, so they are cleared
        // before requesting the keyboard.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        mVideoSizeEditText.setText(String.valueOf(mRecommendedSize));
        mVideoSizeEditText.requestFocus();
        // Selecting the pre-filled value lets the first keystroke replace it.
        mVideoSizeEditText.selectAll();
        // Added after setText so pre-filling does not trigger onTextChanged.
        mVideoSizeEditText.addTextChangedListener(this);
        // Show keyboard
        inputManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);

        // This first enable is re-evaluated by updateSizeHint at the end of this method, so OK
        // ends up enabled only for a size in range.
        updateOkButton(true);

        // Reset on each view creation so a saved flag from an earlier view cannot stop the chooser
        // from reopening.
        mSaved = false;
        mBtnOk.setOnClickListener(new CustomVideoSizeOkListener(this, inputManager));
        ScreenUtils.applyButtonStyle(mBtnCancel, activity);
        mBtnCancel.setOnClickListener(new CustomVideoSizeCancelListener(this));

        updateSizeHint(mCurrentSize);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mVideoPresenter.saveState();
        mVideoSizeEditText.clearFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mVideoSizeEditText.getWindowToken(), 0);

        // Closing without saving, for example through cancel, sends the user back to the quality
        // list.
        if (!mSaved) {
            AppUtils.init();
            EventBus.getDefault().post(new FragmentRequest(ChooseVideoQualityDialogFragment.class,
                    null,  true));
        }
    }

    @Override
    public final void onHide() {
        super.onHide();
        LogUtils.e("TesterLog-Save", "关闭自定义视频保存大小对话框");
        Analytics.onScreenHide(getFragmentTag());
    }

    @Override
    public final void onShow(FragmentManager fragmentManager) {
        super.onShow(fragmentManager);
        LogUtils.e("TesterLog-Save", "显示自定义视频保存大小对话框");
        Analytics.onScreenShow(getFragmentTag());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String sizeString = s.toString();
        // Empty or non-numeric text throws NumberFormatException and leaves size at 0, which
        // updateSizeHint treats as out of range.
        int size = 0;
        try {
            size = Integer.parseInt(sizeString, 10);
        } catch (NumberFormatException e) {
            ThrowableExtension.printStackTrace(e);
        }

        updateSizeHint(size);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    private void updateSizeHint(int size) {
        // Both bounds are inclusive: 120 and 1080 pass, 119 and 1081 disable OK and hide the
        // estimate.
        boolean enabled = size <= 1080 && size >= 120;
        updateOkButton(enabled);

        if (!enabled) {
            mTextVideoFileSize.setVisibility(View.INVISIBLE);
        } else {
            // Uses the size after ScreenUtils.roundSize, so the estimate can differ from the typed
            // value; the formula then matches ChooseVideoQualityDialogFragment.setupQualityOption.
            float ratio = ScreenUtils.roundSize((double) size) / 640.0F;

            float sizeInM = mVideoBitRate * ratio * ratio + 128;
            float duration = mVideoInfo.getTotalDuration() / 1000L;
            sizeInM = duration * 0.001f * sizeInM * 0.001f / 8;

            mTextVideoFileSize.setText(String.format("%.1fM", sizeInM));
            mTextVideoFileSize.setVisibility(View.VISIBLE);
        }
    }

    private void updateOkButton(boolean enabled) {
        // Sets clickable as well as enabled, and picks the color from the enabled or disabled
        // color resource.
        mBtnOk.setClickable(enabled);
        mBtnOk.setEnabled(enabled);
        if (enabled) {
            mBtnOk.setTextColor(getResources().getColor(R.color.custom_size_ok_enabled_color));
        } else {
            mBtnOk.setTextColor(getResources().getColor(R.color.custom_size_ok_disabled_color));
        }
    }
}
