/*
 * Runs the clip-arrangement screen: a horizontal RecyclerView of clips that can be selected,
 * dragged, moved and swiped away, plus clip buttons and a volume control that belong to the
 * activity's layout and are looked up and wired in onViewCreated. User actions go to a
 * VideoSwapPresenter, which calls back through the IVideoSwapView methods here to change the
 * adapter, the selection, the scroll position and the volume display. The adapter's selected
 * position is the shared state that volume, swipe, move and dismiss actions read. clipAdapter is
 * null until showClips runs, and volumeSeekBar and volumeIcon are null until onViewCreated, so the
 * methods that use them need those calls first.
 */
package com.jalralin.instashot.fragment.video;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;

import com.jalralin.appconfig.EditStateManager;
import com.jalralin.appconfig.ScreenUtils;
import com.jalralin.appconfig.ViewUtils;
import com.jalralin.baseutils.utils.LogUtils;
import com.jalralin.instashot.adapter.VideoSwapAdapter;
import com.jalralin.instashot.common.ClipManager;
import com.jalralin.instashot.common.MediaClip;

import com.jalralin.instashot.data.MediaItem;
import com.jalralin.instashot.filter.ui.SeekBarWithTextView;
import com.jalralin.instashot.widget.CommonPopupWindow;
import com.jalralin.instashot.widget.WidgetManager;
import com.jalralin.mvp.view.EditView;
import com.jalralin.mvp.presenter.BaseEditPresenter;
import com.jalralin.mvp.presenter2.VideoSwapPresenter;
import com.jalralin.mvp.view.IVideoEditView;
import com.jalralin.mvp.view.IVideoSwapView;
import com.jalralin.recycler.ItemTouchSupport;
import com.jalralin.recycler.OnStartDragListener;
import com.jalralin.recycler.SimpleClipCallback;
import com.video.nin.cut.face.R;

import java.util.ArrayList;
import java.util.List;

public class VideoSwapFragment extends BaseEditFragment implements SeekBar.OnSeekBarChangeListener, ItemTouchSupport.OnItemSwipedListener, ItemTouchSupport.OnItemMovedListener, OnStartDragListener, IVideoSwapView {
    @BindView(R.id.edit_clip_layout)
    View mEditClipLayout;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    /**
     * The seven clip buttons, refilled in onViewCreated; their visible members set
     * visibleButtonCount and every one of them gets the same computed width.
     */
    private List<View> clipButtons = new ArrayList<>();
    private ImageView volumeIcon;
    private ItemTouchHelper itemTouchHelper;
    private SeekBarWithTextView volumeSeekBar;
    private View middleLayout;
    private VideoSwapAdapter clipAdapter;
    /**
     * Reset to zero before counting in onViewCreated, so a recreated view does not add to the old
     * count.
     */
    private int visibleButtonCount;
    /**
     * Built on the first apply-to-all click and kept, so later clicks only show or dismiss it.
     */
    CommonPopupWindow applyToAllPopup;
    ViewGroup editLayout;

    /**
     * Screen width less 50 dp, set in onViewCreated; the base for every button width.
     */
    int editLayoutWidth;

    @Override
    protected String getName() {
        return "VideoSwapFragment";
    }

    @Override
    protected boolean isBackEnabled() {
        return false;
    }

    @Override
    protected boolean isSwipeEnabled() {
        return true;
    }

    @Override
    protected boolean hasToolbar() {
        return true;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only changes made by the user are sent to the presenter for the selected clip, while the
        // icon follows every change and shows the off icon only at exactly 0.
        if (fromUser) {
            ((VideoSwapPresenter) mPresenter).applyClipVolume(progress, clipAdapter.getSelectedPosition(), true);
        }

        volumeIcon.setImageResource( progress == 0?R.drawable.icon_volume_off:R.drawable.icon_volume);
    }

