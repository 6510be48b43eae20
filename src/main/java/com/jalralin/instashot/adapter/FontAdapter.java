/*
 * Shows a fixed, class-wide list of fonts in a RecyclerView, each row a TextView with the font's
 * display name drawn in that font, loaded through FontUtils. A single selectedPosition drives the
 * highlight: setSelectedPosition and selectFontByFile change it and refresh every row, and
 * onBindViewHolder colors the matching row. Rows whose typeface fails to load are hidden.
 * getFontAt lets other code read a name and file pair by index without an adapter instance.
 */
package com.jalralin.instashot.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.util.Pair;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalralin.appconfig.ScreenUtils;
import com.jalralin.baseutils.utils.FontUtils;
import com.video.nin.cut.face.R;

import java.util.ArrayList;
import java.util.List;

public final class FontAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    private Context context;
    /**
     * Pairs of display name and font file name; static, so every adapter instance shares the same
     * 16 entries in this order.
     */
    private static List<Pair<String, String>> fonts;
    /**
     * Starts at 0, so the first font is highlighted until another is selected; setSelectedPosition
     * does not range-check the value it stores.
     */
    private int selectedPosition = 0;

    static
    {
        fonts = new ArrayList<>();
        fonts.add(new Pair<>("Roboto-Medium", "Roboto-Medium.ttf"));
        fonts.add(new Pair<>("PermanentMarker", "PermanentMarker.ttf"));
        fonts.add(new Pair<>("BEBAS", "BEBAS.ttf"));
        fonts.add(new Pair<>("Aileron", "Aileron.otf"));
        fonts.add(new Pair<>("Roboto-Thin", "Roboto-Thin.ttf"));
        fonts.add(new Pair<>("CaviarDreams", "CaviarDreams.ttf"));
        fonts.add(new Pair<>("Aleo", "Aleo-Regular.otf"));
        fonts.add(new Pair<>("AmaticSC", "AmaticSC-Regular.ttf"));
        fonts.add(new Pair<>("Daniel", "danielbd.ttf"));
        fonts.add(new Pair<>("SEASRN", "SEASRN.ttf"));
        fonts.add(new Pair<>("AlexBrush", "AlexBrush-Regular.ttf"));
        fonts.add(new Pair<>("PUSAB", "PUSAB.otf"));
        fonts.add(new Pair<>("Lobster", "Lobster_1.3.otf"));
        fonts.add(new Pair<>("Blackout-2am", "Blackout-2am.ttf"));
        fonts.add(new Pair<>("Blackout-Midnight", "Blackout-Midnight.ttf"));
        fonts.add(new Pair<>("Roboto-Regular", "Roboto-Regular.ttf"));
    }

    public FontAdapter(Context context)
    {
        this.context = context;
    }

    public final int getItemCount()
    {
        return fonts.size();
    }

    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        TextView view = new TextView(context);
        // Views are built in code with no parent, so onBindViewHolder must set their layout params
        // itself.
        view.setClickable(true);
        view.setBackgroundResource(R.drawable.bg_common_rectangle_no_corners);
        return new FontViewHolder(view);
    }

    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position)
    {
        // Raw Pair, hence the String casts on first, the display name, and second, the file name.
        Pair font = fonts.get(position);
        FontAdapter.FontViewHolder holder = (FontAdapter.FontViewHolder) viewHolder;
        holder.textView.setText(((String) font.first));
        holder.textView.setGravity(Gravity.CENTER);
        Typeface typeface = FontUtils.getTypeface(this.context, (String) font.second);
        if (typeface != null)
        {
            holder.textView.setTypeface(typeface);
            holder.textView.setVisibility(View.VISIBLE);
        } else
        {
            // A font that fails to load is hidden rather than shown in the default
            // typeface.
            holder.textView.setVisibility(View.GONE);
        }

        // Both branches set a color on every bind, so a recycled view never keeps an old
        // highlight.
        if (this.selectedPosition == position)
        {
            holder.textView.setTextColor(this.context.getResources().getColor(R.color.text_font_selected_color));
        } else
        {
            holder.textView.setTextColor(this.context.getResources().getColor(R.color.text_font_color));
        }

        holder.textView.setBackgroundResource(R.drawable.bg_common_rectangle_no_corners);
        holder.textView.setTextSize(24.0F);
        // -1 is MATCH_PARENT for the width; the height is 47 dp converted to pixels.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(-1, ScreenUtils.dpToPx(this.context, 47.0F));
        holder.textView.setLayoutParams(params);
    }

    public final void setSelectedPosition(int position)
    {
        this.selectedPosition = position;
        this.notifyDataSetChanged();
    }

    /**
     * Compares file names ignoring case; with no match, the selection and the shown rows stay as
     * they were.
     */
    public final void selectFontByFile(String fileName)
    {
        for (int i = 0; i < fonts.size(); ++i)
        {
            if (((String)fonts.get(i).second).equalsIgnoreCase(fileName))
            {
                this.selectedPosition = i;
                this.notifyDataSetChanged();
                return;
            }
        }

    }

    public final int getSelectedPosition()
    {
        return this.selectedPosition;
    }

    public static Pair<String, String> getFontAt(int index)
    {
        // Only the upper end is clamped: getFontAt(20) gives min(20, 15) = 15, Roboto-Regular,
        // while a negative index still throws IndexOutOfBoundsException.
        return fonts.get(Math.min(index, fonts.size() - 1));
    }

    static final class FontViewHolder extends RecyclerView.ViewHolder
    {
        TextView textView;

        public FontViewHolder(TextView textView)
        {
            super(textView);
            this.textView = textView;
        }
    }
}
