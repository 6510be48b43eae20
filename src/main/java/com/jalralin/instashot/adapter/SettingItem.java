/*
 * Holds one settings row (view type, item id, title, description, new flag) and builds the full
 * row list from resources and stored preferences. createSettingItems reads the language index,
 * save path, Q&A hint flag, developer mode and package version at call time, so the list is a
 * snapshot. SettingAdapter picks each row's layout from viewType and matches rows by itemId, such
 * as 2 for tags and 22 for the buy row. After construction, only clearNewFlag changes a row.
 */
package com.jalralin.instashot.adapter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;

import com.jalralin.appconfig.ScreenUtils;
import com.jalralin.instashot.data.AppConstants;
import com.jalralin.instashot.data.PreferenceUtils;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.video.nin.cut.face.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class SettingItem
{
    /**
     * viewType selects the layout in SettingAdapter.getView; itemId identifies the row
     * independently of its position.
     */
    private int viewType;
    private int itemId;
    private String title;
    private String description;
    private boolean isNew;

    public SettingItem(int viewType, int itemId, String title, String description)
    {
        this.viewType = viewType;
        this.itemId = itemId;
        this.title = title;
        this.description = description;
    }

    /**
     * Used only for the Q&A row, making it the only row that can carry a new flag; the type is
     * fixed at 1 and the id at 20.
     */
    private SettingItem(String title, String description, boolean isNew)
    {
        this(1/*type*/, 20/*itemId*/, title, description);
        this.isNew = isNew;
    }

    public final int getViewType()
    {
        return viewType;
    }

    public final int getItemId()
    {
        return itemId;
    }

    public final String getTitle()
    {
        return title;
    }

    public final String getDescription()
    {
        return description;
    }

    public final boolean isNew()
    {
        return isNew;
    }

    private static String getAppVersionLabel(Context context)
    {
        String versionLabel = null;

        try
        {
            versionLabel = "Video Cut " + context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e)
        {
            // On NameNotFoundException the method returns null, which then becomes the version
            // row's title.
            ThrowableExtension.printStackTrace(e);
        }

        return versionLabel;
    }

    /**
     * The order of the add calls is the on-screen order, and developer rows always come last.
     */
    public static List<SettingItem> createSettingItems(Context context)
    {
        List<SettingItem> items = new ArrayList<>();
        Resources resources = context.getResources();
        String empty = "";
        // languageIndex is assigned inside the ID1 expression: it takes the stored index, or the
        // default locale's index when the stored one is negative; only a result from 0 to
        // LANGUAGE_NAMES.length - 1 picks a name, and anything else gives the empty string. Stored
        // -1 with locale index 3 gives LANGUAGE_NAMES[3].
        int languageIndex;
        SettingItem ID0 = new SettingItem(0, 0, resources
                .getString(R.string.setting_general_title), empty);
        // falls back to the system locale when no language was chosen
        SettingItem ID1 = new SettingItem(7, 1, resources
                .getString(R.string.setting_language_title), (languageIndex = (languageIndex = PreferenceUtils
                .getLanguageIndex(context)) < 0 ? ScreenUtils.getLocaleIndex(context, Locale.getDefault())
                : languageIndex) >= 0 && languageIndex < AppConstants.LANGUAGE_NAMES.length
                ? AppConstants.LANGUAGE_NAMES[languageIndex] : empty);
        SettingItem ID18 = new SettingItem(1, 18, resources
                .getString(R.string.setting_restore), empty);
        // Local names do not follow item ids: ID2 has id 3 and carries the stored save path as its
        // description.
        SettingItem ID2 = new SettingItem(6, 3, resources
                .getString(R.string.setting_savepath_title), PreferenceUtils.getSavePath(context));
        // The new flag comes from the showQAHint preference, true when unset.
        SettingItem ID3 = new SettingItem(resources.getString(R.string.setting_q_and_a_title), empty, PreferenceUtils
                .getPreferences(context).getBoolean("showQAHint", true));
        SettingItem ID4 = new SettingItem(1, 6, resources
                .getString(R.string.setting_feedback_title), empty);
        SettingItem ID5 = new SettingItem(1, 7, resources
                .getString(R.string.setting_share_title), empty);
        SettingItem ID6 = new SettingItem(1, 21, resources
                .getString(R.string.setting_acknowledge_title), empty);
        SettingItem ID7 = new SettingItem(1, 11, resources
                .getString(R.string.setting_privacypolicy_title), empty);
        SettingItem ID8 = new SettingItem(1, 13, getAppVersionLabel
                (context), empty);
        // The tags switch row (type 4) shows its own state; see SettingAdapter.
        SettingItem ID12 = new SettingItem(4, 2, resources
                .getString(R.string.setting_tags_title), empty);
        SettingItem ID13 = new SettingItem(1, 8, resources
                .getString(R.string.rate_us_rate), empty);
        SettingItem ID14 = new SettingItem(1, 9, resources
                .getString(R.string.help_translate_subject), empty);
        SettingItem ID15 = new SettingItem(1, 10, resources
                .getString(R.string.setting_thankyou_title), empty);
        SettingItem ID16 = new SettingItem(1, 12, resources
                .getString(R.string.setting_legal_title), empty);
        // The tags switch ID12 is added fourth, so it sits at position 3 and
        // SettingAdapter.getItemIdAt(3) returns 2.
        items.add(ID0);
        items.add(ID1);
        items.add(ID18);
        items.add(ID12);
        items.add(ID2);
        items.add(ID3);
        items.add(ID4);
        items.add(ID5);
        items.add(ID13);
        items.add(ID14);
        items.add(ID15);
        items.add(ID6);
        items.add(ID7);
        items.add(ID16);
        items.add(ID8);
        // In developer mode a header, the codec switch row (type 4), the codec choice and one
        // plain row are appended.
        if (PreferenceUtils.isDeveloperMode(context))
        {
            // This header sits past position 0, so SettingAdapter.isEnabled leaves it enabled.
            SettingItem ID9 = new SettingItem(0, 17, resources
                    .getString(R.string.setting_developer_options), empty);
            SettingItem ID10 = new SettingItem(4, 15, resources
                    .getString(R.string.setting_sw_hw_title), empty);
            SettingItem ID17 = new SettingItem(1, 4, resources
                    .getString(R.string.change_video_codec_dialog_title), empty);
            SettingItem ID11 = new SettingItem(1, 19, resources
                    .getString(R.string.setting_consume), empty);
            items.add(ID9);
            items.add(ID10);
            items.add(ID17);
            items.add(ID11);
        }

        return items;
    }

    /**
     * Changes only this object; the list shows it once SettingAdapter rebinds the row.
     */
    public final void clearNewFlag()
    {
        this.isNew = false;
    }
}
