/*
 * Backs a settings list with SettingItem rows built once in the constructor and maps each row's
 * view type to a layout and a holder. getView picks the layout from the type (0 header, 1 plain, 6
 * save path, 4 switch, 7 language, 5 buy), reuses the holder stored in a recycled view's tag or
 * builds a new one, then fills the texts from the item. Switch rows read stored preferences at
 * bind time, and SwitchChangeListener refreshes the whole list when one is toggled. Buy button
 * clicks pass through this adapter's onClick to an optional OnBuyClickListener, while
 * setProDescription and removeProItem edit the row with id 22.
 */
package com.jalralin.instashot.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatButton;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalralin.baseutils.utils.DimensionUtils;
import com.jalralin.instashot.data.PreferenceUtils;
import com.jalralin.instashot.widget.SwitchCompatFix;
import com.jalralin.track.helper.OffsetDrawable;
import com.video.nin.cut.face.R;

import java.util.List;
import java.util.ListIterator;

public final class SettingAdapter extends BaseAdapter implements View.OnClickListener
{
    protected Context context;
    /**
     * Built once in the constructor and edited in place by setProDescription and removeProItem,
     * each of which then calls notifyDataSetChanged.
     */
    protected List<SettingItem> items;
    private OnBuyClickListener listener;
    private View.OnClickListener emptyClickListener;
    /**
     * Each holder field is overwritten on every bind of its view type, so it refers to the most
     * recently bound row of that type, not to a fixed row.
     */
    protected ViewHolders.HeaderHolder headerHolder;
    protected ViewHolders.TitleDividerHolder titleDividerHolder;
    protected ViewHolders.TitleDescDividerHolder descDividerHolder;
    protected ViewHolders.TitleDescHolder titleDescHolder;
    protected ViewHolders.SwitchHolder switchHolder;
    protected ViewHolders.ButtonHolder buyHolder;

    public final void setListener(OnBuyClickListener listener)
    {
        this.listener = listener;
    }

    /**
     * createSettingItems reads its preferences only here, so the item list does not follow later
     * preference changes.
     */
    public SettingAdapter(Context context)
    {
        this.emptyClickListener = new EmptyClickListener(this);
        this.context = context;
        this.items = SettingItem.createSettingItems(context);
    }

    /**
     * Must be false because isEnabled disables position 0.
     */
    public final boolean areAllItemsEnabled()
    {
        return false;
    }

    public final boolean isEnabled(int position)
    {
        // Only position 0, the first header, is disabled.
        byte enabled = 1;
        if (position == 0)
        {
            enabled = 0;
        }

        return enabled != 0;
    }

    public final int getViewTypeCount()
    {
        // AdapterView recycles views by type and needs this count to exceed every value
        // getItemViewType returns; the types SettingItem produces run from 0 to 7.
        return PreferenceUtils.isDeveloperMode(this.context) ? 9 : 8;
    }

    public final int getItemViewType(int position)
    {
        return items.get(position).getViewType();
    }

    /**
     * Returns the row's SettingItem id rather than its position, or -1 out of range; position 3
     * gives 2, the tags switch.
     */
    public final int getItemIdAt(int pos)
    {
        return pos >= 0 && pos < items.size() ? items.get(pos).getItemId() : -1;
    }

    public final Object getItem(int position)
    {
        return items.get(position);
    }

    /**
     * A null list counts as empty.
     */
    public final int getCount()
    {
        return this.items != null ? this.items.size() : 0;
    }

    public final long getItemId(int position)
    {
        return position;
    }

