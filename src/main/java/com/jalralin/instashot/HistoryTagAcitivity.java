/*
 * Shows the saved tag sets as a plain one-line-per-row list and, when a row is tapped, sends that
 * entry back to the screen that started this one. The list is read once from the preferences in
 * onCreate, and rows are not refreshed while the screen is open.
 */
package com.jalralin.instashot;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.jalralin.instashot.data.PreferenceUtils;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the tag sets kept under "HistoryTags" (a JSON array of strings). A tap returns the set as
 * MSG_INTENT_SELECTED_HISTORY_TAG with RESULT_OK; back returns nothing.
 */
public class HistoryTagAcitivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept final so the click handler reads the same list the adapter shows, and a row's
        // position indexes straight into it.
        final List<String> tags = readHistoryTags();
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, tags));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            Intent data = new Intent();
            data.putExtra("MSG_INTENT_SELECTED_HISTORY_TAG", tags.get(position));
            setResult(RESULT_OK, data);
            finish();
        });
        setContentView(listView);
    }

    private List<String> readHistoryTags() {
        List<String> tags = new ArrayList<>();
        // With nothing stored, the list stays empty and the screen shows no rows.
        String json = PreferenceUtils.getPreferences(this).getString("HistoryTags", null);
        if (json != null) {
            try {
                JSONArray array = new JSONArray(json);
                for (int i = 0; i < array.length(); i++) {
                    tags.add(array.getString(i));
                }
            } catch (JSONException e) {
                // A parse failure ends reading; entries added before it stay in the list.
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            }
        }
        return tags;
    }
}
