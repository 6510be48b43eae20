/*
 * Text-editing screen that routes each button tap to a VideoTextPresenter2 built on the inherited
 * editText. The keyboard tab reopens the editor and hides mBottomChildLayout, while the font and
 * color tabs close the editor, show that layout and, after clearing the child back stack, put
 * VideoTextFontPanel or VideoTextColorPanel in it. Alignment buttons live in the inherited
 * textAlignBox, which this fragment shows on creation and hides when its view is destroyed. The
 * presenter calls back to set alignment, show the box and enable or disable the font and color
 * tabs, and EventBus delivers IndexFlagParam events that remove a text item.
 */
package com.jalralin.instashot.fragment.video;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.Layout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import butterknife.BindView;

import com.jalralin.appconfig.AppUtils;
import com.jalralin.appconfig.ReportUtils;
import com.jalralin.appconfig.ViewUtils;
import com.jalralin.baseutils.utils.LogUtils;
import com.jalralin.data.IndexFlagParam;
import com.jalralin.data.VisibleFlag;
import com.jalralin.graphicproc.utils.RectUtils;
import com.jalralin.instashot.fragment.utils.FragmentReplacer;
import com.jalralin.mvp.view.EditView;
import com.jalralin.mvp.presenter.BaseEditPresenter;
import com.jalralin.mvp.presenter2.VideoTextPresenter2;
import com.jalralin.mvp.view.TextFragmentView;
import com.video.nin.cut.face.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class VideoTextFragment extends BaseEditFragment implements
        TextFragmentView, View.OnClickListener {
    @BindView(R.id.btn_cancel)
    ImageButton mBtnCancel;
    @BindView(R.id.btn_apply)
    ImageButton mBtnApply;
    @BindView(R.id.bottom_child_layout)
    FrameLayout mBottomChildLayout;
    @BindView(R.id.text_keyboard_btn)
    ImageButton mTextKeyboardBtn;
    @BindView(R.id.text_color_btn)
    ImageButton mTextColorBtn;
    @BindView(R.id.text_font_btn)
    ImageButton mTextFontBtn;

    @Override
    protected final int getLayoutId() {
        return R.layout.fragment_edit_text_layout;
    }

    @Override
    protected final String getFragmentName() {
        return "VideoTextFragment";
    }

    @Override
    protected final boolean isPlayEnabled() {
        return false;
    }

    @Override
    protected final boolean isDragEnabled() {
        return false;
    }

    @Override
    protected final boolean isAutoRemoveSupported() {
        return true;
    }

    @Override
    public final Rect getTouchRect() {
        return RectUtils.getRect(mContext, 0);
    }

    @Override
    protected final boolean isToolbarVisible() {
        return false;
    }

    @Override
    protected final boolean isAnimated() {
        return false;
    }

    @Override
    protected final BaseEditPresenter createPresenter(EditView view) {
        return new VideoTextPresenter2((TextFragmentView) view, editText);
    }

    @Override
    protected final boolean isKeyboardAllowed() {
        return true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LogUtils.e(getFragmentName(), "onViewCreated: ");
        // Restore the presenter's state only when the fragment is being recreated; on a fresh
        // start the bundle is null.
        if (savedInstanceState != null) {
            ((VideoTextPresenter2) mPresenter).onRestoreInstanceState(savedInstanceState);
        }
        ViewUtils.setClickListener(mBtnCancel, this);
        ViewUtils.setClickListener(mBtnApply, this);
        ViewUtils.setClickListener(mTextKeyboardBtn, this);
        ViewUtils.setClickListener(mTextFontBtn, this);
        ViewUtils.setClickListener(mTextColorBtn, this);
        ViewUtils.setTint(mBtnCancel, getResources().getColor(R.color.gray_btn_color));
        ViewUtils.setTint(mBtnApply, getResources().getColor(R.color.normal_icon_color));
        // The alignment buttons are looked up inside textAlignBox rather than bound by
        // ButterKnife, and they share this fragment's onClick.
        View alignMiddleView = textAlignBox.findViewById(R.id.btn_align_middle);
        View alignLeftView = textAlignBox.findViewById(R.id.btn_align_left);
        View alignRightView = textAlignBox.findViewById(R.id.btn_align_right);
        ViewUtils.setClickListener(alignMiddleView, this);
        ViewUtils.setClickListener(alignLeftView, this);
        ViewUtils.setClickListener(alignRightView, this);

        // Start in the keyboard tab: the alignment box shown and only the keyboard icon
        // highlighted, matching what the text_keyboard_btn case sets.
        ViewUtils.setVisible(textAlignBox, true);
        ViewUtils.setImageResource(mTextKeyboardBtn, R.drawable.icon_keyboard_selected);
    }

    /**
     * EventBus calls this for each IndexFlagParam posted while this fragment is registered; the
     * event's index names the text item the presenter removes.
     */
    @Subscribe
    public void onEvent(IndexFlagParam indexFlagParam) {
        ((VideoTextPresenter2) mPresenter).removeTextItem(indexFlagParam.index);
    }

    @Override
    public void onResume() {
        super.onResume();
        AppUtils.init();
        // A new VisibleFlag is posted on every resume, so subscribers hear of it each time the
        // screen comes back to the foreground.
        VisibleFlag visibleFlag = new VisibleFlag();
        EventBus.getDefault().post(visibleFlag);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undo the setVisible from onViewCreated so the alignment box is not left showing once
        // this fragment's view is gone.
        ViewUtils.setVisible(textAlignBox, false);
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first; the switch then acts only on the ids below and
        // ignores any other.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_cancel: {
                // Both cancel and apply remove this fragment before calling the presenter; cancel
                // then runs applyAndClose, apply runs confirmAndSave.
                removeFragment(VideoTextFragment.class);
                ((VideoTextPresenter2) mPresenter).applyAndClose();
                break;
            }
            case R.id.btn_apply: {
                removeFragment(VideoTextFragment.class);
                ((VideoTextPresenter2) mPresenter).confirmAndSave();
                break;
            }

            case R.id.btn_align_middle: {
                ReportUtils.appendLog("TextAlignmentMiddle");
                LogUtils.e("TesterLog-Text", "点击字体Middle对齐按钮");
                ((VideoTextPresenter2) mPresenter).setAlignment(Layout.Alignment.ALIGN_CENTER);
                break;
            }
            // ALIGN_NORMAL and ALIGN_OPPOSITE follow the text direction, so in left-to-right text
            // they give left and right alignment; each tap is logged before the presenter is told.
            case R.id.btn_align_left: {
                ReportUtils.appendLog("TextAlignmentLeft");
                LogUtils.e("TesterLog-Text", "点击字体Left对齐");
                ((VideoTextPresenter2) mPresenter).setAlignment(Layout.Alignment.ALIGN_NORMAL);
                break;
            }
            case R.id.btn_align_right: {
                ReportUtils.appendLog("TextAlignmentRight");
                LogUtils.e("TesterLog-Text", "点击字体Right对齐");
                ((VideoTextPresenter2) mPresenter).setAlignment(Layout.Alignment.ALIGN_OPPOSITE);
                break;
            }
            case R.id.text_font_btn: {
                ((VideoTextPresenter2) mPresenter).closeEditor();
                LogUtils.e("TesterLog-Text", "点击字体样式Tab");
                ViewUtils.setVisible(mBottomChildLayout, true);
                ViewUtils.setImageResource(mTextKeyboardBtn, R.drawable.icon_keyboard);
                ViewUtils.setImageResource(mTextColorBtn, R.drawable.icon_fontstyle);
                ViewUtils.setImageResource(mTextFontBtn, R.drawable.icon_font_selected);
                // Clearing the whole child back stack first keeps the font and color panels from
                // piling up: switching from color to font leaves only the font panel.
                getChildFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                FragmentReplacer.replaceFragment(mContext, getChildFragmentManager(), VideoTextFontPanel.class);
                break;
            }
            case R.id.text_color_btn: {
                ((VideoTextPresenter2) mPresenter).closeEditor();
                LogUtils.e("TesterLog-Text", "点击改变字体颜色Tab");
                ViewUtils.setVisible(mBottomChildLayout, true);
                ViewUtils.setImageResource(mTextKeyboardBtn, R.drawable.icon_keyboard);
                ViewUtils.setImageResource(mTextColorBtn, R.drawable.icon_fontstyle_selected);
                ViewUtils.setImageResource(mTextFontBtn, R.drawable.icon_font);
                getChildFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                FragmentReplacer.replaceFragment(mContext, getChildFragmentManager(), VideoTextColorPanel.class);
                break;
            }
            case R.id.text_keyboard_btn: {
                ((VideoTextPresenter2) mPresenter).setupEditText();
                LogUtils.e(getFragmentName(), "text_keyboard_btn");
                LogUtils.e("TesterLog-Text", "点击打字键盘Tab");
                ViewUtils.setImageResource(mTextKeyboardBtn, R.drawable.icon_keyboard_selected);
                ViewUtils.setImageResource(mTextColorBtn, R.drawable.icon_fontstyle);
                ViewUtils.setImageResource(mTextFontBtn, R.drawable.icon_font);
                ViewUtils.setVisible(mBottomChildLayout, false);
                getChildFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                break;
            }
        }
    }

    /**
     * Runs applyAndClose without removing this fragment itself, unlike the cancel button; onCancel
     * routes through here.
     */
    @Override
    public final void onCancelRequested() {
        ((VideoTextPresenter2) mPresenter).applyAndClose();
    }

    /** Back leaves the project as the cancel button does. */
    @Override
    public void onCancel() {
        onCancelRequested();
    }

    @Override
    public final void setTextAlignment(int count, Layout.Alignment alignment) {
        // A count of zero or below passes null instead of the alignment: count 0 with ALIGN_CENTER
        // sends null to the alignment box.
        ViewUtils.setTextAlignment(textAlignBox, count <= 0 ? null : alignment);
    }

    @Override
    public final void showEditPanel(boolean show) {
        ViewUtils.setVisible(textAlignBox, show);
    }

    @Override
    public final void setTextColorEnabled(boolean enabled) {
        // Disabling drops the click listener, so taps do nothing, and dims the button to alpha 51,
        // against 255 when enabled.
        ViewUtils.setClickListener(mTextColorBtn, enabled ? this : null);
        ViewUtils.setAlpha(mTextColorBtn, enabled ? 255 : 51);
    }

    @Override
    public final void setTextFontEnabled(boolean enabled) {
        // Same pattern for the font tab: no listener and alpha 51 when disabled, this fragment and
        // 255 when enabled.
        ViewUtils.setClickListener(mTextFontBtn, enabled ? this : null);
        ViewUtils.setAlpha(mTextFontBtn, enabled ? 255 : 51);
    }
}