    public final View getView(int position, View convertView, ViewGroup parent)
    {
        View view = convertView;
        SettingItem item = this.items.get(position);
        int viewType;
        viewType = this.getItemViewType(position);
        // Type 1 and any type not listed below use the default layout.
        int layout = R.layout.setting_default_item;
        if (viewType == 0)
        {
            layout = R.layout.setting_header_item;
        } else if (viewType == 1)
        {
            layout = R.layout.setting_default_item;
        } else if (viewType == 6)
        {
            layout = R.layout.setting_save_path_item;
        } else if (viewType == 4)
        {
            layout = R.layout.setting_sw_hw_switch_item;
        } else if (viewType == 7)
        {
            layout = R.layout.setting_language_item;
        } else if (viewType == 5)
        {
            layout = R.layout.setting_pro_item;
        }

        // A recycled convertView comes from a row of the same view type, so its tag, when set, is
        // the holder class cast to below.
        if (view == null)
        {
            view = LayoutInflater.from(this.context).inflate(layout, parent, false);
        }

        if (viewType == 0)
        {
            this.headerHolder = view.getTag() != null ? (ViewHolders.HeaderHolder) view.getTag() : null;
            if (this.headerHolder == null)
            {
                this.headerHolder = new ViewHolders.HeaderHolder();
                this.headerHolder.titleView = (TextView) view.findViewById(R.id.setting_header_tv);
                view.setTag(this.headerHolder);
            }

            ViewHolders.HeaderHolder holder = this.headerHolder;
            if (holder.titleView != null && item != null)
            {
                holder.titleView.setText(item.getTitle());
            }
        } else if (viewType == 1)
        {
            this.titleDividerHolder = view.getTag() != null ? (ViewHolders.TitleDividerHolder) view.getTag() : null;
            if (this.titleDividerHolder == null)
            {
                this.titleDividerHolder = new ViewHolders.TitleDividerHolder();
                this.titleDividerHolder.titleView = (TextView) view.findViewById(R.id.item_title);
                this.titleDividerHolder.dividerView = view.findViewById(R.id.divide_line_thin);
                view.setTag(this.titleDividerHolder);
            }

            ViewHolders.TitleDividerHolder holder = this.titleDividerHolder;
            if (item != null && holder.titleView != null)
            {
                holder.titleView.setText(item.getTitle());
                // Only the Q&A row can be new; the else branch clears the end drawable so a
                // recycled view does not keep the icon.
                if (item.isNew())
                {
                    Drawable newIcon = holder.titleView.getContext().getResources().getDrawable(R.drawable.icon_new);
                    int iconSize = DimensionUtils.dpToPx(holder.titleView.getContext(), 30.0F);
                    holder.titleView.setCompoundDrawablesWithIntrinsicBounds(null, null,
                            new OffsetDrawable(newIcon, iconSize), null);
                } else
                {
                    holder.titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }
            }
        } else if (viewType == 6)
        {
            this.descDividerHolder = view.getTag() != null ? (ViewHolders.TitleDescDividerHolder) view.getTag() : null;
            if (this.descDividerHolder == null)
            {
                this.descDividerHolder = new ViewHolders.TitleDescDividerHolder();
                this.descDividerHolder.titleView = (TextView) view.findViewById(R.id.item_title);
                this.descDividerHolder.descView = (TextView) view.findViewById(R.id.item_description);
                this.descDividerHolder.dividerView = view.findViewById(R.id.divide_line_thin);
                view.setTag(this.descDividerHolder);
            }

            ViewHolders.TitleDescDividerHolder holder = this.descDividerHolder;
            if (item != null)
            {
                if (holder.titleView != null)
                {
                    holder.titleView.setText(item.getTitle());
                }

                if (holder.descView != null)
                {
                    holder.descView.setText(item.getDescription());
                }
            }
        } else if (viewType == 7)
        {
            this.titleDescHolder = view.getTag() != null ? (ViewHolders.TitleDescHolder) view.getTag() : null;
            if (this.titleDescHolder == null)
            {
                this.titleDescHolder = new ViewHolders.TitleDescHolder();
                this.titleDescHolder.titleView = (TextView) view.findViewById(R.id.item_title);
                this.titleDescHolder.descView = (TextView) view.findViewById(R.id.item_description);
                this.titleDescHolder.dividerView = view.findViewById(R.id.divide_line_thin);
                view.setTag(this.titleDescHolder);
            }

            ViewHolders.TitleDescHolder holder = this.titleDescHolder;
            if (item != null)
            {
                if (holder.titleView != null)
                {
                    holder.titleView.setText(item.getTitle());
                }

                if (holder.descView != null)
                {
                    holder.descView.setText(item.getDescription());
                }
            }
        } else if (viewType == 4)
        {
            this.switchHolder = view.getTag() != null ? (ViewHolders.SwitchHolder) view.getTag() : null;
            if (this.switchHolder == null)
            {
                this.switchHolder = new ViewHolders.SwitchHolder();
                this.switchHolder.titleView = (TextView) view.findViewById(R.id.item_title);
                this.switchHolder.descView = (TextView) view.findViewById(R.id.item_description);
                this.switchHolder.switchView = (SwitchCompatFix) view.findViewById(R.id.list_item_switch);
                view.setTag(this.switchHolder);
            }

            ViewHolders.SwitchHolder holder = this.switchHolder;
            if (item != null)
            {
                if (holder.titleView != null)
                {
                    holder.titleView.setText(item.getTitle());
                }

                if (holder.descView != null)
                {
                    holder.descView.setText(item.getDescription());
                }
            }

            // Every switch row first shows the hardware codec preference, true when unset, in its
            // description and switch; the tags row (id 2) then overwrites both with
            // addTagsEnabled, false when unset, while the developer codec row (id 15) keeps the
            // codec values.
            boolean hwCodecEnabled = PreferenceUtils.getPreferences(this.context).getBoolean("isTurnOnHWCodec", true);
            this.switchHolder.descView.setText(hwCodecEnabled ? R.string.use_hw_codec_mode :
                    R.string.use_sw_codec_mode);
            this.switchHolder.switchView.setCheckedState(hwCodecEnabled);
            // The tags row shows its own stored switch instead, as On or Off.
            if (item != null && item.getItemId() == 2)
            {
                boolean tagsEnabled = PreferenceUtils.getPreferences(this.context).getBoolean("addTagsEnabled", false);
                this.switchHolder.descView.setText(tagsEnabled ? R.string.on : R.string.off);
                this.switchHolder.switchView.setCheckedState(tagsEnabled);
            }
            // A new SwitchChangeListener is attached on each bind; a toggle refreshes the whole
            // list, which rebinds this row from the stored preferences.
            this.switchHolder.switchView.setOnCheckedChangeListener(new SwitchChangeListener(this));
        } else if (viewType == 5)
        {
            this.buyHolder = view.getTag() != null ? (ViewHolders.ButtonHolder) view.getTag() : null;
            if (this.buyHolder == null)
            {
                this.buyHolder = new ViewHolders.ButtonHolder();
                buyHolder.buyButton = (AppCompatButton) view.findViewById(R.id.tv_buy);
                view.setTag(this.buyHolder);
            }

            ViewHolders.ButtonHolder holder = this.buyHolder;
            if (item != null && holder.buyButton != null)
            {
                holder.buyButton.setText(item.getDescription());
            }

            // Buy clicks go to this adapter's onClick and from there to the OnBuyClickListener.
            this.buyHolder.buyButton.setOnClickListener(this);
        }

        return view;
    }

