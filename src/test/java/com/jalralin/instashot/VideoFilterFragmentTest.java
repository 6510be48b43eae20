/*
 * Exercises the filter panel on the two-clip editor and the filter loader. The first test runs
 * panel sessions one after another against clip 0's filter property: an apply keeps the tapped
 * filter, its strength and a lightness change, a later back returns to those kept values even
 * after compare was held, and apply to all puts one filter on both clips. drag and tapFilter stand
 * in for a finger, leaving the panel's own listeners to react. The second test shows that a name
 * list saved in preferences narrows what FilterLoader returns.
 */
package com.jalralin.instashot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import com.jalralin.instashot.data.PreferenceUtils;
import com.jalralin.instashot.filter.FilterLoader;
import com.jalralin.instashot.filter.model.FilterInfo;
import com.jalralin.instashot.fragment.video.VideoFilterFragment;
import com.jalralin.instashot.widget.CustomTabLayout;
import com.video.nin.cut.face.R;

import jp.co.cyberagent.android.gpuimage.a.c_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Filter and adjust, opened from the edit screen's Filter menu: apply keeps, back restores. */
@RunWith(RobolectricTestRunner.class)
public class VideoFilterFragmentTest {

    /** A user drag of the slider inside the given SeekBarWithTextView to the given progress. */
    private static void drag(View panel, int seekBarId, int progress) {
        SeekBar bar = panel.findViewById(seekBarId).findViewById(R.id.seekbar);
        // setProgress alone reports fromUser as false, so the listener is called again with true
        // as a real drag would report it.
        bar.setProgress(progress);
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, progress, true);
    }

    private static void tapFilter(View panel, int position) {
        RecyclerView list = panel.findViewById(R.id.filter_list);
        // The holder is found only for a laid-out position; the idle afterwards lets the click's
        // posted work finish.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        TwoClipEditor.idle();
    }

    @Test
    public void filterStrengthAndAdjustAreKeptOnApplyAndRestoredOnBack() throws Exception {
        VideoEditActivity activity = TwoClipEditor.open();
        VideoFilterFragment panel = TwoClipEditor.openFromMenu(activity, 3, VideoFilterFragment.class);
        assertNotNull(panel);
        View root = panel.getView();
        // With no saved name list every bundled filter is offered.
        assertEquals(5, ((RecyclerView) root.findViewById(R.id.filter_list)).getAdapter().getItemCount());

        tapFilter(root, 2);
        tapFilter(root, 2);
        // The strength slider's 60 is expected back on the clip as 0.6 after apply.
        drag(root, R.id.filter_alpha_seekbar, 60);
        root.findViewById(R.id.strength_apply).performClick();
        ((CustomTabLayout) root.findViewById(R.id.tabs)).getTabAt(1).select();
        TwoClipEditor.idle();
        // Lightness, the first adjust tool: progress 75 of -50..50 is +25, lightness 0.5.
        drag(root, R.id.adjust_seekbar, 75);
        root.findViewById(R.id.btn_apply).performClick();
        TwoClipEditor.idle();
        assertNull(TwoClipEditor.shown(activity, VideoFilterFragment.class));
        c_2 kept = TwoClipEditor.clip(0).getFilterProperty();
        // The kept values reflect filter position 2, strength 0.6 and lightness 0.5.
        assertEquals(2, kept.a());
        assertEquals(0.6f, kept.r(), 0.001f);
        assertEquals(0.5f, kept.c(), 0.001f);

        panel = TwoClipEditor.openFromMenu(activity, 3, VideoFilterFragment.class);
        root = panel.getView();
        ((CustomTabLayout) root.findViewById(R.id.tabs)).getTabAt(0).select();
        TwoClipEditor.idle();
        tapFilter(root, 3);
        // A tap changes the clip at once, before any apply, which is why back must restore the
        // values kept earlier.
        assertEquals(3, TwoClipEditor.clip(0).getFilterProperty().a());
        // Compare shows the clip unfiltered while held; back after it still restores.
        View compare = activity.findViewById(R.id.compare_btn);
        compare.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // While compare is held the clip carries a shared instance, checked by identity, and the
        // release brings filter 3 back.
        assertSame(c_2.a, TwoClipEditor.clip(0).getFilterProperty());
        compare.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        assertEquals(3, TwoClipEditor.clip(0).getFilterProperty().a());
        activity.onBackPressed();
        TwoClipEditor.idle();
        assertNull(TwoClipEditor.shown(activity, VideoFilterFragment.class));
        c_2 restored = TwoClipEditor.clip(0).getFilterProperty();
        // Back restores the values kept by the earlier apply, not the untouched clip.
        assertEquals(2, restored.a());
        assertEquals(0.6f, restored.r(), 0.001f);
        assertEquals(0.5f, restored.c(), 0.001f);

        // Apply to all, from its button's popup, puts the chosen filter on both clips and closes.
        panel = TwoClipEditor.openFromMenu(activity, 3, VideoFilterFragment.class);
        root = panel.getView();
        ((CustomTabLayout) root.findViewById(R.id.tabs)).getTabAt(0).select();
        TwoClipEditor.idle();
        tapFilter(root, 1);
        root.findViewById(R.id.btn_apply_all).performClick();
        // Apply to all only opens a popup; clicking its content confirms it.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().performClick();
        TwoClipEditor.idle();
        assertNull(TwoClipEditor.shown(activity, VideoFilterFragment.class));
        // Both clips of the two-clip project take filter position 1.
        for (int i = 0; i < 2; i++) {
            assertEquals(1, TwoClipEditor.clip(i).getFilterProperty().a());
        }
    }

    @Test
    public void aSavedNameListLimitsTheFilters() {
        Context context = RuntimeEnvironment.getApplication();
        // apply() updates the in-memory preferences at once, so the loader on the next line
        // already sees the list.
        PreferenceUtils.getPreferences(context).edit().putString("filterNames", "[\"F3\",\"F1\"]").apply();
        List<FilterInfo> filters = FilterLoader.loadFilters(context);
        // File order, not list order.
        assertEquals(2, filters.size());
        // F1 comes first although the saved list names F3 first.
        assertEquals("F1", filters.get(0).getName());
        assertEquals("F3", filters.get(1).getName());
    }
}
