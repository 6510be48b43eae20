/*
 * Shows the emoji panel, a ViewPager of emoji pages whose tab icons are tinted to mark the current
 * page. Choosing an emoji inserts it through VideoTextPresenter, which shares the base fragment's
 * editText, and records it as recent. The page index is kept in the preference
 * "emojiSelectedPosition": it is read on start (default 1) and written when apply is pressed.
 * Cancel and back both call cancelText, and IndexFlagParam events add an emoji item at the index
 * they carry.
 */
package com.jalralin.instashot.fragment.video;

import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.BindView;

import com.jalralin.appconfig.ViewUtils;
import com.jalralin.baseutils.utils.LogUtils;
import com.jalralin.data.IndexFlagParam;
import com.jalralin.instashot.emoji.EmojiAdapter;
import com.jalralin.instashot.emoji.EmojiResources;
import com.jalralin.instashot.emoji.EmojiUtils;
import com.jalralin.instashot.data.PreferenceUtils;
import com.jalralin.instashot.widget.CustomTabLayout;
import com.jalralin.mvp.presenter2.VideoTextPresenter;
import com.jalralin.mvp.view.EmojiView;
import com.video.nin.cut.face.R;

import org.greenrobot.eventbus.Subscribe;

public class VideoEmojiFragment extends BaseEditFragment<EmojiView, VideoTextPresenter> implements
        View.OnClickListener, EmojiAdapter.OnEmojiSelectListener, EmojiView {

    @BindView(R.id.fab_delete_emoji)
    ImageView mBtnDelete;

    @BindView(R.id.btn_apply)
    ImageButton mBtnApply;

    @BindView(R.id.emoji_viewpager)
    ViewPager mEmojiVp;

    @BindView(R.id.emoji_tab_layout)
    CustomTabLayout mEmojiTl;
    /**
     * This page index is restored from preferences on start and saved back to them when apply is
     * pressed.
     */
    int selectedPosition;

    @Override
    protected String getFragmentName() {
        return "VideoEmojiFragment";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_edit_emoji_layout;
    }

    @Override
    protected VideoTextPresenter createPresenter(EmojiView view) {
        return new VideoTextPresenter(view, editText);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LogUtils.e("VideoEmojiFragment", "onViewCreated: ");

        // Presenter state is restored before any views are wired, and only when a saved bundle
        // exists.
        if (savedInstanceState != null) {
            mPresenter.onRestoreInstanceState(savedInstanceState);
        }

        ViewUtils.setClickListener(mBtnApply, this);
        ViewUtils.setClickListener(mBtnDelete, this);
        ViewUtils.setTint(mBtnApply, getResources().getColor(R.color.normal_icon_color));

        EmojiAdapter emojiAdapter = new EmojiAdapter(activity);
        emojiAdapter.setOnEmojiSelectListener(this);
        mEmojiVp.setAdapter(emojiAdapter);

        // The tabs are built from the pager before selectEmojiTab runs, so getTabAt can find them.
        mEmojiTl.setupWithViewPager(mEmojiVp);
        selectedPosition = PreferenceUtils.getPreferences(context)
                .getInt("emojiSelectedPosition", 1);  // init at position 1
        // If nothing has been saved, the pager opens on page 1.
        mEmojiVp.setCurrentItem(selectedPosition);
        selectEmojiTab(selectedPosition);

        // The page listener is added after the first setCurrentItem, so that initial selection
        // does not trigger it.
        mEmojiVp.addOnPageChangeListener(new EmojiPageChangeListener(this, emojiAdapter));
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        LogUtils.e("VideoEmojiFragment", "onDestroyView: ");
        super.onDestroyView();
        // textAlignBox is hidden after the base teardown, and setEditingEnabled is the only other
        // place here that changes its visibility.
        ViewUtils.setVisible(textAlignBox, false);
    }

    @Override
    public Rect getPreviewRect() {
        return ViewUtils.getRect(context, false, false, 275);
    }

    @Override
    protected boolean hasBottomBar() {
        return true;
    }

    @Override
    protected boolean isToolbarHidden() {
        return false;
    }

    @Override
    protected boolean isTitleHidden() {
        return false;
    }

    @Override
    protected boolean hasToolbar() {
        return false;
    }

    @Subscribe
    public void onEvent(IndexFlagParam flag) {
        // The emoji item is added at the index carried by the event.
        mPresenter.addEmojiItem(flag.index);
    }

    void selectEmojiTab(int position) {
        // Every icon is tinted: the one at position gets the selected color and all others the
        // normal color. Example: position 1 highlights icon 1 only, and indexes with no tab get
        // null and are skipped.
        int[] tabIcons = EmojiResources.icons;
        for (int i = 0; i < tabIcons.length; i++) {
            Drawable drawable = getResources().getDrawable(tabIcons[i]);
            drawable.setColorFilter(getResources().getColor(i == position ?
                    R.color.emoji_tab_selected_color : R.color.emoji_tab_normal_color), PorterDuff.Mode.SRC_ATOP);
            CustomTabLayout.Tab tab = mEmojiTl.getTabAt(i);
            if (tab != null) {
                tab.setIcon(drawable);
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_apply:
                // On apply, this calls startActivity first, then stores the current page, then
                // applies the text through the presenter.
                startActivity(VideoEmojiFragment.class);
                PreferenceUtils.getPreferences(context).edit()
                        .putInt("emojiSelectedPosition", selectedPosition).apply();
                mPresenter.applyText();
                break;
            case R.id.fab_delete_emoji:
                // The delete button asks the presenter to remove text items that are empty.
                mPresenter.removeEmptyTextItems();
                break;
        }
    }

    @Override
    protected boolean isFullScreen() {
        return true;
    }

    @Override
    public void onEmojiSelected(final String emoji) {
        mPresenter.insertEmoji(emoji);
        // The emoji is saved to the recent list after it has been inserted into the text.
        EmojiUtils.saveRecent(context, emoji);
    }

    @Override
    public void setEditingEnabled(boolean enabled) {
        ViewUtils.setVisible(textAlignBox, enabled);
    }

    @Override
    public void cancelEdit() {
        mPresenter.cancelText();
    }

    /** Back leaves the project as the panel's cancel does. */
    @Override
    public void onCancel() {
        cancelEdit();
    }

    @Override
    protected boolean isSaveEnabled() {
        return false;
    }
}
