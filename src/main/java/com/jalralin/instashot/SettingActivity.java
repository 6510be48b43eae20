/*
 * Drives the settings screen, a list whose rows are told apart by numeric ids from the adapter.
 * Each row opens a dialog, a fragment, a share or mail chooser or a web page, or toggles a switch
 * that writes a preference. Fragments are stacked onto the full-screen container with back-stack
 * entries, and the back key returns to the main screen only once that stack is empty. A billing
 * manager created in onCreate queries the remove-ads price, launches its purchase and restores
 * purchases; results arrive in the a callback, which updates the stored purchase flag and the
 * list. A consent listener is subscribed in onCreate and unsubscribed in onDestroy, and
 * setSavePath stores a new save folder and rebuilds the adapter.
 */
package com.jalralin.instashot;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.SwitchCompat;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.jalralin.ads.AdSwitchChecker;
import com.jalralin.appconfig.FeedbackUtils;
import com.jalralin.appconfig.RateUsHelper;
import com.jalralin.appconfig.BannerAdHelper;
import com.jalralin.appconfig.ScreenUtils;
import com.jalralin.baseutils.utils.ArgsBuilder;
import com.jalralin.baseutils.utils.AssetUtils;
import com.jalralin.baseutils.utils.LogUtils;
import com.jalralin.instashot.adapter.SettingAdapter;
import com.jalralin.instashot.adapter.SettingItem;
import com.jalralin.instashot.crash.FootPrintManager;
import com.jalralin.instashot.data.AppConstants;
import com.jalralin.instashot.data.PreferenceUtils;
import com.jalralin.instashot.fragment.AcknowledgeFragment;
import com.jalralin.instashot.fragment.ConsumePurchasesFragment;
import com.jalralin.instashot.fragment.FolderSelectorFragment;
import com.jalralin.instashot.fragment.QAndAFragment;
import com.jalralin.appconfig.Analytics;
import com.jalralin.appconfig.AppConfig;
import com.jalralin.instashot.billing.BillingManager;
import com.jalralin.instashot.billing.BillingPreferences;
import com.jalralin.instashot.udpate.UpdateHelper;
import com.cc.promote.activity.PolicyActivity;
import com.cc.promote.config.AdConfigProvider;
import com.cc.promote.utils.NetworkUtils;
import com.mopub.common.MoPub;
import com.mopub.common.privacy.ConsentStatusChangeListener;
import com.mopub.common.privacy.PersonalInfoManager;
import com.video.nin.cut.face.R;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * The purchase-update interface is implemented through the a method below; onClick is empty, so
 * list taps arrive only through onItemClick.
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
        com.android.billingclient.api.q {
    /**
     * Stays null when the layout fails to inflate, because onCreate then skips all setup.
     */
    private ListView settingList;
    /**
     * Replaced in setSavePath, so anything attached to it, such as the buy handler, must be set
     * again on the new instance.
     */
    private SettingAdapter settingAdapter;
    /**
     * Created in onCreate after the adapter and released in onDestroy; used for price queries,
     * purchases and restores.
     */
    private BillingManager billingHelper;
    /**
     * Set only when a restore is started from the list, so the purchase callback closes the
     * progress dialog and shows a result toast only for restores, not for ordinary purchase
     * updates.
     */
    private boolean isRestoringPurchases;
    /**
     * Progress dialog of a restore, closed by the purchase callback or in onDestroy if still
     * showing.
     */
    private ProgressDialog progressDialog;
    /**
     * Assigned each time the codec dialog opens, pointing at that dialog's radio group.
     */
    RadioGroup codecRadioGroup;
    /**
     * Created once per activity instance, so the object unsubscribed in onDestroy is the one
     * subscribed in onCreate.
     */
    private ConsentStatusChangeListener consentListener;
    /**
     * Kept so setSavePath can attach the same buy handler to the adapter it rebuilds.
     */
    private SettingAdapter.OnBuyClickListener buyListener;
    protected boolean flag = false;

    /**
     * Opens the folder selector once the storage-write permission checks pass. The first check is
     * given the single permission name; when it fails, a second check with a one-element array
     * decides between opening the selector and asking for the permission with request code 130.
     */
    private void requestStoragePermission() {
        if (!pub.devrel.easypermissions.c_2.a(
                this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            // 没有SD卡权限，需要申请
            String[] perms = {"android.permission.WRITE_EXTERNAL_STORAGE"};
            if (pub.devrel.easypermissions.c_2.a(this, perms)) {
                showFolderSelector();
            } else {
                pub.devrel.easypermissions.c_2.a(this, 130, perms);
            }
        } else {
            showFolderSelector();
        }
    }

    /**
     * Adds the folder selector over the full-screen container with a back-stack entry named by its
     * class, so the back key removes it before leaving the screen. commitAllowingStateLoss lets
     * the commit go through even after state was saved; any exception is only printed. Without
     * mounted storage a long toast is shown instead.
     */
    private void showFolderSelector() {
        if (AssetUtils.isSdCardMounted()) {
            try {
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                Fragment instantiate = Fragment.instantiate(this, FolderSelectorFragment.class.getName());
                fragmentTransaction.add(R.id.full_screen_layout, instantiate, FolderSelectorFragment.class.getName()).addToBackStack(FolderSelectorFragment.class.getName()).commitAllowingStateLoss();
            } catch (Exception e) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            }
        } else {
            Toast.makeText(this, R.string.sd_card_not_mounted_hint, Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Returns the checked index for the language dialog: the stored language index, or, when none
     * is stored (-1), the index ScreenUtils resolves. If that lookup throws, -1 is returned, which
     * leaves no item checked in the single-choice dialog.
     */
    private int getVideoCodec(){
        int videoCodec = PreferenceUtils.getLanguage(this);
        if (videoCodec != -1) {
            return videoCodec;
        }

        try {
            videoCodec = ScreenUtils.getLanguageIndex(this, ScreenUtils.resolveLanguage(this, videoCodec));
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            videoCodec = -1;
        }
        return videoCodec;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Sends the screen event each time the activity starts, including when it comes back from
        // screens it launched.
        Analytics.sendEvent("SettingActivity");
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The screen name is recorded through FootPrintManager on every pause, and again in
        // onDestroy.
        FootPrintManager.saveFootPrint(this, getClass().getSimpleName(), false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        FootPrintManager.saveFootPrint(this, getClass().getSimpleName(), false);
        // Dismissing a restore dialog that is still showing keeps its window from outliving the
        // activity.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        PersonalInfoManager personalInformationManager = MoPub.getPersonalInformationManager();
        // Null when layout inflation failed, because onCreate then never creates the manager.
        if (billingHelper != null) {
            billingHelper.destroy();
        }
        // Unsubscribes the same listener object subscribed in onCreate; if either the listener or
        // the manager is missing, only an error is logged.
        if (consentListener != null && personalInformationManager != null) {
            personalInformationManager.unsubscribeConsentStatusChangeListener(consentListener);
        } else {
            LogUtils.e("GDPR", "personalInformation is null");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the layout cannot be inflated, the flag stops all setup below and a BannerAdHelper
        // task runs instead, so the views, the adapter and the billing manager never exist for
        // this instance.
        try {
            setContentView(R.layout.settings);
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            isLayoutLoadFailed = true;
            new BannerAdHelper(this).execute();
        }
        if (!isLayoutLoadFailed) {
            // The null check reuses an existing listener, so onDestroy unsubscribes exactly the
            // object subscribed here.
            if (consentListener == null) {
                consentListener = new GdprConsentListener(this);
            }
            PersonalInfoManager personalInformationManager = MoPub.getPersonalInformationManager();
            if (personalInformationManager != null) {
                personalInformationManager.subscribeConsentStatusChangeListener(consentListener);
            } else {
                LogUtils.e("GDPR", "personalInformation is null");
            }
            settingList = findViewById(R.id.setting_list);
            findViewById(R.id.icon_back).setOnClickListener(new BackClickListener(this));
            settingAdapter = new SettingAdapter(this);
            // The buy handler reads billingHelper only when pressed, after the assignment a few
            // lines below; without a network it shows a short toast and starts no purchase flow.
            settingAdapter.setListener(buyListener = () -> {
                if (!NetworkUtils.isNetworkAvailable(this)) {
                    Toast.makeText(this, R.string.no_network, Toast.LENGTH_SHORT).show();
                } else {
                    billingHelper.launchPurchaseFlow(this, "xxxxxxxxxxtube.vip", "inapp");
                }
            });
            settingList.setAdapter(settingAdapter);
            //初始化Billing库
            billingHelper = new BillingManager(this, this);
            // The price row is prepared and queried only while the ad switch is enabled; otherwise
            // no price query is made.
            if (AdSwitchChecker.getInstance(this).isEnabled()) {
                queryRemoveAdsProduct();
            }
            settingList.setOnItemClickListener(this);
        }
    }
    /**
     * Shows the cached remove-ads price at once, then asks the store for the current one. A
     * non-zero response or a null list leaves the cached text. When the product is found, its
     * price is saved; if it differs from the cached one, the pro row is rebuilt with it. Example:
     * cached "1.99" and the store returns "2.49", so "2.49" is saved and shown; the next visit
     * finds both equal and stops right after saving.
     */
    private void queryRemoveAdsProduct() {
        String inappPrice = BillingPreferences.getRemoveAdsPrice(this);
        settingAdapter.setProDescription(String.format(getResources().getString(R.string.remove_ads_buy), inappPrice));
        List<String> inAppKeyList = Arrays.asList("xxxxxxxxxxtube.vip");
        billingHelper.querySkuDetailsAsync("inapp", inAppKeyList, (responseCode, skuDetailsList) -> {
            if (responseCode != 0 || skuDetailsList == null) {
                return;
            }
            for (com.android.billingclient.api.r sk : skuDetailsList) {
                // 找到匹配的价格
                if (TextUtils.equals(sk.a(), "xxxxxxxxxxtube.vip")) {
                    String price = sk.b();
                    BillingPreferences.setRemoveAdsPrice(this, price);
                    // inappPrice holds the value cached before the query, so equality means the
                    // row already shows this price and nothing is rebuilt.
                    if (inappPrice.equals(price)) {
                        return;
                    }
                    // 移除旧价格
                    settingAdapter.removeProItem();
                    // 显示新价格
                    settingAdapter.setProDescription(String.format(getResources().getString(R.string.remove_ads_buy), price));
                    return;
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false means no options menu is shown for this screen.
        return false;
    }

    @Override
    public void onRestoreInstanceState(Bundle bundle) {
        super.onRestoreInstanceState(bundle);
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
    }

    /**
     * Does nothing; the back icon uses its own BackClickListener and list rows go through
     * onItemClick.
     */
    @Override
    public void onClick(View v) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // With fragments on the back stack, the default key handling is left to close the top one;
        // with none, the key leads back to the main screen and is reported as consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                result = super.onKeyDown(keyCode, event);

            } else {
                return2MainActivity();
                result = true;
            }
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    /**
     * After the base refresh, the remove-ads row is dropped from the list; the purchase callback
     * calls this when it finds the product owned.
     */
    @Override
    public final void refreshPurchaseState() {
        super.refreshPurchaseState();
        // 处理移除广告相关功能
        settingAdapter.removeProItem();
    }

    /**
     * Purchase-update callback from the billing manager, used for new purchases and restores
     * alike. Response code 7 shows the already-purchased dialog, and the list is still processed
     * after it. For any non-null list the remove-ads flag is stored, and only while a restore is
     * pending is the progress dialog closed with a success or failure toast made on the
     * application context.
     */
    @Override
    public final void a(int responseCode, List<com.android.billingclient.api.p> purchases) {
        // 说明已经购买
        if (responseCode == 7) {
            BillingManager.showAlreadyPurchasedDialog(this);
        }
        if (purchases != null) {
            // Purchases are mapped by SKU and looked up by the remove-ads product id; a missing
            // entry counts as not owned and clears any previously stored purchase flag.
            if (BillingManager.mapPurchasesBySku(purchases).get("xxxxxxxxxxtube.vip") != null) {
                BillingPreferences.setRemoveAdsPurchased(this, true);
                refreshPurchaseState();
                if (isRestoringPurchases) {
                    isRestoringPurchases = false;
                    progressDialog.dismiss();
                    Toast.makeText(InstashotApplication.getAppContext(), R.string.restore_success, Toast.LENGTH_SHORT).show();
                }
            } else {
                BillingPreferences.setRemoveAdsPurchased(this, false);
                if (isRestoringPurchases) {
                    isRestoringPurchases = false;
                    progressDialog.dismiss();
                    Toast.makeText(InstashotApplication.getAppContext(), R.string.restore_failed, Toast.LENGTH_SHORT).show();
                }
            }
            LogUtils.e("SettingActivity", "isBuyInAppRemoveAds=" + BillingPreferences.isRemoveAdsPurchased(this));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
    {
        // Rows are resolved through the list's current adapter, which setSavePath may have
        // replaced. A row marked new loses its mark on the first tap and the list redraws before
        // the row's action runs.
        SettingAdapter settingAdapter2 = (SettingAdapter)settingList.getAdapter();
        SettingItem settingItem = (SettingItem)settingAdapter2.getItem(position);
        if (settingItem.isNew()) {
            settingItem.clearNewFlag();
            settingAdapter2.notifyDataSetChanged();
        }
        // Dispatches on the row's id rather than its position, so reordering rows in the adapter
        // keeps these cases intact; unknown ids do nothing.
        switch (settingAdapter2.getItemIdAt(position))
        {
            default:
                break;
            case 20:
                // Support
                // 展示后就不会经常提醒
                PreferenceUtils.getPreferences(this).edit().putBoolean("showQAHint", false).apply();
                Analytics.sendEvent("Q&A");
                try {
                    // The Q&A fragment gets its title, text and back colours as arguments and is
                    // added over the full-screen container with a back-stack entry, so back closes
                    // it.
                    Bundle b = new ArgsBuilder().putInt("EXTRA_KEY_QA_TITLE_COLOR", R.color.bg_setting_tool_bar_color)
                            .putInt("EXTRA_KEY_QA_TEXT_COLOR", R.color.black)
                            .putInt("EXTRA_KEY_QA_BACK_COLOR", R.color.black)
                            .build();
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    Fragment instantiate = Fragment.instantiate(this, QAndAFragment.class.getName(), b);
                    fragmentTransaction.add(R.id.full_screen_layout, instantiate, QAndAFragment.class.getName()).addToBackStack(QAndAFragment.class.getName()).commitAllowingStateLoss();
                } catch (Exception e) {
                    com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                }
                LogUtils.e("TesterLog-Setting", "点击Q&A");
                break;
            case 9:
                // Help Translate
                Analytics.sendEvent("Localization");
                // The mail body is the translate text followed by the device locale as
                // language_country; a device set to French in Canada appends "fr_CA".
                StringBuffer sb = new StringBuffer();
                sb.append(getString(R.string.help_translate_content));
                sb.append(Locale.getDefault().getLanguage()).append("_")
                        .append(Locale.getDefault().getCountry());
                Intent mailIntent = new Intent("android.intent.action.SEND");
                mailIntent.setType("text/plain");
                mailIntent.putExtra("android.intent.extra.EMAIL",
                        new String[] {"support@mail.example"});
                mailIntent.putExtra("android.intent.extra.SUBJECT", getString(R.string.help_translate_subject));
                mailIntent.putExtra("android.intent.extra.TEXT", sb.toString());

                // When ScreenUtils reports that mail app installed, the intent is pinned to its
                // package, and the chooser still wraps it.
                if (ScreenUtils.isGmailInstalled(this)) {
                    mailIntent.setPackage("com.google.android.gm");
                    mailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }

                startActivity(Intent.createChooser(mailIntent,
                        getResources().getString(R.string.help_translate_subject)));
                LogUtils.e("TesterLog-Setting", "点击帮助翻译");
                break;
            case 4:
                // Video Codec
                Analytics.sendEvent("VideoCodec");
                AlertDialog.Builder builder = new AlertDialog.Builder(SettingActivity.this);
                View viewLayout =
                        LayoutInflater.from(this).inflate(R.layout.video_codec_dialog, null);
                builder.setView(viewLayout);
                builder.setTitle(R.string.change_video_codec_dialog_title);
                builder.setPositiveButton(R.string.ok, new CodecSelectListener(this));
                builder.setNegativeButton(getResources().getString(
                        R.string.cancel).toUpperCase(), new SettingDismissListener(this));

                // The dialog is shown before its buttons and radio group are looked up, since an
                // AlertDialog creates those views only when shown.
                final AlertDialog dialog = builder.create();
                dialog.show();
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setBackgroundResource(
                        R.drawable.bg_common_rectangle_item);
                dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setBackgroundResource(
                        R.drawable.bg_common_rectangle_item);
                codecRadioGroup = dialog.findViewById(R.id.codec_radiogroup);
                // An unset codec (-1) counts as 0. Only 0 checks the first button; any other
                // stored value, for example 1, checks the second.
                int videoCodec =
                        PreferenceUtils.getPreferences(this).getInt("video_codec", -1);
                if (videoCodec == -1) {
                    videoCodec = 0;
                }
                if (videoCodec == 0) {
                    codecRadioGroup.check(R.id.btn_codec_1);
                } else {
                    codecRadioGroup.check(R.id.btn_codec_2);
                }
                LogUtils.e("TesterLog-Setting", "点击VideoCodec");
                break;
            case 1:
                // Change Language
                Analytics.sendEvent("ChangeLanguage");
                AlertDialog.Builder ab = new AlertDialog.Builder(this);
                ab.setTitle(R.string.change_language_title);
                // The checked item comes from getVideoCodec, which returns the stored or resolved
                // language index; LanguageSelectListener handles the choice.
                ab.setSingleChoiceItems(AppConstants.LANGUAGE_NAMES, getVideoCodec(), new LanguageSelectListener(this)).show();
                LogUtils.e("TesterLog-Setting", "点击切换语言");
                break;
            case 12:
                //  Legal
                Analytics.sendEvent("Legal");
                // Legal and Thank You both open SettingWebViewActivity with a content key naming
                // the page, then finish this screen, so back from that page does not return here.
                Intent intent2 = new Intent();
                intent2.setClass(this, SettingWebViewActivity.class);
                intent2.putExtra("content", "Legal");
                startActivity(intent2);
                finish();
                LogUtils.e("TesterLog-Setting", "点击法律");
                break;
            case 11:
                // Privacy Policy
                Analytics.sendEvent("Policy");
                String toolbarTitle = getString(R.string.setting_privacypolicy_title);
                int statusBarColor = getResources().getColor(R.color.status_bar_color_main);
                int toolBarColor = getResources().getColor(R.color.app_second_color);
                Intent intent = new Intent(this, PolicyActivity.class);
                // 获取GPDR人员一致意见
                MoPub.getPersonalInformationManager();
                // A region value of 1 selects the EU policy page; any other value selects the
                // Android page. Both are appended to the configured base address, or to the
                // built-in one when that setting is null.
                int isGdprRegion = AdConfigProvider.getGdprRegion(this);
                // The policy pages' base address is the "privacyPolicyUrl" setting.
                String policyUrl = AppConfig.getSetting(this, "privacyPolicyUrl");
                if (policyUrl == null) {
                    policyUrl = "https://www.app.example/website/";
                }
                if (isGdprRegion == 1) {
                    intent.putExtra("url", policyUrl + "privacypolicy_eu.html");
                } else {
                    intent.putExtra("url", policyUrl + "android/privacypolicy.html");
                }
                // Colours, contact address and title travel to PolicyActivity as extras.
                intent.putExtra("statusBarColor", statusBarColor);
                intent.putExtra("color", toolBarColor);
                intent.putExtra("email", "support@mail.example");
                intent.putExtra("title", toolbarTitle);
                startActivity(intent);
                LogUtils.e("TesterLog-Setting", "点击隐私政策");
                break;
            case 10:
                // Thank You
                Analytics.sendEvent("ThankYou");
                Intent intent3 = new Intent();
                intent3.setClass(this, SettingWebViewActivity.class);
                intent3.putExtra("content", "ThankYou");
                startActivity(intent3);
                finish();
                LogUtils.e("TesterLog-Setting", "点击致谢");
                break;
            case 16:
                // Promote App
                Analytics.sendEvent("PromoteAd");
                LogUtils.e("TesterLog-Setting", "点击PromoteAd");
                break;
            case 15:
                // HWEncoder
                LogUtils.e("TesterLog-Setting", "点击切换HW/SW");
                // The HW encoder and tags rows toggle the tapped row's own switch and description
                // views; if either view is missing, the tap changes nothing. The preference is
                // written from the switch's new state, so the stored value matches what the row
                // shows.
                SwitchCompat switchCompat2 = view.findViewById(R.id.list_item_switch);
                TextView textView2 = view.findViewById(R.id.item_description);
                if (switchCompat2 != null && textView2 != null){
                    switchCompat2.toggle();
                    textView2.setText(switchCompat2.isChecked() ? R.string.on : R.string.off);
                    PreferenceUtils.getPreferences(getApplicationContext()).edit()
                            .putBoolean("isTurnOnHWCodec", switchCompat2.isChecked() ? true : false).apply();
                }
                break;

            case 8:
                // Rate Us
                Analytics.sendEvent("5Star");
                LogUtils.e("TesterLog-Setting", "点击打分");
                // UpdateHelper decides whether the rate dialog may be shown; otherwise
                // FeedbackUtils shows its rate prompt.
                if (UpdateHelper.canShowRateUs(this)) {
                    RateUsHelper.showRateUs(this);
                } else {
                    FeedbackUtils.showRatePrompt(this);
                }
                break;
            case 7:
                // Share Us
                Analytics.sendEvent("Share");
                Intent shareIntent = new Intent("android.intent.action.SEND");
                // The share text is an HTML string resource turned into styled text, sent with the
                // text/html type.
                shareIntent.setType("text/html");
                shareIntent.putExtra("android.intent.extra.SUBJECT", getString(R.string.share_subject));
                shareIntent.putExtra("android.intent.extra.TEXT", Html.fromHtml(getString(R.string.share_content)));
                startActivity(Intent.createChooser(shareIntent,
                        getResources().getString(R.string.share_subject)));
                LogUtils.e("TesterLog-Setting", "点击分享");
                break;
            case 6:
                // Feedback
                Analytics.sendEvent("Feedback");
                FeedbackUtils.sendFeedback(this);
                LogUtils.e("TesterLog-Setting", "点击Feedback");
                break;
            case 3:
                // Change Work Path
                Analytics.sendEvent("SavePath");
                // The storage permission checks in requestStoragePermission come before the folder
                // selector opens.
                requestStoragePermission();
                LogUtils.e("TesterLog-Setting", "点击切换保存路径");
                break;
            case 2:
                // Modify Tags
                Analytics.sendEvent("AddTags");
                SwitchCompat switchCompat = view.findViewById(R.id.list_item_switch);
                TextView textView = view.findViewById(R.id.item_description);
                if (switchCompat != null && textView != null){
                    switchCompat.toggle();
                    textView.setText(switchCompat.isChecked() ? R.string.on : R.string.off);
                    LogUtils.e("TesterLog-Setting", "点击Tags开关:" + (switchCompat.isChecked() ? "打开" : "关闭"));
                    PreferenceUtils.setAddTagsEnabled(getApplicationContext(), switchCompat.isChecked() ? true : false);
                }
                break;
            case 18:
                // Restore Purchases
                Analytics.sendEvent("RestorePurchases");
                // The flag is set before the query, so the purchase callback treats its next
                // non-null result as the restore's answer.
                progressDialog = ProgressDialog.show(this, null,
                        getString(R.string.loading_progress_title));
                progressDialog.setCancelable(true);
                isRestoringPurchases = true;
                billingHelper.queryPurchasesAsync();
                break;
            case 19:
                // Consume Purchases
                try {
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    // The Consume and Acknowledge fragments slide in with their own enter and exit
                    // animations, reused when popping, and like the others are added with
                    // back-stack entries.
                    fragmentTransaction.setCustomAnimations(R.anim.bottom_in, R.anim.bottom_out,
                            R.anim.bottom_in, R.anim.bottom_out)
                            .add(R.id.full_screen_layout, Fragment.instantiate(this, ConsumePurchasesFragment.class.getName()),
                                    ConsumePurchasesFragment.class.getName())
                            .addToBackStack(ConsumePurchasesFragment.class.getName())
                            .commitAllowingStateLoss();
                } catch (Exception e) {
                    com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                }
                break;
            case 21:
                // Acknowledge
                try {
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.setCustomAnimations(R.anim.enter_righttoleft,
                            R.anim.exit_lefttoright, R.anim.enter_righttoleft, R.anim.exit_lefttoright)
                            .add(R.id.full_screen_layout, Fragment.instantiate(this, AcknowledgeFragment.class.getName()),
                                    AcknowledgeFragment.class.getName())
                            .addToBackStack(AcknowledgeFragment.class.getName())
                            .commitAllowingStateLoss();
                } catch (Exception e) {
                    com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                }
                break;
        }
    }

    /**
     * Stores the chosen language (an index into AppConstants.LANGUAGES) and switches the app's
     * resources to it; LanguageSelectListener then restarts the screen.
     */
    static void changeLanguage(SettingActivity activity, int index) {
        // The index is written before the resource update below runs.
        PreferenceUtils.getPreferences(activity).edit().putInt("language", index).apply();
        // The application context's resources are updated, not only this activity's, so the new
        // locale reaches other screens too; the configuration comes from a context wrapped with
        // the locale for this index.
        Resources resources = activity.getApplicationContext().getResources();
        Configuration configuration = ContextLocaleWrapper.wrap(activity,
                ScreenUtils.getLocale(activity, index)).getResources().getConfiguration();
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    /**
     * Stores a newly chosen save folder. An unchanged path, compared with TextUtils.equals (which
     * also treats two nulls as equal), only logs and returns. Otherwise the path and an
     * IsSavePathChanged flag are written, and a fresh adapter replaces the old one so the rows are
     * rebuilt. The buy handler is attached again and, while the ad switch is enabled, the price is
     * queried again so the new adapter gets the price description too.
     */
    public final void setSavePath(String path)
    {
        String currentPath = PreferenceUtils.getSavePath(this);
        if (TextUtils.equals(currentPath, path))
        {
            LogUtils.e("SettingActivity", "用户没有选取新的保存路径，当前使用的保存路径：" + currentPath);
            return;
        }
        LogUtils.e("SettingActivity", "用户选取新的保存路径：" + path);
        PreferenceUtils.getPreferences(this).edit().putString("savePath", path).apply();
        PreferenceUtils.getPreferences(this).edit().putBoolean("IsSavePathChanged", true).apply();
        settingList.setAdapter(settingAdapter = new SettingAdapter(this));
        settingAdapter.setListener(buyListener);
        if (AdSwitchChecker.getInstance(this).isEnabled())
            queryRemoveAdsProduct();
    }
}
