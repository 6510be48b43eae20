/*
 * Checks the music-editing presenter on a single audio clip held by AppDataManager. The test
 * registers itself on the default EventBus so its two subscriber methods capture what the
 * presenter posts: a ClipSelectionParam when an edit is applied, and an IdParam when a delete goes
 * through. The recording view captures range ratios, duration and volume as the presenter reports
 * them.
 */
package com.jalralin.mvp.presenter2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Bundle;

import com.jalralin.data.ClipSelectionParam;
import com.jalralin.data.IdParam;
import com.jalralin.instashot.common.AppDataManager;
import com.jalralin.instashot.common.VideoEngineClip;
import com.jalralin.instashot.videoengine.ClipSegment;
import com.jalralin.mvp.view.IVideoEditMusicView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VideoEditMusicPresenterTest {
    /**
     * Stays null until the presenter posts an applied edit.
     */
    private ClipSelectionParam applied;
    private IdParam removed;

    @Subscribe
    public void onEvent(ClipSelectionParam param) {
        applied = param;
    }

    @Subscribe
    public void onEvent(IdParam param) {
        removed = param;
    }

    @Before
    public void setUp() {
        // Registering in setUp and unregistering in tearDown keeps this instance from receiving
        // events posted by later tests.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    /** The music clip's range, volume and fades are edited and applied; delete is then refused. */
    @Test
    public void editsRangeVolumeAndFadesThenAppliesThem() {
        Context context = RuntimeEnvironment.getApplication();
        AppDataManager clips = AppDataManager.getInstance(context);
        // The shared clip list is cleared so the music clip sits at index 0, the index passed in
        // the arguments.
        clips.getAudioClips().clear();
        VideoEngineClip music = new VideoEngineClip(null);
        music.path = "/music/song.mp3";
        // Times are in microseconds: 10000000 is ten seconds, untrimmed.
        music.duration = 10000000L;
        music.trimEnd = 10000000L;
        clips.addAudioClip(music);
        EditView view = new EditView();
        VideoEditMusicPresenter presenter = new VideoEditMusicPresenter(view);
        Bundle arguments = new Bundle();
        arguments.putInt("Key.Selected.Music.Index", 0);
        presenter.onCreate(null, arguments, null);
        assertEquals(music.path, view.shown.path);

        // A range under one second is widened to one second by moving the dragged start.
        presenter.updateClipRange(0, 9500000L, 10000000L);
        // The 9.5 s to 10 s range lasts half a second. Widening moves the start back to 9.0 s, so
        // the ratios are 9/10 = 0.9 and 10/10 = 1.0, and the duration is 10 − 9 = 1 s.
        assertEquals(0.9, view.minRatio, 1e-6);
        assertEquals(1.0, view.maxRatio, 1e-6);
        assertEquals(1000000L, view.duration);
        presenter.setMusicVolume(50);
        // 50 on the volume control becomes a volume of 0.5 on the applied clip below.
        assertEquals(50, view.volume);

        // Each fade button turns its own fade on or off and leaves the other as it is.
        presenter.setFadeIn(true);
        presenter.setFadeOut(true);
        presenter.setFadeIn(false);

        // EventBus delivers to a default subscriber on the posting thread, so applied is set
        // before applyEdit returns.
        assertTrue(presenter.applyEdit());
        assertEquals(0, applied.index);
        ClipSegment edited = applied.clip;
        assertEquals(9000000L, edited.trimStart);
        assertEquals(10000000L, edited.trimEnd);
        assertEquals(0.5f, edited.volume, 1e-6);
        assertFalse(edited.isFadeIn());
        assertTrue(edited.isFadeOut());

        presenter.deleteAudio();
        assertNull(removed);
        presenter.onDestroy();
    }

    /**
     * Records the values the presenter shows; isRemoving answers false throughout.
     */
    private static final class EditView implements IVideoEditMusicView {
        ClipSegment shown;
        double minRatio;
        double maxRatio;
        long duration;
        int volume;

        @Override
        public void showClipInfo(ClipSegment clip) {
            shown = clip;
        }

        @Override
        public void showTrimRange(ClipSegment clip) {
        }

        @Override
        public void removeFragment(Class cls) {
        }

        @Override
        public void showVolume(int volume) {
            this.volume = volume;
        }

        @Override
        public void setTimeRange(double minRatio, double maxRatio) {
            this.minRatio = minRatio;
            this.maxRatio = maxRatio;
        }

        @Override
        public void setTimeLabels(String rangeMin, String rangeMax) {
        }

        @Override
        public void showDuration(long duration) {
            this.duration = duration;
        }

        @Override
        public boolean isRemoving() {
            return false;
        }

        @Override
        public void showSeekPosition(float position) {
        }
    }
}
