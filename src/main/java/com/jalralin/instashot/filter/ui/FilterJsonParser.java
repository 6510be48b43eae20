/*
 * Turns a JSON array of filter descriptions into FilterInfo objects: parseItems loops over the
 * array and parseItem copies each recognized key of one element onto a new FilterInfo.
 */
package com.jalralin.instashot.filter.ui;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.jalralin.instashot.filter.model.FilterInfo;

final public class FilterJsonParser {

    /**
     * Returns null both for an empty array and when the text is not a JSON array; if a later
     * element is not an object, the loop stops and the items parsed so far are returned.
     */
    public static List<FilterInfo> parseItems(final String json) {
        List<FilterInfo> items = null;
        try {
            JSONArray jsonArray = new JSONArray(json);
            if (jsonArray.length() > 0) {
                items = new ArrayList<>(jsonArray.length());
                for (int i = 0; i < jsonArray.length(); i++) {
                    FilterInfo item = parseItem(jsonArray.getJSONObject(i));
                    if (item != null) {
                        items.add(item);
                    }
                }
            }
        } catch (JSONException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
        return items;
    }

    private static FilterInfo parseItem(final JSONObject jobj) {
        if (jobj == null) {
            return null;
        }

        // Every key is optional, and a missing key leaves the FilterInfo default. A JSONException
        // on one key, such as a non-integer id, skips the remaining keys, but the partly filled
        // item is still returned.
        FilterInfo item = new FilterInfo();
        try {
            // 滤镜类型
            if (jobj.has("id")) {
                item.setType(jobj.getInt("id"));
                item.setStrength(jobj.getInt("id"));
            }

            // 滤镜类型
            if (jobj.has("itemType")) {
                item.setItemType(jobj.getInt("itemType"));
            }

            // 名称
            if (jobj.has("name")) {
                item.setName(jobj.getString("name"));
            }

            // 颜色
            if (jobj.has("color")) {
                // Only JSONException is caught in this method, so a color string that
                // Color.parseColor cannot read throws IllegalArgumentException out of both parse
                // methods.
                item.setOrder(Color.parseColor(jobj.getString("color")));
            }

            // Lookup资源名称
            if (jobj.has("lookupImageName")) {
                item.getFilterProperty().setLookup(jobj.getString("lookupImageName"));
            }

            // ProductID
            if (jobj.has("productID")) {
                item.setLabel(jobj.getString("productID"));
            }
        } catch (JSONException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
        return item;
    }
}