    /**
     * Editing is locked when a drag on the volume bar starts and unlocked when it ends, so the two
     * calls come in pairs.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        ((VideoSwapPresenter) mPresenter).lockEditing();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        ((VideoSwapPresenter) mPresenter).unlockEditing();
    }

    @Override
    public void setDeleteEnabled(boolean enabled) {
        // The delete button lives in the activity's layout, and disabling it hides it rather than
        // greying it.
        ViewUtils.setVisible(activity.findViewById(R.id.btn_delete), enabled);
    }

    @Override
    public int getSelectedIndex() {
        return clipAdapter.getSelectedPosition();
    }

    @Override
    public void showClips(List<MediaItem> clips) {
        // Each call builds a new adapter and a new ItemTouchHelper on a SimpleClipCallback over
        // it, so calling again replaces the list shown.
        clipAdapter = new VideoSwapAdapter(clips, this, this);
        SimpleClipCallback mSimpleClipCallback = new SimpleClipCallback(clipAdapter);
        itemTouchHelper = new ItemTouchHelper(mSimpleClipCallback);
        itemTouchHelper.attachToRecyclerView(mRecyclerView);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // The first selection comes from the fragment arguments under Key.Selected.Clip.Index, and
        // is 0 when there are no arguments or no such key.
        int selectIndex = getArguments() != null ? getArguments().getInt("Key.Selected.Clip.Index", 0) : 0;
        clipAdapter.setSelectedPosition(selectIndex);

        mRecyclerView.setAdapter(clipAdapter);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // The selected clip is placed half a screen less 36 dp from the start: on a 1080 px screen
        // where 36 dp is 108 px the offset is 540 − 108 = 432 px.
        mLayoutManager.scrollToPositionWithOffset(selectIndex, ScreenUtils.getScreenWidth(mContext) / 2 - ScreenUtils.dpToPx(mContext, 36.0f));

        // The swipe and move listeners added here are removed by the detach call in onDestroyView.
        ItemTouchSupport.attach(mRecyclerView).setOnItemSwipedListener(this).setOnItemMovedListener(this);
    }


    @Override
    public void clearSelection() {
        clipAdapter.clearSelection();
    }

    @Override
    public void selectAll() {
        clipAdapter.selectAll();
    }

    @Override
    public void refreshClips() {
        mRecyclerView.requestLayout();
    }

    @Override
    public void refreshVolume() {
        // The presenter's getClipSpeed value for the selected clip is scaled by 100 and truncated,
        // so 0.5 becomes 50 on the bar.
        int progress = (int) (((VideoSwapPresenter) mPresenter).getClipSpeed(clipAdapter.getSelectedPosition())*100.0F);
        volumeSeekBar.setValue(progress);
        volumeIcon.setImageResource(progress == 0?R.drawable.icon_volume_off:R.drawable.icon_volume);
    }

    @Override
    public void setVolumeEnabled(boolean enabled) {
        volumeSeekBar.setTouchEnabled(enabled);
    }

    @Override
    protected BaseEditPresenter createPresenter(EditView editView) {
        return new VideoSwapPresenter((IVideoSwapView) editView);
    }

    /**
     * A swipe and a move both call onItemClick with the current selection and the target position.
     */
    @Override
    public void onItemSwiped(int position) {
        ((VideoSwapPresenter) mPresenter).onItemClick(clipAdapter.getSelectedPosition(), position);
    }

    @Override
    public boolean onItemMoved(int targetPosition) {
        ((VideoSwapPresenter) mPresenter).onItemClick(clipAdapter.getSelectedPosition(), targetPosition);
        return true;
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder mViewHolder) {
        // Uses the helper made in showClips, so a drag can only start after the clips are shown.
        itemTouchHelper.startDrag(mViewHolder);
    }

    @Override
    public void onItemDismissed(int position) {
        // The dismissed position is selected before the delete call, so the selection points at
        // that clip when the presenter deletes.
        selectClip(position);
        ((VideoSwapPresenter) mPresenter).onClickBtnDelete();
    }

    @Override
    public void swapClips(int fromPosition, int toPosition) {
        ((VideoSwapPresenter) mPresenter).moveClip(fromPosition, toPosition);
    }

