/*
 * Shows one album's tracks in a list, with a bottom panel for the track picked in the adapter, and
 * acts as the AlbumDetailsView that AlbumDetailsPresenter drives. The presenter pushes list data,
 * play state, download progress, refreshes and errors into the view methods. Clicks and bus events
 * go back to the presenter for copy, download, retry, favorite and select. The adapter's current
 * position is the shared notion of "selected track" that every button, progress update and panel
 * refresh reads. The fragment registers itself with AppUtils once its view is built and
 * unregisters before the view is torn down, so the @Subscribe handlers only run in between.
 */
package com.jalralin.instashot.fragment.video;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.TextViewCompat;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jalralin.appconfig.AppUtils;
import com.jalralin.appconfig.ScreenUtils;
import com.jalralin.appconfig.ViewUtils;
import com.jalralin.baseutils.utils.DimensionUtils;
import com.jalralin.baseutils.utils.LogUtils;
import com.jalralin.baseutils.utils.StringUtils;
import com.jalralin.data.EmptyMarker;
import com.jalralin.data.BlankMarker;
import com.jalralin.data.PlainMarker;
import com.jalralin.data.StringParam;
import com.jalralin.data.VoidMarker;
import com.jalralin.data.ZeroMarker;
import com.jalralin.instashot.BaseActivity;
import com.jalralin.instashot.adapter.AlbumDetailsAdapter;
import com.jalralin.instashot.adapter.target.MusicIconTarget;
import com.jalralin.instashot.albumpack.OnlineStoreClient;
import com.jalralin.instashot.store.element.AudioItem;
import com.jalralin.instashot.fragment.video.BaseMvpFragment;
import com.jalralin.instashot.widget.NewFeatureHintView;
import com.jalralin.mvp.presenter.BasePresenter;
import com.jalralin.mvp.presenter2.AlbumDetailsPresenter;
import com.jalralin.mvp.view.AlbumDetailsView;
import com.jalralin.mvp.view2.BaseView;
import com.jalralin.playback.share.AppInfo;
import com.jalralin.playback.share.ShareChooser;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.video.nin.cut.face.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Serves as the click listener for every button it wires up, and as the view the presenter calls
 * back into.
 */
public class AlbumDetailsFragment extends BaseMvpFragment implements View.OnClickListener, AlbumDetailsView {

    @BindView(R.id.album_content_layout)
    RelativeLayout mAlbumContentLayout;
    @BindView(R.id.album_details_layout)
    RelativeLayout mAlbumDetailsLayout;
    @BindView(R.id.btn_back)
    AppCompatImageView mBtnBack;


    @BindView(R.id.music_favorite)
    ImageView mBtnMusicFavorite;
    @BindView(R.id.btn_copy)
    TextView mCopyBtn;

    @BindView(R.id.downloadProgress)
    TextView mDownloadProgress;
    @BindView(R.id.download_btn)
    TextView mDownloadBtn;
    @BindView(R.id.download_retry)
    ImageButton mRetryBtn;

    @BindView(R.id.progressbar)
    ProgressBar mProgressBar;
    @BindView(R.id.progressbar_layout)
    View mProgressBarLayout;

    @BindView(R.id.play_music_select_layout)
    View mPlayMusicSelectLayout;

    @BindView(R.id.musician_enter)
    ImageView mBtnMusicianEnter;
    @BindView(R.id.album_recyclerView)
    RecyclerView mAlbumRecyclerView;
    @BindView(R.id.text_title)
    TextView mTextTitle;
    @BindView(R.id.musician)
    TextView mMusician;
    @BindView(R.id.music_name)
    TextView mMusicName;
    @BindView(R.id.playback_state)
    TextView mPlayStateBtn;
    @BindView(R.id.support_artist_desc)
    TextView mSupportArtistDesc;

    @BindView(R.id.play_music_cover)
    ImageView mPlayMusicIcon;
    @BindView(R.id.play_music_name)
    TextView mPlayMusicName;
    @BindView(R.id.play_music_author)
    TextView mPlayMusicAuthor;

