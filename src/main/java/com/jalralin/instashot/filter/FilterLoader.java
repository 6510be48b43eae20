/*
 * Loads the filter list: readRawText reads the raw filter_list resource into one string, and
 * loadFilters parses it into FilterInfo items through FilterJsonParser, then removes every item
 * whose name is not in the names from PreferenceUtils, keeping the parsed order.
 */
package com.jalralin.instashot.filter;

import android.content.Context;
import com.video.nin.cut.face.R;
import android.text.TextUtils;

import com.jalralin.instashot.data.PreferenceUtils;
import com.jalralin.instashot.filter.model.FilterInfo;
import com.jalralin.instashot.filter.ui.FilterJsonParser;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Iterator;
import java.util.List;

public final class FilterLoader {

    public static String readRawText(Context context) {
        String readString = null;
        try (final InputStreamReader ir = new InputStreamReader(context.getResources()
                    .openRawResource(R.raw.filter_list));
             final BufferedReader ro = new BufferedReader(ir)) {
            final StringBuilder sb = new StringBuilder();
            String temp;
            // Reading stops at the first empty line or at end of stream, and lines are joined with
            // no separator, so nothing after a blank line is read.
            while (!TextUtils.isEmpty(temp = ro.readLine())) {
                sb.append(temp);
            }
            readString = sb.toString();
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
        // Stays null if opening or reading the resource throws.
        return readString;
    }

    public static List<FilterInfo> loadFilters(Context context) {
        List<FilterInfo> filters = FilterJsonParser.parseItems(readRawText(context));
        List<String> filterList = PreferenceUtils.getFilterNames(context);
        for (Iterator<FilterInfo> iterator = filters.iterator(); iterator.hasNext(); ) {
            if (!filterList.contains(iterator.next().getName())) {
                iterator.remove();
            }
        }
        return filters;
    }

}
