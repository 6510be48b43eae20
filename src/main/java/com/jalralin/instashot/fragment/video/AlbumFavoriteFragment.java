/*
 * Shows the user's favorite tracks in a list, with a bottom panel for the selected track and an
 * optional banner ad. The fragment is the view half of an AlbumDetailsPresenter2: the presenter
 * pushes the list, selection, play state, download progress and favorite changes in through the
 * AlbumFavoriteView callbacks. Clicks on the panel's buttons go back to the presenter for the
 * track the adapter has selected. Subscribed marker events drive closing the screen, the
 * rewarded-ad flow and the banner's release. The needRefresh flag links the rewarded-ad events so
 * that a rewarded ad can re-run the click on the selected track.
 */
package com.jalralin.instashot.fragment.video;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.widget.TextViewCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jalralin.advertisement.BannerAdLayout;
import com.jalralin.ads.AdSwitchChecker;
import com.jalralin.baseutils.utils.DimensionUtils;
import com.jalralin.baseutils.utils.LogUtils;
import com.jalralin.baseutils.utils.StringUtils;
import com.jalralin.data.BlankMarker;
import com.jalralin.data.EmptyMarker;
import com.jalralin.data.PlainMarker;
import com.jalralin.data.StringParam;
import com.jalralin.data.VoidMarker;
import com.jalralin.data.ZeroMarker;
import com.jalralin.instashot.BaseActivity;
import com.jalralin.instashot.adapter.AlbumFavoriteAdapter;
import com.jalralin.instashot.adapter.glide.DrawableImageViewTarget;
import com.jalralin.instashot.data.ActivityHolder;
import com.jalralin.instashot.fragment.MusicNotFoundDialogFragment;
import com.jalralin.instashot.fragment.video.BaseMvpFragment;
import com.jalralin.instashot.albumpack.OnlineStoreClient;
import com.jalralin.instashot.store.element.AudioItem;
import com.jalralin.mvp.presenter.BasePresenter;
import com.jalralin.mvp.presenter2.AlbumDetailsPresenter2;
import com.jalralin.mvp.view.AlbumFavoriteView;
import com.jalralin.mvp.view2.BaseView;
import com.jalralin.room.entity.FavoriteEntity;
import com.jalralin.appconfig.AppUtils;
import com.jalralin.appconfig.ViewUtils;
import com.cc.promote.NativeAd;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.video.nin.cut.face.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.List;
import java.util.Locale;