    /**
     * Paused and resumed with the fragment, and dismissed as soon as the favorite button is
     * pressed.
     */
    @BindView(R.id.add_favorite_hint)
    NewFeatureHintView mAddFavoriteHint;
    /**
     * Owns the track list and the current position; clicks, progress updates and the bottom panel
     * all resolve "the selected track" through it.
     */
    AlbumDetailsAdapter adapter;
    /**
     * Comes from the Key.Album.Pro argument and is false when there are no arguments.
     */
    private boolean isProAlbum;
    /**
     * Set by the BlankMarker handler and consumed by the ZeroMarker handler, so a ZeroMarker with
     * no BlankMarker before it starts no download.
     */
    private boolean pendingPlay;
    /**
     * Frame animation taken from the animated icon, started and stopped only through
     * updatePlayAnimation.
     */
    private AnimationDrawable playAnimation;

    /**
     * Placeholder shown in the bottom panel while a track cover loads.
     */
    BitmapDrawable defaultCover;
    /**
     * Queried by showSelectedMusic for the selected track's download status.
     */
    OnlineStoreClient musicDownloader;

    @Override
    protected final int getLayoutId() {
        return R.layout.fragment_album_details_layout;
    }

    @Override
    protected final String getFragmentTag() {
        return "AlbumWallFragment";
    }

    @Override
    protected final BasePresenter createPresenter(BaseView view) {
        return new AlbumDetailsPresenter((AlbumDetailsView) view);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        isProAlbum = getArguments() != null ? getArguments().getBoolean("Key.Album.Pro", false) : false;

        mBtnBack.setOnClickListener(this);
        mAlbumDetailsLayout.setOnClickListener(this);
        mBtnMusicianEnter.setOnClickListener(this);

        mTextTitle.setText(getAlbumTitle());

        // Turning off clipping and adding 110 dp of bottom padding lets the last rows scroll up
        // past that bottom strip while other rows still draw into it.
        mAlbumRecyclerView.setClipToPadding(false);
        mAlbumRecyclerView.setPadding(0, 0, 0, DimensionUtils.dpToPx(getContext(), 110.0F));
        ((SimpleItemAnimator) mAlbumRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        if (getArguments() != null) {
            getArguments().getBoolean("Key.Artist.Promotion", false);
        }
        mAlbumRecyclerView.setAdapter((adapter = new AlbumDetailsAdapter(mContext, this)));
        mAlbumRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        adapter.bindToRecyclerView(mAlbumRecyclerView);
        adapter.setOnItemClickListener(new AlbumItemClickListener(this));

        ViewUtils.setClickListener(mDownloadBtn, this);
        ViewUtils.setClickListener(mPlayStateBtn, this);
        ViewUtils.setClickListener(mCopyBtn, this);
        ViewUtils.setClickListener(mBtnMusicFavorite, this);
        ViewUtils.setClickListener(mRetryBtn, this);

        ImageView animView = view.findViewById(R.id.play_music_anim);
        ViewUtils.setImageTint(animView, getContext().getResources().getColor(R.color.app_main_color));
        animView.setImageResource(R.drawable.musicplay);

        // The cast holds only because the drawable set just above is an animation resource; any
        // other drawable type would throw ClassCastException.
        playAnimation = (AnimationDrawable) animView.getDrawable();

        // Assumes the default cover resource decodes to a bitmap drawable.
        defaultCover = (BitmapDrawable) getResources().getDrawable(R.drawable.bg_music_default);
        musicDownloader = OnlineStoreClient.getInstance();

        // Paired with the unregister in onDestroyView; the @Subscribe handlers below depend on
        // this registration.
        AppUtils.getInstance().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mAddFavoriteHint != null) {
            mAddFavoriteHint.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mAddFavoriteHint != null) {
            mAddFavoriteHint.pause();
        }
    }

    @Override
    public void onDestroyView() {
        AppUtils.getInstance().unregister(this);
        super.onDestroyView();
    }

    private CharSequence getAlbumTitle() {
        // Falls back to an empty title when the fragment has no arguments or no title key.
        return getArguments() != null ? getArguments().getCharSequence("Key.Album.Title", "") : "";
    }

    @Override
    public final void showProgressBar(boolean show) {
        ViewUtils.setVisible(mProgressBarLayout, show);
    }

    @Override
    public final void showMusicList(List<AudioItem> musicList) {
        adapter.setNewData(musicList);
    }

    @Override
    public final int getSelectedPosition() {
        return adapter.getCurrentPosition();
    }

    @Override
    public final void setSelectedPosition(int position) {
        adapter.setCurrentPosition(position);
    }

    @Override
    public final void updatePlayState(int playState) {
        adapter.setPlayState(playState);
        updatePlayAnimation(playState);
    }