    /**
     * Does nothing for a null or empty price. Otherwise it replaces the first row with id 22 by a
     * buy row with the price at the end of the list and refreshes the list.
     */
    public final void setProDescription(String price)
    {
        if (!TextUtils.isEmpty(price))
        {
            ListIterator<SettingItem> iterator = this.items.listIterator();
            while (iterator.hasNext())
            {
                if (iterator.next().getItemId() == 22)
                {
                    iterator.remove();
                    break;
                }
            }
            // Because the old row is removed first, calling this twice still leaves one buy row;
            // the new one goes after every other item, developer rows included.
            List<SettingItem> items = this.items;
            items.add(new SettingItem(5, 22, "", price));
            this.notifyDataSetChanged();
        }
    }

    /**
     * Removes only the first row with id 22 and refreshes even when none was found.
     */
    public final void removeProItem()
    {
        ListIterator<SettingItem> iterator = this.items.listIterator();
        while (iterator.hasNext())
        {
            if (iterator.next().getItemId() == 22)
            {
                iterator.remove();
                break;
            }
        }
        this.notifyDataSetChanged();
    }

    @Override
    public final void onClick(View view)
    {
        // With no listener set, buy clicks do nothing.
        if (listener != null)
        {
            listener.onBuyClick();
        }
    }

    /**
     * Callback set through setListener and fired from onClick when the buy button is pressed.
     */
    public interface OnBuyClickListener
    {
        void onBuyClick();
    }
}
