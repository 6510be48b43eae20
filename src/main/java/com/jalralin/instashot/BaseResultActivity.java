/*
 * Runs the result screen shown after a media file is produced, and routes that file to sharing
 * targets. onCreate inflates the layout, reads the file path, mime type, duration and saved flag
 * from the launching Intent, and gathers the share buttons. It then moves buttons whose tagged
 * package cannot receive the mime type to the end of the row. handleClick maps a clicked view to a
 * request code, shareFileAsync resolves the file Uri off the main thread, and shareFile routes
 * that Uri by code. The share click time and flag set by handleClick are later read by onResume
 * and shouldShowRate, and the rate and ad flags are saved and restored across recreation.
 */
package com.jalralin.instashot;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jalralin.ads.AdSwitchChecker;
import com.jalralin.advertisement.card.AppWallCard;
import com.jalralin.advertisement.card.AppsCardAd;
import com.jalralin.advertisement.card.MoPubBannerManager;
import com.jalralin.advertisement.interstitial.InterstitialAdManager;
import com.jalralin.advertisement.interstitial.InterstitialAdType;
import com.jalralin.baseutils.utils.AndroidUtils;
import com.jalralin.baseutils.utils.ArgsBuilder;
import com.jalralin.baseutils.utils.BitmapUtils;
import com.jalralin.baseutils.utils.LogUtils;
import com.jalralin.baseutils.utils.ViewTouchListener;
import com.jalralin.instashot.crash.FootPrintManager;
import com.jalralin.instashot.common.ShareUriProvider;
import com.jalralin.instashot.data.ActivityHolder;
import com.jalralin.instashot.data.PreferenceUtils;
import com.jalralin.instashot.fragment.NotInstalledAppFragment;
import com.jalralin.instashot.fragment.ShareHelper;
import com.jalralin.instashot.fragment.utils.FragmentPresence;
import com.jalralin.instashot.fragment.video.VideoPreviewFragment;
import com.jalralin.instashot.ga.ScreenTracker;
import com.jalralin.instashot.widget.CircularProgressView;
import com.jalralin.mvp.presenter.BasePresenter;
import com.jalralin.appconfig.Analytics;
import com.jalralin.appconfig.BannerAdHelper;
import com.jalralin.appconfig.FeedbackUtils;
import com.jalralin.appconfig.ReportUtils;
import com.jalralin.appconfig.ScreenUtils;
import com.jalralin.appconfig.ViewUtils;
import com.video.nin.cut.face.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Subclasses supply the page name, the presenter and the save/retry hooks, and because this class
 * is abstract they must also implement onClick from View.OnClickListener. The class then routes
 * clicks through handleClick.
 */
public abstract class BaseResultActivity extends BaseActivity implements View.OnClickListener, AppsCardAd.AdClickCallback {
    /**
     * Built by createPresenter in onCreate only when the layout inflated, so it stays null after a
     * layout failure.
     */
    protected BasePresenter presenter;
    /**
     * Shared by all enabled share rows; setViewEnabled puts it on every ViewGroup when enabling
     * and removes it when disabling.
     */
    protected ViewTouchListener touchListener;
    /**
     * Holds the Bundle passed as the "savedInstanceState" Intent extra, not the argument onCreate
     * receives.
     */
    protected Bundle savedInstanceState;
    protected ImageButton backButton;
    protected ImageButton homeButton;
    protected View previewLayout;
    protected ImageView thumbnailView;
    protected ImageView previewView;
    private View shotSavedView;
    protected TextView saveCompleteView;
    protected CircularProgressView saveProgressView;
    /**
     * Direct children of the share row in their layout order; refreshShareList reorders the row on
     * screen but leaves this list in the original order.
     */
    protected ArrayList<View> shareViews;
    protected String mediaFilePath;
    protected String mediaMimeType;
    protected int mediaDuration = 0;
    protected boolean isMediaSaved = false;
    protected boolean hasShared = false;
    /**
     * Epoch millis of the last share or preview click. Starting at 0 makes the one-second checks
     * in onResume and shouldShowRate pass until a click happens.
     */
    protected long shareStartTime = 0;
    protected RelativeLayout youtubeLayout;
    protected Animation enterAnimation;
    /**
     * Saved and restored under "mHasSavedAnimed" so that a recreated screen shows the finished
     * saved state instead of spinning again.
     */
    boolean hasSavedAnimation;
    private ScrollView adScrollView;
    private HorizontalScrollView shareScrollView;
    private View shareWithOtherView;
    protected View textShareWithOther;
    private View removeAdsLayout;
    protected boolean rateDialogShownThisTime = false;
    protected boolean hasPopupRate = false;
    protected boolean isShowingFullAd = false;
    /**
     * Created lazily by the first showSavedButton call; its presence and its hasStarted flag keep
     * the spin from restarting while it runs.
     */
    private RotateAnimation rotateAnimation;
    private AppWallCard appWallCard;
    final ShareUriProvider shareUriProvider = new ShareUriProvider();