    @Override
    public void selectClip(int indexSelectedClip) {
        clipAdapter.setSelectedPosition(indexSelectedClip);
    }

    /**
     * Puts the selected clip where showClips puts it, half the screen width less 36 dp from the
     * start of the strip.
     */
    @Override
    public void scrollToSelected() {
        ((LinearLayoutManager) mRecyclerView.getLayoutManager()).scrollToPositionWithOffset(getSelectedIndex(),
                ScreenUtils.getScreenWidth(mContext) / 2 - ScreenUtils.dpToPx(mContext, 36.0f));
    }

    @Override
    public void removeItem(int index) {
        clipAdapter.removeItem(index);
    }

    @Override
    public void insertItem(int index, MediaClip clip) {
        // The display item holds only the display name of the clip's path and its trim start and
        // end.
        MediaItem item = new MediaItem(ScreenUtils.toDisplayName(clip.getPath()), 1);
        item.setTrimStart(clip.getTrimStart());
        item.setTrimEnd(clip.getTrimEnd());
        clipAdapter.insertItem(index, item);
    }

    @Override
    public void moveItem(int fromPosition, int toPosition) {
        clipAdapter.moveItem(fromPosition, toPosition);
    }

    /**
     * The clips seek bar of the edit screen takes the clips again, in their new order and volume,
     * and the edit screen's total shows their new length.
     */
    @Override
    public void notifyClipsChanged() {
        WidgetManager.getInstance().refresh();
        ((IVideoEditView) activity).setClipsDurationText(
                ScreenUtils.formatTime(ClipManager.getInstance(activity).getTotalDuration()));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_swap_clip_layout;
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);

        editLayout = (ViewGroup) activity.findViewById(R.id.swap_edit_layout);
        // The edit layout's width is changed through its layout params, which take effect when set
        // back on the view.
        ViewGroup.LayoutParams p = editLayout.getLayoutParams();
        
        // On a 1080 px screen where 50 dp is 150 px this gives 930 px.
        editLayoutWidth = ScreenUtils.getScreenWidth(mContext) - ScreenUtils.dpToPx(mContext, 50.0f);
        p.width = editLayoutWidth;
        editLayout.setLayoutParams(p);
        View rotate = activity.findViewById(R.id.btn_rotate);
        View flip = activity.findViewById(R.id.btn_flip);
        View trim = activity.findViewById(R.id.btn_trim);
        View copy = activity.findViewById(R.id.btn_copy);
        View crop = activity.findViewById(R.id.btn_crop);
        View delete = activity.findViewById(R.id.btn_delete);
        View speed = activity.findViewById(R.id.btn_speed);
        View volumeLayout = activity.findViewById(R.id.btn_volume_apply_to_all_layout);
        View surfaceView = activity.findViewById(R.id.surfaceView_layout);

        ImageView volumeApplyAll = (ImageView) activity.findViewById(R.id.volume_apply_to_all);
        volumeIcon = (ImageView) activity.findViewById(R.id.icon_volume);
        View volumeSeekLayout = activity.findViewById(R.id.btn_volume_layout);
        ImageView cropImg = (ImageView) activity.findViewById(R.id.icon_crop);
        TextView trimText = (TextView) trim.findViewById(R.id.text_trim);
        TextView rotateText = (TextView) rotate.findViewById(R.id.text_rotate);
        TextView flipText = (TextView) flip.findViewById(R.id.text_flip);
        TextView copyText = (TextView) copy.findViewById(R.id.text_copy);
        TextView cropText = (TextView) crop.findViewById(R.id.text_crop);
        TextView deleteText = (TextView) delete.findViewById(R.id.text_delete);
        TextView speedText = (TextView) speed.findViewById(R.id.text_speed);