    /**
     * The animation runs only for play state 3, and every other value stops it; the isRunning
     * check keeps repeated state-3 updates from calling start again.
     */
    final void updatePlayAnimation(int playState) {
        if (playState == 3) {
            if (!playAnimation.isRunning()) {
                playAnimation.start();
            }
        } else {
            playAnimation.stop();
        }
    }

    @Override
    public final void setFavoriteIcon(Boolean isFavorite) {
        if (mBtnMusicFavorite != null) {
            // A true value picks the selected heart icon and false picks the normal one; the null
            // check skips the update once the view is gone.
            mBtnMusicFavorite.setImageResource(isFavorite ? R.drawable.ic_music_favorite_selected : R.drawable.ic_music_favorite_normal);
        }
    }

    /**
     * Acts only when the update is for the selected row. For example, progress 42 for position 5
     * while position 5 is current hides retry, shows "42%" and removes the download button; the
     * same update while position 3 is current changes nothing.
     */
    @Override
    public final void showDownloadProgress(int downloadProgress, int position) {
        if (position == adapter.getCurrentPosition()) {
            if (mDownloadProgress == null) {
                LogUtils.error("AlbumWallFragment", "downloadFailed, downloadProgress- mProgressView == null");
                return;
            }
            if (ViewUtils.isVisible(mRetryBtn)) {
                ViewUtils.setVisible(mRetryBtn, false);
            }
            if (mDownloadProgress.getVisibility() != View.VISIBLE) {
                mDownloadProgress.setVisibility(View.VISIBLE);
            }
            mDownloadProgress.setText(String.format(Locale.ENGLISH, "%d%%", downloadProgress));
            // Only a non-negative progress hides the download button; a negative value leaves it
            // as it is.
            if (downloadProgress >= 0) {
                if (!(mDownloadBtn.getVisibility() == View.GONE)) {
                    mDownloadBtn.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Rebinds the row, and when it is the selected one swaps the progress text and download button
     * for the play button.
     */
    @Override
    public final void refreshItem(int position) {
        try {
            adapter.notifyItemChanged(position);
        } catch (Exception e) {
            // Exceptions from notifyItemChanged are printed and swallowed, so the panel update
            // below still runs.
            ThrowableExtension.printStackTrace(e);
        }
        if (!(position != adapter.getCurrentPosition())) {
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
    }

    /**
     * Replaces the percent text with the retry button and leaves the download button as it is.
     */
    @Override
    public final void showDownloadError() {
        if (mRetryBtn != null) {
            mRetryBtn.setVisibility(View.VISIBLE);
        }
        if (mDownloadProgress != null) {
            mDownloadProgress.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                // Back only works when a parent fragment hosts this one: it pops the parent's
                // child back stack and then posts an EmptyMarker.
                if (getParentFragment() != null) {
                    getParentFragment().getChildFragmentManager().popBackStack();
                    AppUtils.getInstance();
                    EventBus.getDefault().post(new EmptyMarker());
                }
                break;
            case R.id.btn_copy:
                // Every track action works on the adapter's current item; with nothing selected,
                // copy and download do nothing.
                AudioItem audioItem = adapter.getCurrentItem();
                if (audioItem != null) {
                    ((AlbumDetailsPresenter) presenter).copyMusicInfo(audioItem);
                }
                break;
            // Builds the share-chooser list from up to five link arguments. Each non-empty link
            // adds one entry in a fixed order, so two set links give two entries. The dialog opens
            // only when at least one entry exists.
            case R.id.musician_enter:
                String sound_Cloud = getArguments() != null ? getArguments().getString("Key.Sound.Cloud.Url", null) : null;
                String you_tube = getArguments() != null ? getArguments().getString("Key.Youtube.Url", null) : null;
                String fb_url = getArguments() != null ? getArguments().getString("Key.Facebook.Url", null) : null;
                String ins_url = getArguments() != null ? getArguments().getString("Key.Instagram.Url", null) : null;
                String weblink = getArguments() != null ? getArguments().getString("Key.Website.Url", null) : null;
                List<AppInfo> nativeAppList = new ArrayList<>();
                if (!TextUtils.isEmpty(sound_Cloud)) {
                    AppInfo resolveInfo = new AppInfo();
                    resolveInfo.label = mContext.getResources().getString(R.string.soundCloud);
                    resolveInfo.icon = mContext.getResources().getDrawable(R.drawable.icon_visitsoundcloud);
                    resolveInfo.packageName = "com.soundcloud.android";
                    resolveInfo.url = sound_Cloud;
                    nativeAppList.add(resolveInfo);
                }
                if (!TextUtils.isEmpty(you_tube)) {
                    AppInfo resolveInfo = new AppInfo();
                    resolveInfo.label = mContext.getResources().getString(R.string.youtube);
                    resolveInfo.icon = mContext.getResources().getDrawable(R.drawable.icon_visityoutube);
                    resolveInfo.packageName = "com.google.android.youtube";
                    resolveInfo.url = you_tube;
                    nativeAppList.add(resolveInfo);
                }
                if (!TextUtils.isEmpty(fb_url)) {
                    AppInfo resolveInfo = new AppInfo();
                    resolveInfo.label = mContext.getResources().getString(R.string.facebook);
                    resolveInfo.icon = mContext.getResources().getDrawable(R.drawable.icon_visitfacebook);
                    resolveInfo.packageName = "com.facebook.katana";
                    resolveInfo.url = fb_url;
                    nativeAppList.add(resolveInfo);
                }
                if (!TextUtils.isEmpty(ins_url)) {
                    Drawable icon = mContext.getResources().getDrawable(R.drawable.icon_dlg_instagram);
                    AppInfo nativeAppInfo = new AppInfo();
                    // This label and the website label go through ScreenUtils.formatLabel; the
                    // other three use the plain string.
                    nativeAppInfo.label = ScreenUtils.formatLabel( mContext.getResources().getString(R.string.instagram), mContext);
                    nativeAppInfo.icon = icon;
                    nativeAppInfo.packageName = "com.instagram.android";
                    nativeAppInfo.url = ins_url;
                    nativeAppList.add(nativeAppInfo);
                }
                // The website entry has no package name and takes the album title as its label.
                if (!TextUtils.isEmpty(weblink)) {
                    Drawable icon = mContext.getResources().getDrawable(R.drawable.icon_dlg_weblink);
                    AppInfo resolveInfo = new AppInfo();
                    resolveInfo.label = ScreenUtils.formatLabel(getAlbumTitle().toString(), mContext);
                    resolveInfo.icon = icon;
                    resolveInfo.url = weblink;
                    nativeAppList.add(resolveInfo);
                }
                if (nativeAppList.size() > 0) {
                    ShareChooser.showShareDialog(mActivity, nativeAppList);
                }
                break;
            case R.id.download_btn:
                AudioItem audioItem1 = adapter.getCurrentItem();
                if (audioItem1 != null) {
                    ((AlbumDetailsPresenter) presenter).pausePlayback();
                    ((AlbumDetailsPresenter) presenter).downloadMusic(audioItem1);
                }
                break;
            case R.id.playback_state:
                AudioItem audioItem2 = adapter.getCurrentItem();
                if (audioItem2 != null) {
                    // Posts the current item's file path, wrapped in a StringParam, through
                    // AppUtils to the activity.
                    StringParam stringParam = new StringParam();
                    stringParam.text = audioItem2.getFilePath();
                    AppUtils.getInstance().postEvent(mActivity, stringParam);
                }
                break;
            case R.id.download_retry:
                ((AlbumDetailsPresenter) presenter).retryDownload(adapter.getCurrentItem());
                break;
            case R.id.music_favorite:
                if (mAddFavoriteHint != null) {
                    mAddFavoriteHint.dismiss();
                }
                ((AlbumDetailsPresenter) presenter).toggleFavorite(adapter.getCurrentItem());
                break;
            default:

                break;
        }
    }

    /**
     * Has the same effect as the back button, but is ignored while the progress layout is visible,
     * so a loading list cannot be left this way.
     */
    @Subscribe
    public void onEvent(VoidMarker voidMarker) {
        if (!ViewUtils.isVisible(mProgressBarLayout) && getParentFragment() != null) {
            getParentFragment().getChildFragmentManager().popBackStack();
            AppUtils.getInstance();
            EventBus.getDefault().post(new EmptyMarker());
        }
    }

    @Subscribe
    public void onEvent(PlainMarker marker) {
        // Returns early when there is no adapter yet, before calling the presenter.
        if (adapter == null) {
            return;
        }
        ((AlbumDetailsPresenter) presenter).pausePlayback();
        ((AlbumDetailsPresenter) presenter).selectMusic(adapter.getCurrentItem());
    }

    /**
     * Pauses playback, shows the activity's loading dialog and marks a download as pending for the
     * next ZeroMarker.
     */
    @Subscribe
    public void onEvent(BlankMarker blankMarker) {
        if (adapter == null) {
            return;
        }
        ((AlbumDetailsPresenter) presenter).pausePlayback();
        pendingPlay = true;
        ((BaseActivity) getActivity()).showLoadingDialog();
    }

    @Subscribe
    public void onEvent(ZeroMarker zeroMarker) {
        if (adapter == null) {
            return;
        }
        // Clears the flag before downloading, so each BlankMarker leads to at most one download.
        if (pendingPlay) {
            pendingPlay = false;
            ((AlbumDetailsPresenter) presenter).downloadMusic(adapter.getCurrentItem());
        }
    }

    // Fills the bottom panel with the selected track's details and download/play state.
    static void showSelectedMusic(AlbumDetailsFragment fragment, AudioItem audioItem) {
        // Does nothing without a track or a bound panel. The panel slides in only the first time
        // it becomes visible, and the favorite hint is scheduled only then.
        if (audioItem != null && fragment.mPlayMusicSelectLayout != null) {
            if (!ViewUtils.isVisible(fragment.mPlayMusicSelectLayout)) {
                ViewUtils.setVisible(fragment.mPlayMusicSelectLayout, true);
                ViewUtils.startAnimation(fragment.mContext, fragment.mPlayMusicSelectLayout, R.anim.bottom_in, true);
                // FavoriteHintRunnable runs 500 ms after the slide-in starts.
                new Handler().postDelayed(new FavoriteHintRunnable(fragment), 500L);
            }
            fragment.mPlayMusicName.setText(audioItem.name);
            fragment.mPlayMusicAuthor.setText(audioItem.author);
            // A musician value starting with "http" is shown as a URL line; any other value gets
            // the localized, capitalized label, for example "Musician: name".
            if (audioItem.musician.startsWith("http")) {
                fragment.mMusician.setText(String.format(Locale.ENGLISH, "URL: %s", audioItem.musician));
            } else {
                fragment.mMusician.setText(String.format(Locale.ENGLISH, "%s: %s",
                        StringUtils.capitalize(fragment.mContext.getResources().getString(R.string.musician)), audioItem.musician));
            }
            // One fixed musician URL gets its own description text; every other value gets the
            // generic support text.
            if (TextUtils.equals(audioItem.musician, "https://icons8.com/music/")) {
                fragment.mSupportArtistDesc.setText(R.string.album_sleepless_desc);
            } else {
                fragment.mSupportArtistDesc.setText(R.string.support_musician);
            }
            // nameFormat is used as a format string with the track name as its argument, so a
            // nameFormat of "%s" shows just the name after the label.
            fragment.mMusicName.setText(String.format(Locale.ENGLISH, "%s: %s",
                    StringUtils.capitalize(fragment.mContext.getResources().getString(R.string.music)),
                    String.format(Locale.ENGLISH, audioItem.nameFormat, audioItem.name)));
            // Loads the cover through Glide, showing the default cover until it arrives, with no
            // fade and with the source image cached on disk.
            Glide.with(fragment).load(StringUtils.toImageUri(audioItem.cover)).diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .placeholder(fragment.defaultCover).dontAnimate().into(new MusicIconTarget(fragment.mPlayMusicIcon));
            // The download button and the play button are shown one at a time, depending on
            // whether the track still needs downloading.
            boolean needDownload = audioItem.needsDownload();
            ViewUtils.setVisible(fragment.mDownloadBtn, needDownload);
            ViewUtils.setVisible(fragment.mPlayStateBtn, !needDownload);
            // Sets uniform auto-size (type 1), then a 2-to-16 range in 1-step increments in unit
            // 2, which is sp.
            TextViewCompat.setAutoSizeTextTypeWithDefaults(fragment.mPlayStateBtn, 1);
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(fragment.mPlayStateBtn, 2, 16, 1, 2);
            // A negative status hides the percent text. Otherwise showDownloadProgress is passed
            // the current position, so its position check always passes. For example, status 30
            // shows "30%" even after the needDownload branch has just hidden the text.
            int downloadProgress = fragment.musicDownloader.getStatus(audioItem);
            if (needDownload || downloadProgress < 0) {
                ViewUtils.setVisible(fragment.mDownloadProgress, false);
            }
            if (downloadProgress >= 0) {
                fragment.showDownloadProgress(downloadProgress, fragment.adapter.getCurrentPosition());
            }
            // Brings the animation in line with the presenter's play state whenever the panel is
            // refreshed.
            fragment.updatePlayAnimation(((AlbumDetailsPresenter) fragment.presenter).getPlayState());
        }
    }
}