    /**
     * Used as the analytics category, the screen-tracking name and a log tag, so it should stay
     * stable for a given screen.
     */
    abstract public String getPageName();

    /**
     * Called once from onCreate, and only after the content view was set successfully.
     */
    abstract protected BasePresenter createPresenter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When inflation throws, the base-class flag is set and the whole setup block is skipped,
        // so every view field stays null for the rest of the lifecycle.
        try {
            setContentView(R.layout.results_page_layout);
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            isLayoutLoadFailed = true;
            new BannerAdHelper(this).show();
        }
        if (!isLayoutLoadFailed) {
            presenter = createPresenter();
            backButton = (ImageButton) findViewById(R.id.results_page_btn_back);
            homeButton = (ImageButton) findViewById(R.id.results_page_btn_home);
            backButton.setColorFilter(Color.WHITE);
            homeButton.setColorFilter(Color.WHITE);
            previewLayout = findViewById(R.id.results_page_preview_layout);
            thumbnailView = (ImageView) findViewById(R.id.results_page_thumbnail);
            previewView = (ImageView) findViewById(R.id.results_page_preview);
            saveProgressView = (CircularProgressView) findViewById(R.id.save_progressbar);
            saveCompleteView = (TextView) findViewById(R.id.results_page_save_complete);
            textShareWithOther = findViewById(R.id.text_share_with_other);
            youtubeLayout = (RelativeLayout) findViewById(R.id.share_with_youtube);
            shotSavedView = findViewById(R.id.shot_saved_btn);
            shareScrollView = (HorizontalScrollView) findViewById(R.id.hsv_share_layout);
            removeAdsLayout = findViewById(R.id.results_page_remove_ads_layout);
            adScrollView = (ScrollView) findViewById(R.id.adsScrollView);
            enterAnimation = AnimationUtils.loadAnimation(this, R.anim.enter_righttoleft);
            CardView videoResultLayout = (CardView) findViewById(R.id.result_card_view);
            // The result card gets a 4dp elevation where card elevation is enabled and none
            // otherwise.
            if (AndroidUtils.isCardElevationEnabled()) {
                videoResultLayout.setCardElevation(ScreenUtils.dp2px(this, 4.0F));
            } else {
                videoResultLayout.setCardElevation(ScreenUtils.dp2px(this, 0.0F));
            }
            // The saved button stays hidden until showSavedButton reveals it.
            ViewUtils.setVisible(shotSavedView, false);
            // The app wall card is wired to its listener only when ads are on and the app wall is
            // not disabled; otherwise it is removed from the layout.
            if (appWallCard != null) {
                if (AdSwitchChecker.getInstance(this).isAdEnabled() && !AndroidUtils.isAppWallDisabled()) {
                    appWallCard.setOnClickListener(new AppWallClickListener(this));
                } else {
                    appWallCard.setVisibility(View.GONE);
                }
            }
            touchListener = new ViewTouchListener();
            shareViews = new ArrayList<>();
            // Each direct child of the share row becomes both a click target for this activity and
            // an entry in shareViews. The row must contain only real views, because later loops
            // cast their layout params and read their tags.
            LinearLayout listView = (LinearLayout) findViewById(R.id.results_page_share_with_ll_layout);
            if (listView != null) {
                for (int i = 0; i < listView.getChildCount(); ++i) {
                    View view = listView.getChildAt(i);
                    view.setOnClickListener(this);
                    shareViews.add(view);
                }
            }
            // Widths are fixed before refreshShareList reorders the row; the order does not matter
            // because every item gets the same width.
            resizeShareViews(shareViews);
            shareWithOtherView = findViewById(R.id.share_with_other);
            // Puts the left margin on the share-with-other button; showSavedButton later moves it
            // to the saved button.
            updateButtonMargins(shareWithOtherView);
            Intent intent = getIntent();
            // Missing extras give null for both strings, 0 for the duration and false for the
            // saved flag.
            mediaFilePath = intent.getStringExtra("media file path result");
            mediaMimeType = intent.getStringExtra("media file mime type");
            mediaDuration = intent.getIntExtra("media file duration time", 0);
            isMediaSaved = intent.getBooleanExtra("media file is saved", false);
            this.savedInstanceState = intent.getBundleExtra("savedInstanceState");
            // Must run after mediaMimeType is read, because the mime type decides which packages
            // count as able to receive the file.
            refreshShareList();
            backButton.setOnClickListener(this);
            homeButton.setOnClickListener(this);
            previewLayout.setOnClickListener(this);
            removeAdsLayout.setOnClickListener(this);
            // The preview stays hidden and the progress spins indeterminately until a subclass
            // reports the result.
            previewLayout.setVisibility(View.GONE);
            saveProgressView.setIndeterminate(true);
            saveProgressView.setVisibility(View.VISIBLE);
            // Makes the hardware volume keys adjust media volume while this screen is in front,
            // for preview playback.
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
        }
    }

    abstract protected void setSaveEnabled(boolean enabled);

    abstract protected void returnToEditActivity(boolean retry);

    abstract public void uploadCrashLog();

    /**
     * The Instagram share that follows copying the tags: the file's Uri is made off-thread and
     * handed to ShareHelper (12304).
     */
    final void copyTagsAndShare(String filePath) {
        shareFileAsync(12304, filePath);
    }

    /**
     * Once the saved spin has ended, later calls of showSavedButton show the saved state at once.
     */
    final void onSaveAnimationFinished() {
        hasSavedAnimation = true;
    }

    /**
     * Null entries are skipped. Disabled views are dimmed to alpha 51 of 255, about 20 percent,
     * and lose their touch listener, while their click listeners stay set.
     */
    protected final void setShareEnabled(boolean enabled) {
        for (final View shareView : shareViews) {
            if (shareView != null) {
                setViewEnabled(shareView, enabled);
            }
        }
    }

    /**
     * Changes only the look: the home button keeps its click listener, so a press still reaches
     * handleClick's caller.
     */
    protected final void setHomeButtonEnabled(boolean enabled) {
        this.homeButton.setAlpha(enabled ? 255 : 51);
    }


    /**
     * Recurses depth first, so a whole share row is dimmed or restored down to its leaves.
     * ImageButton and Button are caught by the ImageView and TextView checks. Enabling forces text
     * alpha to 255, so a text color that started translucent comes back fully opaque.
     */
    private void setViewEnabled(View view, boolean enabled) {
        if (view instanceof ViewGroup) { // 判断它是否属于该ViewGroup的子类
            if (enabled) {
                view.setOnTouchListener(touchListener);
            } else {
                view.setOnTouchListener(null);
            }
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View child = ((ViewGroup) view).getChildAt(i);
                setViewEnabled(child, enabled);
            }
        }
        if (enabled) {
            if (view instanceof TextView) {
                TextView tv = (TextView) view;
                // Keeps the RGB and replaces only the alpha. For example, 0x80FF0000 becomes
                // 0xFFFF0000 when enabled and 0x33FF0000 when disabled.
                final int color = tv.getCurrentTextColor();
                tv.setTextColor(Color.argb(255, Color.red(color), Color.green(color), Color.blue(color)));
            } else if (view instanceof ImageView) {
                ImageView img = (ImageView) view;
                img.setAlpha(255);
            }
        } else {
            if (view instanceof TextView) {
                TextView tv = (TextView) view;
                final int color = tv.getCurrentTextColor();
                tv.setTextColor(Color.argb(51, Color.red(color), Color.green(color), Color.blue(color)));
            } else if (view instanceof ImageView) {
                ImageView img = (ImageView) view;
                img.setAlpha(51);
            }
        }
    }

    // app的排序按照是否安装和原始顺序排列
    private void refreshShareList() {
        LinearLayout  listView = (LinearLayout) findViewById(R.id.results_page_share_with_ll_layout);
        if (listView != null) {
            // Collects the names of packages with an activity that accepts ACTION_SEND for the
            // file's mime type; duplicates from several activities in one package collapse in the
            // set.
            Set<String> packageNameList = new HashSet<>();
            final PackageManager packageManager = getPackageManager();
            Intent intent = new Intent(Intent.ACTION_SEND, null);
            intent.setType(mediaMimeType);
            List<ResolveInfo> installedApps = null;
            // Any failure of the query is swallowed and leaves the set empty, which sends every
            // view carrying a non-empty package tag to the back of the row.
            try {
                installedApps = packageManager.queryIntentActivities(intent, 0);
            } catch (Exception e) {
            }
            if (installedApps != null) {
                for (ResolveInfo info : installedApps) {
                    if (info.activityInfo != null) {
                        String packageName = info.activityInfo.packageName;
                        if (!TextUtils.isEmpty(packageName)) {
                             packageNameList.add(packageName);
                        }
                    }
                }
            }
            int size = this.shareViews.size();
            ArrayList<View> needHideApps = new ArrayList<>(size);
            ArrayList<View> needShowApps = new ArrayList<>(size);
            for (View view : this.shareViews) {
                boolean isNeedShow = true;
                // Only a non-empty String tag can demote a view. Untagged views, non-String tags
                // and empty tags stay in the front group, which keeps generic buttons such as
                // share-with-other in front.
                if (view.getTag() instanceof String) {
                    String packageName = (String) view.getTag();
                    if (!packageName.isEmpty() && !packageNameList.contains(packageName)) {
                        isNeedShow = false;
                    }
                }
                // Despite the list names, visibility never changes here; demoted views are only
                // moved after the others.
                if (isNeedShow) {
                    needShowApps.add(view);
                } else {
                    needHideApps.add(view);
                }
            }
            // Every child is removed before re-adding, since a View cannot be added while it still
            // has a parent. Views that can receive the file come first, then the rest, each group
            // in its original order.
            listView.removeAllViews();
            for (View view: needShowApps) {
                listView.addView(view);
            }
            for (View view: needHideApps) {
                listView.addView(view);
            }
        }
    }

    /**
     * Shrinks the items so that a whole number of items plus one half spans the screen. Lists
     * shorter than that are left at their default width.
     */
    private void resizeShareViews(List<View> viewList) {
        int itemMargin = getResources().getDimensionPixelSize(R.dimen.results_page_share_view_magrin);
        int width = getResources().getDisplayMetrics().widthPixels - itemMargin;
        int itemCount = viewList.size();
        int itemWidth = getResources().getDimensionPixelSize(R.dimen.reuslts_page_share_with_item_width);
        // itemWidth divides width as integers before 0.5 is added. For example, 1040 px of width
        // and 200 px items give 5 + 0.5 = 5.5.
        final float displayNum = width / itemWidth + 0.5f;
        if (itemCount < displayNum) {
            return;
        }
        // Continuing the example, nine items are at least 5.5, so each becomes (int)(1040 / 5.5) =
        // 189 px. Every parent must be a LinearLayout for the params cast to hold.
        int newSize = (int) (width / displayNum);
        for(View view : viewList) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)view.getLayoutParams();
            params.width = newSize;
            view.setLayoutParams(params);
        }
    }

    /**
     * An invalid bitmap leaves the current thumbnail untouched.
     */
    protected final void setThumbnail(final Bitmap thumbnailBitmap) {
        if(!BitmapUtils.isValid(thumbnailBitmap)) {
            return;
        }
        this.thumbnailView.setImageBitmap(thumbnailBitmap);
        final int realWidth = thumbnailBitmap.getWidth();
        final int realHeight = thumbnailBitmap.getHeight();
        // Only portrait bitmaps resize the view: the layout height is kept and the width scales by
        // the aspect ratio. For example, a 300 px slot and a 720x1280 bitmap give 300*720/1280 =
        // 168 px, multiplied before dividing so precision is not lost. Square or landscape bitmaps
        // keep the layout's own size.
        if (realHeight > realWidth) {
            final int defaultThumbnailHeight = this.thumbnailView.getLayoutParams().height;
            final int needChangeWidth = defaultThumbnailHeight * realWidth / realHeight;
            final ViewGroup.LayoutParams params = this.thumbnailView.getLayoutParams();
            params.width = needChangeWidth;
            params.height = defaultThumbnailHeight;
            this.thumbnailView.setLayoutParams(params);
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Request code 12288 is the tag-history picker. Only an OK result that carries data copies
        // the chosen tags and logs an event labeled with the mime type; every other result falls
        // through to the base class.
        if (requestCode == 12288 && resultCode == RESULT_OK && data != null) {
            final String historyTags = data.getStringExtra("MSG_INTENT_SELECTED_HISTORY_TAG");
            FeedbackUtils.copyTags(this, new TagsClickListener(this), historyTags);
            String analyticsLabel = "Instagram/copytags/" + mediaMimeType + "/fromHistoryTags";
            Analytics.sendEvent(this, getPageName(), "Share", analyticsLabel);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    // Resolves the file's Uri in the background and shares it on the main thread
    private void shareFileAsync(final int requestCode, final String filePath) {
        // The request code travels to ShareUriConsumer together with this activity. The error and
        // completion handlers also get the activity, and all three run on the main thread.
        io.reactivex.Observable.fromCallable(new TagLoadCallable(this, filePath))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ShareUriConsumer(this, requestCode), new ShareUriErrorConsumer(this), new ShareUriCompleteAction(this));
    }

    /**
     * An installed target gets the file directly through its package. Otherwise a fragment is
     * shown that is given the Uri, mime type, display name and package, so the user is not left
     * with a silent failure.
     */
    final void shareToApp(Uri uri, String appName, String packageName) {
        if (ScreenUtils.isAppInstalled(this, packageName)) {
            ScreenUtils.shareToPackage(this, packageName, uri, mediaMimeType);
        } else {
            NotInstalledAppFragment.show2(this, uri, mediaMimeType, appName, packageName);
        }
    }

    /**
     * Request codes must match the ones handleClick and copyTagsAndShare pass to shareFileAsync.
     * Codes with no case, including 12288, do nothing.
     */
    void shareFile(int requestCode, Uri uri) {
        LogUtils.e("BaseResultActivity", "shareFile, requestCode=" + requestCode + ", uri=" + uri);
        switch (requestCode) {
            case 12289:
                ScreenUtils.shareToOther(this, uri, mediaMimeType);
                break;
            case 12290:
                shareToApp(uri, "Instagram", "com.instagram.android");
                break;
            case 12292:
                shareToApp(uri, "Whatsapp", "com.whatsapp");
                break;
            case 12293:
                shareToApp(uri, "Facebook", "com.facebook.katana");
                break;
            case 12294:
                shareToApp(uri, "Messenger", "com.facebook.orca");
                break;
            case 12295:
                shareToApp(uri, "YouTube", "com.google.android.youtube");
                break;
            case 12296:
                shareToApp(uri, "Twitter", "com.twitter.android");
                break;
            case 12297:
                ScreenUtils.shareToEmail(this, uri, mediaMimeType);
                break;
            case 12304:
                // 12304 ignores the fixed package table and hands both the Uri and the raw file
                // path to ShareHelper.
                ShareHelper.share(this, uri, mediaFilePath, mediaMimeType);
                break;
            default:
                break;
        }
    }

    /**
     * Every share branch follows the same order: log, analytics event, report log, then hasShared
     * and shareStartTime, and last shareFileAsync with that target's request code. The preview
     * branch also stamps the click time, so returning from the preview counts like returning from
     * a share.
     */
    protected final void handleClick(View v) {
        switch (v.getId()) {
            case R.id.results_page_preview_layout:
                LogUtils.e("TesterLog-Result Page", "点击预览按钮");
                Analytics.sendClickEvent(this, getPageName(), "Thumbnail", "Review");
                ReportUtils.appendLog("ResultPage:Review");
                hasShared = true;
                shareStartTime = System.currentTimeMillis();
                View videoView = findViewById(R.id.results_page_layout);
                // Passes -1 for both bounds when the results layout is missing, so the preview
                // fragment always receives both keys.
                int width = videoView != null ? videoView.getWidth() : -1;
                int height = videoView != null ? videoView.getHeight() : -1;
                try {
                    // The presence check keeps repeated taps from stacking several previews.
                    // commitAllowingStateLoss lets the transaction go through even after the state
                    // has been saved, and any failure is only printed.
                    if (!FragmentPresence.hasFragment(this, VideoPreviewFragment.class)) {
                        Bundle bundle = new ArgsBuilder()
                                .putInt("Key.Preview.Max.Width", width)
                                .putInt("Key.Preview.Max.Height", height)
                                .putString("Key.Video.Preview.Path", mediaFilePath)
                                .build();
                        Fragment fragment = Fragment.instantiate(this, VideoPreviewFragment.class.getName(), bundle);
                        getSupportFragmentManager().beginTransaction().replace(R.id.full_screen_layout, fragment, VideoPreviewFragment.class.getName()).addToBackStack(null).commitAllowingStateLoss();
                    }
                } catch (Exception e) {
                    com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                }
                break;
            case R.id.shot_saved_btn:
                LogUtils.e("TesterLog-Result Page", "点击Save Buttom");
                Analytics.sendEvent(this, getPageName(), "Share", "SaveToDevice");
                ReportUtils.appendLog("ResultPage:Save");
                // The toast text appends the configured save path to the success hint.
                String saveText = getString(R.string.save_success_hint) + PreferenceUtils.getSavePath(this);
                int outlocation[] = new int[2];
                // Places the toast half of 25dp above the share-with-other label. At density 2 the
                // offset is 50 px, so y is the label's top minus 25 px.
                int offset = ScreenUtils.dp2px(this, 25.0f);
                textShareWithOther.getLocationOnScreen(outlocation);
                int y = outlocation[1] - offset / 2;
                ScreenUtils.showToast(this, saveText, y);
                break;
            case R.id.share_with_instagram:
                LogUtils.e("TesterLog-Result Page", "Click Instagram Buttom");
                Analytics.sendEvent(this, getPageName(), "Share", "Instagram");
                ReportUtils.appendLog("ResultPage:Share Instagram");
                hasShared = true;
                shareStartTime = System.currentTimeMillis();
                // Records in preferences that the Instagram button was used before the file is
                // shared under 12290.
                PreferenceUtils.setInstagramShareClicked(this);
                if (!ScreenUtils.isInstagramInstalled(this)) {
                    LogUtils.e("BaseResultActivity", "do not install instagram");
                    shareFileAsync(12290, mediaFilePath);
                } else {
                    shareFileAsync(12290, mediaFilePath);
                }
                break;
            case R.id.share_with_facebook:
                LogUtils.e("TesterLog-Result Page", "Click Facebook Buttom");
                Analytics.sendEvent(this, getPageName(), "Share", "Facebook");
                ReportUtils.appendLog("ResultPage:Share Facebook");
                hasShared = true;
                shareStartTime = System.currentTimeMillis();
                shareFileAsync(12293, mediaFilePath);
                break;
            case R.id.share_with_whatsapp:
                LogUtils.e("TesterLog-Result Page", "点击分析WhatsApp Buttom");
                Analytics.sendEvent(this, getPageName(), "Share", "Whatsapp");
                ReportUtils.appendLog("ResultPage:Share Whatsapp");
                hasShared = true;
                shareStartTime = System.currentTimeMillis();
                shareFileAsync(12292, mediaFilePath);
                break;
            case R.id.share_with_messenger:
                LogUtils.e("TesterLog-Result Page", "Click Messenger Buttom");
                Analytics.sendEvent(this, getPageName(), "Share", "Messenger");
                ReportUtils.appendLog("ResultPage:Share Messenger");
                hasShared = true;
                shareStartTime = System.currentTimeMillis();
                shareFileAsync(12294, mediaFilePath);
                break;
            case R.id.share_witdh_twitter:
                LogUtils.e("TesterLog-Result Page", "Click Twitter Buttom");
                Analytics.sendEvent(this, getPageName(), "Share", "Twitter");
                ReportUtils.appendLog("ResultPage:Share Twitter");
                hasShared = true;
                shareStartTime = System.currentTimeMillis();
                shareFileAsync(12296, mediaFilePath);
                break;
            case R.id.share_with_email:
                LogUtils.e("TesterLog-Result Page", "Click Email Buttom");
                Analytics.sendEvent(this, getPageName(), "Share", "Email");
                ReportUtils.appendLog("ResultPage:Share Email");
                hasShared = true;
                shareStartTime = System.currentTimeMillis();
                shareFileAsync(12297, mediaFilePath);
                break;
            case R.id.share_with_youtube:
                LogUtils.e("TesterLog-Result Page", "Click YouTube Buttom");
                Analytics.sendEvent(this, getPageName(), "Share", "YouTube");
                ReportUtils.appendLog("ResultPage:Share YouTube");
                hasShared = true;
                shareStartTime = System.currentTimeMillis();
                shareFileAsync(12295, mediaFilePath);
                break;
            case R.id.share_with_other:
                LogUtils.e("TesterLog-Result Page", "Click Other Buttom");
                Analytics.sendEvent(this, getPageName(), "Share", "Other");
                ReportUtils.appendLog("ResultPage:Share Other");
                hasShared = true;
                shareStartTime = System.currentTimeMillis();
                shareFileAsync(12289, mediaFilePath);
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        // The footprint is saved on every resume except one that comes within a second of a share
        // or preview click. Because shareStartTime starts at 0, the first resume always saves one.
        if (System.currentTimeMillis() - shareStartTime > 1000) {
            FootPrintManager.saveFootPrint(this, this.getClass().getSimpleName(), true);
        }
        super.onResume();
        //startIconAnimation
        if (appWallCard != null) {
            appWallCard.startIconAnimation();
        }
        MoPubBannerManager.getInstance().loadBanner();
        LogUtils.e(getPageName(), "onResume pid=" + android.os.Process.myPid());
        // Clears the shared holder on every resume.
        ActivityHolder.currentInstance = null ;
        ActivityHolder.isActive = false;
        // With ads enabled, the banner goes into the container found in onPostCreate and the
        // remove-ads entry is hidden. With ads off, no banner is attached and the remove-ads entry
        // keeps its layout visibility.
        if (AdSwitchChecker.getInstance(this).isAdEnabled()) {
            MoPubBannerManager.getInstance().attachBanner(adsViewLayout);
            ViewUtils.setVisible(removeAdsLayout, false);
        }
        MoPubBannerManager.getInstance();
    }


    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // Fills the inherited ad container fields after content setup. onPostCreate runs before
        // onResume, so the attach call there sees these views.
        super.onPostCreate(savedInstanceState);
        adsViewLayout = (FrameLayout) findViewById(R.id.ads_view_layout);
        selfAdLayout = (FrameLayout) findViewById(R.id.self_ad_layout);

    }

    @Override
    protected void onStart() {
        super.onStart();
        ScreenTracker.trackScreen(getPageName());
    }

    @Override
    protected void onPause() {
        // Pauses the app wall animation and tells the banner manager the banner has been shown,
        // balancing the loading and animation done in onResume.
        super.onPause();
        //stopIconAnimation
        if (appWallCard != null) {
            appWallCard.stopIconAnimation();
        }
        MoPubBannerManager.getInstance().markShown();
    }

    @Override
    protected void onDestroy() {
        // Both containers can be null when the layout lacks them, hence the checks before hiding
        // them.
        if (adsViewLayout != null) {
            adsViewLayout.setVisibility(View.GONE);
        }
        if (selfAdLayout != null) {
            selfAdLayout.setVisibility(View.GONE);
        }
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // These keys must match those read in onRestoreInstanceState.
        super.onSaveInstanceState(outState);
        outState.putBoolean("mHasPopupRate", hasPopupRate);
        outState.putBoolean("mIsRateDialogShownThisTime", rateDialogShownThisTime);
        outState.putBoolean("mIsRunShowFullAd", isShowingFullAd);
        outState.putString("mMediaFilePath", mediaFilePath);
        outState.putBoolean("mHasSavedAnimed", hasSavedAnimation);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Runs after onCreate, so the restored mediaFilePath replaces the one read from the
        // Intent.
        super.onRestoreInstanceState(savedInstanceState);
        hasPopupRate = savedInstanceState.getBoolean("mHasPopupRate", false);
        rateDialogShownThisTime = savedInstanceState.getBoolean("mIsRateDialogShownThisTime", false);
        isShowingFullAd = savedInstanceState.getBoolean("mIsRunShowFullAd", false);
        // The animation flag is read without a default, so a bundle lacking the key yields false.
        mediaFilePath = savedInstanceState.getString("mMediaFilePath");
        hasSavedAnimation = savedInstanceState.getBoolean("mHasSavedAnimed");
    }

    /**
     * The app wall screen, started from the application context.
     */
    static void openAppWall() {
        Intent intent = new Intent(InstashotApplication.getAppContext(), FunnyAdActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        InstashotApplication.getAppContext().startActivity(intent);
    }

    /**
     * Always returns true.
     */
    protected static boolean isRateEnabled() {
        return true;
    }

    /**
     * A prompt is allowed only when it has not been shown this time, at least 3 saves exist, the
     * user has shared, more than a second has passed since that share, and more than 86400000 ms
     * (24 hours) have passed since the last prompt. The absolute value keeps a clock moved
     * backward from blocking it forever.
     */
    protected final boolean shouldShowRate() {
        if (rateDialogShownThisTime || PreferenceUtils.getSaveCount(this) < 3
                || !hasShared || (System.currentTimeMillis() - shareStartTime) <= 1000
                || Math.abs(System.currentTimeMillis() - PreferenceUtils.getLastRateTime(this)) <= 86400000L
                ) {
            return false;
        } else if (InterstitialAdManager.showAd(InterstitialAdType.AD_TYPE_VIDEO_AFTER_SAVE)) {
            PreferenceUtils.setLastRateTime(this, System.currentTimeMillis());
            return true;
        }
        return false;
    }

    /**
     * Moves the left margin to the saved button before showing it.
     */
    protected final void showSavedButton() {
        updateButtonMargins(shotSavedView);
        ViewUtils.setVisible(shotSavedView, true);
        ImageView savedIcon = (ImageView) shotSavedView.findViewById(R.id.icon_shot_saved_btn);
        TextView savedText = (TextView) shotSavedView.findViewById(R.id.text_shot_saved_btn);
        // Once the spin has finished, or after a recreation that restored the flag, the final icon
        // and text appear at once.
        if (hasSavedAnimation) {
            savedIcon.setImageResource(R.drawable.icon_saved);
            savedText.setText(getString(R.string.saved));
            ScreenUtils.applyTextStyle(savedText, this);
        } else {
            // A spin that has already started is not restarted by repeated calls, but an animation
            // created earlier and not yet started is started again.
            if (rotateAnimation != null) {
                if (rotateAnimation.hasStarted()) {
                    return;
                }
            } else {
                // The first call builds a one-second full turn around the icon's center, swaps in
                // the loading icon, and attaches a listener that receives the icon and text views.
                rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                rotateAnimation.setDuration(1000);
                savedIcon.setImageResource(R.drawable.icon_save_loading);
                savedIcon.setAnimation(rotateAnimation);
                rotateAnimation.setAnimationListener(new SavedAnimationListener(this, savedIcon, savedText));
            }
            rotateAnimation.start();
        }
    }

    /**
     * Exactly one of the saved and share-with-other buttons holds the margin at a time. Any other
     * view passed in changes nothing, and both buttons must sit in a LinearLayout for the casts to
     * hold.
     */
    private void updateButtonMargins(View view) {
        int margin = getResources().getDimensionPixelSize(R.dimen.results_page_share_view_magrin);
        LinearLayout.LayoutParams savedParams = (LinearLayout.LayoutParams) shotSavedView.getLayoutParams();
        LinearLayout.LayoutParams shareOtherParams = (LinearLayout.LayoutParams) shareWithOtherView.getLayoutParams();

        if (view == shotSavedView) {
            savedParams.leftMargin = margin;
            shareOtherParams.leftMargin = 0;
        } else if (view == shareWithOtherView) {
            savedParams.leftMargin = 0;
            shareOtherParams.leftMargin = margin;
        }
    }

    /**
     * Takes the banner out of its container and hides the ad scroll area; the scroll view can be
     * null if the layout did not provide it.
     */
    public final void onAdClicked() {
        MoPubBannerManager.getInstance().detachBanner();
        if (adScrollView != null) {
            adScrollView.setVisibility(View.GONE);
        }
    }
}