        // The seven button labels share one text style.
        ScreenUtils.applyLabelStyle(trimText, mContext);
        ScreenUtils.applyLabelStyle(copyText, mContext);
        ScreenUtils.applyLabelStyle(cropText, mContext);
        ScreenUtils.applyLabelStyle(deleteText, mContext);
        ScreenUtils.applyLabelStyle(rotateText, mContext);
        ScreenUtils.applyLabelStyle(flipText, mContext);
        ScreenUtils.applyLabelStyle(speedText, mContext);

        ImageView trimImg = (ImageView) trim.findViewById(R.id.icon_trim);
        ImageView speedImg = (ImageView) speed.findViewById(R.id.icon_speed);
        ImageView copyImg = (ImageView) copy.findViewById(R.id.icon_copy);
        ImageView flipImg = (ImageView) flip.findViewById(R.id.icon_flip);
        ImageView rotateImg = (ImageView) rotate.findViewById(R.id.icon_rotate);
        ImageView deleteImg = (ImageView) delete.findViewById(R.id.icon_delete);

        // All clip icons, the apply-to-all icon and the volume icon are tinted black.
        ViewUtils.setColorFilter(trimImg,Color.BLACK);
        ViewUtils.setColorFilter(speedImg,Color.BLACK);
        ViewUtils.setColorFilter(cropImg,Color.BLACK);
        ViewUtils.setColorFilter(copyImg,Color.BLACK);
        ViewUtils.setColorFilter(flipImg,Color.BLACK);
        ViewUtils.setColorFilter(rotateImg,Color.BLACK);
        ViewUtils.setColorFilter(deleteImg,Color.BLACK);
        ViewUtils.setColorFilter(volumeApplyAll,Color.BLACK);
        ViewUtils.setColorFilter(volumeIcon,Color.BLACK);

        middleLayout = activity.findViewById(R.id.middle_layout);
        volumeSeekBar = (SeekBarWithTextView) activity.findViewById(R.id.seekbar_volume);
        // The listener set here is cleared in onDestroyView.
        volumeSeekBar.setChangeListener(this);