public class AlbumFavoriteFragment extends BaseMvpFragment
        implements AlbumFavoriteView, View.OnClickListener {

    private static final String TAG = "AlbumWallFragment";
    @BindView(R.id.music_name)
    TextView mMusicName;
    @BindView(R.id.musician)
    TextView mMusician;
    @BindView(R.id.album_recyclerView)
    RecyclerView mAlbumRecyclerView;
    @BindView(R.id.progressbar)
    ProgressBar mProgressBar;
    @BindView(R.id.progressbar_layout)
    View mProgressBarLayout;
    @BindView(R.id.play_music_select_layout)
    View mPlayMusicSelectLayout;
    @BindView(R.id.ad_layout)
    BannerAdLayout mBannerAdLayout;
    @BindView(R.id.play_music_cover)
    ImageView mPlayMusicIcon;
    @BindView(R.id.play_music_name)
    TextView mPlayMusicName;
    @BindView(R.id.play_music_author)
    TextView mPlayMusicAuthor;
    @BindView(R.id.album_artist_profile_layout)
    View mArtistProfileLayout;
    @BindView(R.id.btn_copy)
    TextView mCopyBtn;
    @BindView(R.id.support_artist_desc)
    TextView mSupportArtistDesc;
    @BindView(R.id.musician_enter)
    ImageView mBtnMusicianEnter;
    @BindView(R.id.download_btn)
    TextView mDownloadBtn;
    @BindView(R.id.downloadProgress)
    TextView mDownloadProgress;
    @BindView(R.id.playback_state)
    TextView mPlayStateBtn;
    @BindView(R.id.album_details_layout)
    RelativeLayout mAlbumDetailsLayout;
    @BindView(R.id.album_content_layout)
    RelativeLayout mAlbumContentLayout;
    @BindView(R.id.text_title)
    TextView mTextTitle;
    @BindView(R.id.download_retry)
    ImageButton mRetryBtn;
    @BindView(R.id.music_favorite)
    ImageView mBtnMusicFavorite;
    @BindView(R.id.btn_back)
    AppCompatImageView mBtnBack;
    /**
     * Holds the favorites and the current selection. Most button handlers read the selected item
     * and position from here rather than keeping their own copy.
     */
    AlbumFavoriteAdapter adapter;

    /**
     * Frame animation taken from the play indicator image in onViewCreated. It is started and
     * stopped by updatePlayAnimation.
     */
    private AnimationDrawable playAnimation;
    /**
     * Placeholder drawable that Glide shows while an online cover loads in showSelectedMusic.
     */
    BitmapDrawable defaultCover;

    /**
     * Asked in showSelectedMusic for a track's download status, so the panel can show progress
     * that is already under way.
     */
    OnlineStoreClient musicDownloader;

    /**
     * Set when a BlankMarker starts a rewarded ad and cleared by the next ZeroMarker, which then
     * re-runs the item click. A ZeroMarker with no BlankMarker before it only releases the banner.
     */
    private boolean needRefresh;

    /**
     * Banner ad loaded at most once while it is non-null. releaseBannerAd nulls it so that a later
     * onResume can request a new one.
     */
    protected NativeAd bannerAd;

    @Override
    protected final int getLayoutId() {
        return R.layout.fragment_album_details_layout;
    }

    @Override
    protected final BasePresenter createPresenter(BaseView view) {
        // The cast needs the view to be an AlbumFavoriteView. Every presenter call in this class
        // casts back to AlbumDetailsPresenter2.
        return new AlbumDetailsPresenter2((AlbumFavoriteView) view);
    }

    @Override
    protected final String getLogTag() {
        return TAG;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mBtnBack.setOnClickListener(this);
        mAlbumDetailsLayout.setOnClickListener(this);

        // The favorites screen reuses the album details layout, so the parts that only suit an
        // album are hidden and the title is replaced.
        ViewUtils.setVisible(mBtnMusicianEnter, false);
        // The banner starts INVISIBLE, so showBannerAd sees it as not visible and runs its
        // entrance animation the first time.
        ViewUtils.setVisibility(mBannerAdLayout, View.INVISIBLE);
        mTextTitle.setText(R.string.favorite_music);

        // The 110dp bottom padding, with clipping turned off, lets the last rows scroll into the
        // padded area instead of being cut off at it.
        mAlbumRecyclerView.setClipToPadding(false);
        mAlbumRecyclerView.setPadding(0, 0, 0, DimensionUtils.dp2px(getContext(), 110));
        ((android.support.v7.widget.SimpleItemAnimator)mAlbumRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        if (getArguments() != null) {
            getArguments().getBoolean("Key.Artist.Promotion", false);
        }
        adapter = new AlbumFavoriteAdapter(context, this);
        mAlbumRecyclerView.setAdapter(adapter);
        mAlbumRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        adapter.bindToRecyclerView(mAlbumRecyclerView);
        adapter.setOnItemChildClickListener(new AlbumFavoriteItemChildClickListener(this));
        ViewUtils.setClickListener(mDownloadBtn, this);
        ViewUtils.setClickListener(mPlayStateBtn, this);
        ViewUtils.setClickListener(mCopyBtn, this);
        ViewUtils.setClickListener(mBtnMusicFavorite, this);
        ViewUtils.setClickListener(mRetryBtn, this);

        ImageView playMusicAnim = (ImageView) view.findViewById(R.id.play_music_anim);
        ViewUtils.setTint(playMusicAnim, getContext().getResources().getColor(R.color.app_main_color));
        playMusicAnim.setImageResource(R.drawable.musicplay);
        // The cast needs R.drawable.musicplay to inflate as an AnimationDrawable, which only works
        // if it is an animation-list resource.
        playAnimation = (AnimationDrawable) playMusicAnim.getDrawable();

        defaultCover = (BitmapDrawable) getResources().getDrawable(R.drawable.bg_music_default);
        musicDownloader = OnlineStoreClient.getInstance();

        // This registration is undone in onDestroyView, so the two calls bracket the lifetime of
        // the view.
        AppUtils.getInstance().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The banner is requested only when the ad switch is on and no ad is held yet. It is
        // attached to ActivityHolder.currentActivity when that is set, and otherwise to this
        // fragment's activity.
        if (AdSwitchChecker.getInstance(this.context).isOn()) {
            if (bannerAd == null) {
                Activity activity = (BaseActivity) this.activity;
                bannerAd = ((AlbumDetailsPresenter2) presenter).getNativeAd(ActivityHolder.currentActivity != null ?
                                ActivityHolder.currentActivity : activity,
                        mBannerAdLayout, "SUB_BANNER_MUSIC_FAVORITE");
            }
        } else {
            ViewUtils.setVisible(mBannerAdLayout, false);
        }
    }

    @Override
    public void onDestroyView() {
        // Unregistering comes before the banner is released and before the superclass tears down
        // the view.
        AppUtils.getInstance().unregister(this);
        releaseBannerAd();
        super.onDestroyView();
    }

    @Override
    public final void showProgressBar(boolean show) {
        ViewUtils.setVisible(mProgressBarLayout, show);
    }

    @Override
    public final void showMusicList(List<FavoriteEntity> albumItems) {
        adapter.setNewData(albumItems);
        // The empty layout is set after the data, so it shows when the favorites list is empty.
        adapter.setEmptyView(R.layout.music_favorite_empty_layout);
    }

    @Override
    public final int getSelectedPosition() {
        return adapter.getSelectedPosition();
    }

    @Override
    public final void selectItem(int position) {
        adapter.setSelectedPosition(position);
    }

    @Override
    public final void updatePlayState(int playState) {
        adapter.setPlayState(playState);
        updatePlayAnimation(playState);
    }

    final void updatePlayAnimation(int playState) {
        // The animation only runs while the play state is 3
        if (playState == 3) {
            // Checking isRunning first keeps a state update that repeats from restarting the
            // animation at its first frame.
            if (!this.playAnimation.isRunning()) {
                this.playAnimation.start();
            }
        } else {
            this.playAnimation.stop();
        }
    }

    @Override
    public final void onFavoriteChanged(Boolean favorite) {
        if (mBtnMusicFavorite != null) {
            mBtnMusicFavorite.setImageResource(
                    favorite
                            ? R.drawable.ic_music_favorite_selected
                            : R.drawable.ic_music_favorite_normal);
        }

        // When a track is unfavorited it is removed from the list in place. The old selected
        // position is read before the selection is reset to -1, so notifyItemRemoved gets the real
        // row and not -1. After that, playback pauses and the bottom panel slides out if it is
        // showing.
        if (!favorite) {
            adapter.updateItem(adapter.getSelectedItem());
            int selectedPosition = adapter.getSelectedPosition();
            adapter.setSelectedPosition(-1);
            adapter.notifyItemRemoved(selectedPosition);
            ((AlbumDetailsPresenter2) presenter).pausePlayback();
            if (ViewUtils.isVisible(mPlayMusicSelectLayout)) {
                ViewUtils.animateView(context, mPlayMusicSelectLayout, R.anim.bottom_out, false);
            }
        }
    }

    @Override
    public final void onItemRemoved(int position) {
        if (adapter != null) {
            adapter.remove(position);
            adapter.notifyItemRemoved(position);
        }
        // A removal can take away the track the panel describes, so the panel is hidden whenever
        // it is visible.
        if (ViewUtils.isVisible(mPlayMusicSelectLayout)) {
            ViewUtils.animateView(context, mPlayMusicSelectLayout, R.anim.bottom_out, false);
        }
    }

    @Override
    public final void hideBannerAd() {
        ViewUtils.setVisible(mBannerAdLayout, false);
    }

    @Override
    public final void showBannerAd() {
        if (!ViewUtils.isVisible(mBannerAdLayout)) {
            ViewUtils.setVisible(mBannerAdLayout, true);
            Animation alphaAnimation = AnimationUtils.loadAnimation(context, R.anim.top_in);
            // An OvershootInterpolator with tension 0.8 makes the top_in entrance go slightly past
            // its end and settle back.
            alphaAnimation.setInterpolator(new OvershootInterpolator(0.8f));
            mBannerAdLayout.startAnimation(alphaAnimation);
        }
    }

    @Override
    public final void showMusicianDialog() {
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        DialogFragment fragment =  new MusicNotFoundDialogFragment();
        // A failure to show the dialog, for example after the activity has saved its state, is
        // printed and ignored.
        try {
            fragment.show(activity.getSupportFragmentManager(), MusicNotFoundDialogFragment.class.getName());
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    @Override
    public final void onDownloadProgress(int progress, int adapterPosition) {
        // Progress for any row except the selected one is dropped, because the panel only
        // describes the selected track.
        if (adapterPosition != adapter.getSelectedPosition()) {
            return;
        }
        if (mDownloadProgress == null) {
            LogUtils.e(TAG, "downloadFailed, downloadProgress- mProgressView == null");
            return;
        }
        if (ViewUtils.isVisible(mRetryBtn)) {
            ViewUtils.setVisible(mRetryBtn, false);
        }
        if (mDownloadProgress.getVisibility() != View.VISIBLE) {
            mDownloadProgress.setVisibility(View.VISIBLE);
        }
        // The number is printed with a percent sign using English digits. For example, progress 42
        // shows as "42%".
        mDownloadProgress.setText(String.format(Locale.ENGLISH, "%d%%", progress));
        // A non-negative progress hides the download button, so the button and the percentage
        // never show together.
        if (progress >= 0 && mDownloadBtn.getVisibility() != View.GONE) {
            mDownloadBtn.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onItemChanged(int adapterPosition) {
        // An error from the row refresh is printed and ignored, so the panel below is still
        // updated.
        try {
            adapter.notifyItemChanged(adapterPosition);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        // When the changed row is the selected one, the panel swaps the download controls for the
        // play button.
        if (adapterPosition != adapter.getSelectedPosition()) {
            return;
        }
        if (mDownloadProgress != null) {
            mDownloadProgress.setVisibility(View.GONE);
        }
        if (mDownloadBtn != null) {
            mDownloadBtn.setVisibility(View.GONE);
        }
        if (mPlayStateBtn != null) {
            mPlayStateBtn.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void showRetryButton() {
        // The retry button takes the place of the progress text, the reverse of what
        // onDownloadProgress does.
        if (mRetryBtn != null) {
            mRetryBtn.setVisibility(View.VISIBLE);
        }
        if (mDownloadProgress != null) {
            mDownloadProgress.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                // Going back pops this screen from the parent's child back stack and posts an
                // EmptyMarker. This only happens when there is a parent fragment.
                if (getParentFragment() != null) {
                    getParentFragment().getChildFragmentManager().popBackStack();
                    AppUtils.getInstance();
                    EmptyMarker emptyMarker = new EmptyMarker();
                    EventBus.getDefault().post(emptyMarker);
                }
                break;
            case R.id.download_retry:
                ((AlbumDetailsPresenter2) presenter).processDownloadMediaItem(
                        new AudioItem(context, adapter.getSelectedItem()));
                break;
            case R.id.download_btn: {
                FavoriteEntity mediaItem = adapter.getSelectedItem();
                if (mediaItem != null) {
                    ((AlbumDetailsPresenter2) presenter).processSelectedMediaItem(mediaItem,
                            adapter.getSelectedPosition());
                    ((AlbumDetailsPresenter2) presenter).onItemClicked(mediaItem);
                }
                break;
            }
            case R.id.playback_state: {
                FavoriteEntity mediaItem = adapter.getSelectedItem();
                if (mediaItem != null) {
                    // Sends the selected track's file path through AppUtils along with the activity.
                    StringParam eventMarker = new StringParam();
                    eventMarker.text = mediaItem.mFilePath;
                    AppUtils.getInstance().post(activity, eventMarker);
                }
                break;
            }
            case R.id.music_favorite: {
                ((AlbumDetailsPresenter2) presenter).toggleFavorite(adapter.getSelectedItem());
                break;
            }
            case R.id.btn_copy: {
                FavoriteEntity mediaItemSelected = adapter.getSelectedItem();
                if (mediaItemSelected != null) {
                    ((AlbumDetailsPresenter2) presenter).copyMusicInfo(mediaItemSelected);
                }
                break;
            }
        }
    }

    @Subscribe
    public void onEvent(VoidMarker voidMarker) {
        // While the progress overlay is visible the marker is ignored, so the screen is not closed
        // during loading. Otherwise it acts like the back button.
        if (ViewUtils.isVisible(mProgressBarLayout)) {
            return;
        }
        if (getParentFragment() != null) {
            getParentFragment().getChildFragmentManager().popBackStack();
            AppUtils.getInstance();
            EmptyMarker emptyMarker = new EmptyMarker();
            EventBus.getDefault().post(emptyMarker);
        }
    }

    @Subscribe
    public void onEvent(PlainMarker retryRewardAd) {
        if (adapter != null) {
            ((AlbumDetailsPresenter2) presenter).pausePlayback();
            ((AlbumDetailsPresenter2) presenter).showRewardedAd(new AudioItem(context, adapter.getSelectedItem()));
        }
    }

    @Subscribe
    public void onEvent(BlankMarker onADClosed) {
        if (adapter != null) {
            ((AlbumDetailsPresenter2) presenter).pausePlayback();
            // Setting needRefresh here means the next ZeroMarker will repeat the click on the
            // selected item.
            needRefresh = true;
            ((BaseActivity) getActivity()).showRewardedAd();
        }
    }

    @Subscribe
    public void onEvent(ZeroMarker onADRewarded) {
        releaseBannerAd();
        if (adapter != null && needRefresh) {
            needRefresh = false;
            ((AlbumDetailsPresenter2) presenter).onItemClicked(adapter.getSelectedItem());
        }
    }

    private void releaseBannerAd() {
        try {
            if (this.bannerAd != null) {
                // Nulling the field after release lets onResume request a fresh banner. Any
                // exception from releasing or hiding is printed and ignored.
                this.bannerAd.release();
                this.bannerAd = null;
            }
            ViewUtils.setVisible(mBannerAdLayout, false);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    void showSelectedMusic(FavoriteEntity item) {
        // Does nothing without an item or a bound panel. Otherwise it slides the panel in only if
        // it is hidden, so changing the selection while the panel is shown just refreshes its
        // contents.
        if (item == null || mPlayMusicSelectLayout == null) {
            return;
        }
        if (!ViewUtils.isVisible(mPlayMusicSelectLayout)) {
            ViewUtils.setVisible(mPlayMusicSelectLayout, true);
            ViewUtils.animateView(context, mPlayMusicSelectLayout, R.anim.bottom_in, true);
        }
        mPlayMusicName.setText(item.mName);
        mPlayMusicAuthor.setText(item.mArtist);
        // The artist block is shown only for online files. A source that starts with "http" is
        // shown as "URL: <source>", and any other source as "<musician label>: <source>".
        if (item.mIsOnlineFile) {
            ViewUtils.setVisible(mArtistProfileLayout, true);
            if (item.mSource.startsWith("http")) {
                mMusician.setText(String.format(Locale.ENGLISH, "URL: %s", item.mSource));
            } else {
                mMusician.setText(String.format(Locale.ENGLISH, "%s: %s",
                        StringUtils.formatLabel(context.getResources().getString(R.string.musician)),
                        item.mSource));
            }
            // One particular source value selects a different description string. All other
            // sources get the support-musician text.
            if (TextUtils.equals(item.mSource, "https://icons8.com/music/")) {
                mSupportArtistDesc.setText(R.string.album_sleepless_desc);
            } else {
                mSupportArtistDesc.setText(R.string.support_musician);
            }
            mMusicName.setText(String.format(Locale.ENGLISH, "%s: %s",
                    StringUtils.formatLabel(context.getResources().getString(R.string.music)),
                    String.format(Locale.ENGLISH, item.mNameFormat, item.mName)));
        } else {
            ViewUtils.setVisible(mArtistProfileLayout, false);
        }
        if (item.mIsOnlineFile) {
            // Covers are loaded only for online files and cached at source quality. defaultCover
            // shows until the load finishes, and dontAnimate prevents a fade between the two.
            Glide.with(this).load(StringUtils.getImageUrl(item.mCover)).diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .placeholder(defaultCover).dontAnimate().into(new DrawableImageViewTarget(mPlayMusicIcon));
        }
        boolean needDownload = item.isNeedDownload();
        ViewUtils.setVisible(mDownloadBtn, needDownload);
        ViewUtils.setVisible(mPlayStateBtn, !needDownload);
        TextViewCompat.setAutoSizeTextTypeWithDefaults(mPlayStateBtn, 1);
        // The text is auto-sized uniformly from 2 to 16 in steps of 1. Unit 2 is TypedValue's sp
        // unit.
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(mPlayStateBtn, 2, 16, 1, 2);
        int progress = musicDownloader.getStatus(new AudioItem(context, item));
        // A negative status hides the percentage. A non-negative status goes through
        // onDownloadProgress for the selected position. For example, a track that needs
        // downloading with status 30 first shows the download button, then onDownloadProgress
        // hides that button and shows "30%".
        if (needDownload || progress < 0) {
            ViewUtils.setVisible(mDownloadProgress, false);
        }
        if (progress >= 0) {
            onDownloadProgress(progress, adapter.getSelectedPosition());
        }
        // The indicator is synced with the presenter's current play state, so a newly selected
        // track shows the right animation state.
        updatePlayAnimation(((AlbumDetailsPresenter2) presenter).getPlayState());
    }

}