        // One listener serves every button and layout below and picks its action by view id; an id
        // with no case does nothing.
        View.OnClickListener l1 = view -> {
            switch (view.getId()){
                case R.id.btn_copy:
                    LogUtils.e("VideoSwapFragment","clickBtnCopy");
                    ((VideoSwapPresenter) mPresenter).onClickBtnDuplicate();
                    break;
                case R.id.btn_crop:
                    LogUtils.e("VideoSwapFragment","clickBtnCrop");
                    ((VideoSwapPresenter) mPresenter).onClickBtnCrop();
                    break;

                case R.id.btn_delete:
                    LogUtils.e("VideoSwapFragment","clickBtnDelete");
                    ((VideoSwapPresenter) mPresenter).onClickBtnDelete();
                    break;
                case R.id.btn_flip:
                    LogUtils.e("VideoSwapFragment","clickBtnFlip");
                    ((VideoSwapPresenter) mPresenter).flipClip();
                    break;
                case R.id.btn_rotate:
                    LogUtils.e("VideoSwapFragment","clickBtnRotate");
                    ((VideoSwapPresenter) mPresenter).rotateClip();
                    break;
                case R.id.btn_speed:
                    LogUtils.e("VideoSwapFragment","clickBtnSpeed");
                    ((VideoSwapPresenter) mPresenter).onClickBtnSpeed();
                    break;
                case R.id.btn_trim:
                    LogUtils.e("VideoSwapFragment","clickBtnTrim");
                    ((VideoSwapPresenter) mPresenter).onClickBtnTrim();
                    break;
                case R.id.btn_volume_apply_to_all_layout:
                    LogUtils.e("VideoSwapFragment","clickVolumeApplyToAll");
                    if (applyToAllPopup == null) {
                        View contentView = LayoutInflater.from(activity).inflate(R.layout.popup_apply_to_all_layout, null);
                        // Measuring with 0, 0 (unspecified) gives the content its natural size
                        // before the popup is shown for the first time.
                        contentView.measure(0, 0);

                        TextView textView = (TextView) contentView.findViewById(R.id.applyAllTextView);
                        ImageView imageView = (ImageView) contentView.findViewById(R.id.applyAllImageView);
                        ScreenUtils.applyPopupTextStyle(textView, mContext);
                        imageView.setImageResource(R.drawable.icon_volume);
                        ViewUtils.setColorFilter(imageView,activity.getResources().getColor(R.color.apply_all_icon_color));
                        applyToAllPopup = new CommonPopupWindow.Builder(activity).setContentView(contentView)
                                .setAnimationStyle(R.style.volume_popup_window_anim_style).build();
                        // A click on the popup content goes to a VideoSwapGuideClickListener
                        // holding this fragment.
                        contentView.setOnClickListener(new VideoSwapGuideClickListener(this));
                    }

                    // Each click toggles the popup, and every time it is shown a new
                    // VideoSwapLayoutListener is added for its content view.
                    if (applyToAllPopup.isShowing()) {
                        applyToAllPopup.dismiss();

                    } else {
                        View contentView = applyToAllPopup.getPopupWindow().getContentView();
                        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new VideoSwapLayoutListener(this,contentView));
                        applyToAllPopup.show(editLayout);
                    }

                    break;
                case R.id.btn_volume_layout:
                    LogUtils.e("VideoSwapFragment","btn_volume_layout");
                    // The button toggles between mute and full volume: 0 goes to 100 and any other
                    // value goes to 0. The bar and icon change only when the presenter returns
                    // true, but the widget is refreshed either way.
                    if(volumeSeekBar.getValue()==0){

                        if(((VideoSwapPresenter) mPresenter).applyClipVolume(100,clipAdapter.getSelectedPosition(),false)){
                            volumeSeekBar.setValue(100);
                            volumeIcon.setImageResource(R.drawable.icon_volume);
                        }

                    }else {

                        if(((VideoSwapPresenter) mPresenter).applyClipVolume(0,clipAdapter.getSelectedPosition(),false)){
                            volumeSeekBar.setValue(0);
                            volumeIcon.setImageResource(R.drawable.icon_volume_off);
                        }
                    }
                    WidgetManager.getInstance().refresh();
                    break;
                case R.id.edit_clip_layout:
                    LogUtils.e("VideoSwapFragment","clickEditClipLayout");
                    // A click on the edit area, the middle layout or the preview calls
                    // onFragmentSwitched, which here also cancels editing in the presenter.
                    onFragmentSwitched(VideoSwapFragment.class);
                    break;
                case R.id.middle_layout:
                    onFragmentSwitched(VideoSwapFragment.class);
                    break;
                case R.id.surfaceView_layout:
                    onFragmentSwitched(VideoSwapFragment.class);
                    break;

            }
        };

        ViewUtils.setOnClickListener(mEditClipLayout, l1);
        ViewUtils.setOnClickListener(rotate, l1);
        ViewUtils.setOnClickListener(flip, l1);
        ViewUtils.setOnClickListener(trim, l1);
        ViewUtils.setOnClickListener(copy, l1);
        ViewUtils.setOnClickListener(crop, l1);
        ViewUtils.setOnClickListener(delete, l1);
        ViewUtils.setOnClickListener(speed, l1);
        ViewUtils.setOnClickListener(volumeSeekLayout, l1);
        ViewUtils.setOnClickListener(surfaceView, l1);
        ViewUtils.setOnClickListener(middleLayout, l1);
        ViewUtils.setOnClickListener(volumeLayout,l1);

        // Delete is shown only when there are at least two clips.
        setDeleteEnabled(((VideoSwapPresenter) mPresenter).getItemCount() > 1);

        // The list and count are rebuilt on each view creation so a recreated view starts from
        // empty.
        clipButtons.clear();
        visibleButtonCount = 0;
        clipButtons.add(copy);
        clipButtons.add(delete);
        clipButtons.add(flip);
        clipButtons.add(rotate);
        clipButtons.add(speed);
        clipButtons.add(trim);
        clipButtons.add(crop);

        Context cxt = mContext;
        List<View> clipButtons = this.clipButtons;

        // Share the edit layout width among the visible clip buttons.
        int btnWidth = editLayoutWidth - ScreenUtils.dpToPx(cxt,24.0F);
        for (View v1 : clipButtons) {
            if (v1.getVisibility() == View.VISIBLE) {
                visibleButtonCount++;
            }
        }


        // btnWidth and the 48 dp size are ints, so the division truncates before the float is
        // made: with 3 px per dp on a 1080 px screen, btnWidth is 930 − 72 = 858 px and 858 / 144
        // gives 5.
        float ratio = btnWidth / ScreenUtils.dpToPx(cxt, 48.0f);
        int i;
        // Up to ratio + 1 visible buttons share btnWidth evenly: with ratio 5, five buttons get
        // 858 / 5 = 171 px and six get 858 / 6 = 143 px.
        if (visibleButtonCount <= ratio) {
            i = btnWidth / visibleButtonCount;
        } else if(ratio <= visibleButtonCount && visibleButtonCount <= 1.0f+ratio){
            i = btnWidth / visibleButtonCount;
        }else {
            // With more buttons each gets room for ratio + 0.5 buttons, so the row scrolls with a
            // half button showing: seven buttons get (930 − 36) / 5.5 = 162 px.
            i = (int) ((editLayoutWidth - ScreenUtils.dpToPx(cxt, 12.0f)) / (ratio + 0.5f));
        }

        // Hidden buttons get the width too, since the loop does not check visibility.
        for (View view : clipButtons) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
            layoutParams.width = i;
            view.setLayoutParams(layoutParams);
        }
        // The volume control and the apply-to-all control get the same width as the clip buttons.
        ViewGroup volume = (ViewGroup) activity.findViewById(R.id.btn_volume_layout);
        ViewGroup.LayoutParams param = volume.getLayoutParams();
        param.width = i;
        volume.setLayoutParams(param);

        ViewGroup applyToAll = (ViewGroup) activity.findViewById(R.id.btn_volume_apply_to_all_layout);
        ViewGroup.LayoutParams params = applyToAll.getLayoutParams();
        params.width = i;
        applyToAll.setLayoutParams(params);

        // With one clip the apply-to-all control is hidden and the seek bar keeps an end margin of
        // half a button width instead.
        boolean multipleClips = ((VideoSwapPresenter) mPresenter).getItemCount() > 1;
        ViewUtils.setVisible(activity.findViewById(R.id.btn_volume_apply_to_all_layout),multipleClips);
        RelativeLayout.LayoutParams seekBarParam = (RelativeLayout.LayoutParams) volumeSeekBar.getLayoutParams();
        seekBarParam.setMarginEnd(multipleClips ? 0 : i / 2);
        volumeSeekBar.setLayoutParams(seekBarParam);
    }

    @Override
    public Rect getPopupBounds() {
        return ViewUtils.getBoundsRect(mContext, false, true, ((float) 131));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The touch support added in showClips is detached before the shared edit state is
        // released.
        ItemTouchSupport.detach(mRecyclerView);
        EditStateManager.getInstance().release();

        // The middle layout belongs to the activity and outlives this view, so its listener and
        // clickability are cleared to stop clicks reaching this fragment.
        if (middleLayout != null) {
            ViewUtils.setOnClickListener(middleLayout, (View.OnClickListener) null);
            middleLayout.setClickable(false);
        }
        volumeSeekBar.setChangeListener(null);
    }

    @Override
    public void onFragmentSwitched(Class cls) {
        // The base switching runs first, then any edit in progress is cancelled.
        super.onFragmentSwitched(cls);
        ((VideoSwapPresenter) mPresenter).cancelEditing();
    }

    /**
     * Sends the bar value as a fraction, so 80 becomes 0.8, then dismisses the popup, which must
     * already exist since there is no null check.
     */
    final void applyVolume(){
        ((VideoSwapPresenter) mPresenter).applyVolume( ((float) volumeSeekBar.getValue()) /100.0f);

        applyToAllPopup.dismiss();

    }
}
