/*
 * Runs a crop panel for one clip held by the playback manager. onCreate snapshots the clip's crop
 * property, its clip info and the manager's display and original-mode ratios. It then gives the
 * clip a default crop and hands the previous crop rectangle, scaled to screen pixels, to the view.
 * While the panel is open the view holds the working crop: applyCrop reads it back, writes it to
 * the clip and recomputes the ratios, and cancelCrop writes the snapshots back. The snapshots are
 * kept in the bundle as doubles and Gson JSON, and onDestroy re-enables itemManager's items and
 * resets the player.
 */
package com.jalralin.mvp.presenter2;

import android.content.Intent;
import android.graphics.RectF;
import android.os.Bundle;
import android.text.TextUtils;

import com.jalralin.appconfig.ReportUtils;
import com.jalralin.baseutils.geometry.Size;
import com.jalralin.baseutils.utils.LogUtils;
import com.jalralin.baseutils.utils.MatrixUtils;
import com.jalralin.instashot.adapter.CropItem;
import com.jalralin.instashot.common.MediaClip;
import com.jalralin.instashot.entity.CropProperty;
import com.jalralin.instashot.videoengine.MediaClipInfo;
import com.jalralin.mvp.view.ICropView;
import com.google.gson.Gson;

import java.util.List;

public final class CropPresenter extends EditClipPresenter<ICropView> {
    /**
     * Ratio choices built from the context in onCreate; findCropIndex searches this list by the
     * working crop's ratio.
     */
    private List<CropItem> cropRatioItems;
    /**
     * Crop as it was before the panel opened; cancelCrop puts it back on the clip.
     */
    private CropProperty oldCropProperty;
    /**
     * Working crop: a clone taken in onCreate and replaced with the view's crop in
     * onSaveInstanceState; it picks the initial ratio item and crop rectangle.
     */
    private CropProperty currentCropProperty;
    /**
     * Manager display ratio at open time; cancelCrop restores it, and applyCrop reuses it unless
     * the single-clip original-mode branch is taken.
     */
    private double oldDisplayRatio;
    /**
     * Original-mode ratio at open time, restored by cancelCrop and saved under the key
     * mOldOriginalModeRatio.
     */
    private double originalModeRatio;
    private double displayRatio;
    /**
     * Clip info at open time; applyCrop sets it back on the clip before applying the new crop.
     */
    private MediaClipInfo oldMediaClipInfo;
    /**
     * Clip info that cancelCrop restores; it starts equal to oldMediaClipInfo and is saved under
     * its own key.
     */
    private MediaClipInfo restoreMediaClipInfo;

    public CropPresenter(final ICropView view) {
        super(view);
    }

    @Override
    public void onCreate(final Intent intent, final Bundle bundle, final Bundle bundle2) {
        super.onCreate(intent, bundle, bundle2);
        this.cropRatioItems = CropItem.createCropItems(this.context);
        final MediaClip currentClip = this.getCurrentClip();
        if (currentClip != null) {
            // Snapshots are taken only when the third argument is null; otherwise the fields keep
            // their current values, which onRestoreInstanceState can fill from the saved JSON.
            if (bundle2 == null) {
                try {
                    // Two separate clones, so the working copy and the copy cancelCrop restores
                    // are distinct objects; if cloning throws, the working crop can stay null,
                    // which later yields index 0 and no crop rect.
                    this.oldCropProperty = (CropProperty) currentClip.getCropProperty().clone();
                    this.currentCropProperty = (CropProperty) currentClip.getCropProperty().clone();
                } catch (Exception t) {
                    com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(t);
                }
                this.oldMediaClipInfo = currentClip.getClipInfo();
                this.restoreMediaClipInfo = this.oldMediaClipInfo;
                this.displayRatio = this.oldDisplayRatio = this.playbackManager.getDisplayRatio();
                this.originalModeRatio = this.playbackManager.getOriginalModeRatio();
            }
            // The clip gets a default CropProperty while editing; the chosen crop lives in the
            // view until applyCrop writes it.
            currentClip.setCropProperty(new CropProperty());
            this.prepareForSeek(this.playbackManager.indexOf(currentClip));
            if (currentClip == null) {
                LogUtils.e("VideoCropPresenter", "setUpMediaClipInfoForCrop failed: clip == null");
            } else {
                currentClip.getEffectProperty().reset();
                float speed;
                // The aspect follows the displayed orientation: with rotation 0 or 180 it is width
                // over height, otherwise the sides swap; for example, a 1920x1080 clip rotated 90
                // gives 1080/1920 = 0.5625.
                if (currentClip.getRotation() % 180 == 0) {
                    speed = currentClip.getWidth() / (float) currentClip.getHeight();
                } else {
                    speed = currentClip.getHeight() / (float) currentClip.getWidth();
                }
                // The value is applied as an aspect ratio: setSpeed resizes the preview rect and
                // sets it as the clip's ratio.
                this.setSpeed(speed);
                this.videoView.requestRender();
            }
            if (currentClip == null) {
                LogUtils.e("VideoCropPresenter", "setupCropImageView failed: mediaClip == null");
            } else {
                final Size size = ((ICropView) this.view).getScreenSize();
                final int cropIndex = this.findCropIndex();
                CropItem cropItem;
                // A ratio item is looked up only when a working crop exists; otherwise the ratio
                // pair below becomes 0, 0.
                if (this.currentCropProperty != null) {
                    cropItem = ((ICropView) this.view).getCropItem(cropIndex);
                } else {
                    cropItem = null;
                }
                final int[] array = {cropItem != null ? cropItem.getRatioX() : 0, cropItem != null ? cropItem.getRatioY() : 0};
                final int width = size.getWidth();
                final int height = size.getHeight();
                RectF cropRect = null;
                if (this.currentCropProperty != null) {
                    final CropProperty property = this.currentCropProperty;
                    // Crop edges are fractions of the frame scaled to the screen size; for
                    // example, left 0.25 on a 1080-pixel-wide screen gives 270. A crop that is not
                    // cropped leaves cropRect null.
                    if (property.isCropped()) {
                        cropRect = new RectF();
                        cropRect.left = property.left * width;
                        cropRect.top = property.top * height;
                        cropRect.right = width * property.right;
                        cropRect.bottom = property.bottom * height;
                    }
                }
                ((ICropView) this.view).showCropRect(cropRect, array[0], array[1], size.getWidth(), size.getHeight());
                ((ICropView) this.view).setSelectedCropItem(cropIndex);
            }
            ((ICropView) this.view).scrollToCropItem(this.findCropIndex());
            // The items stay disabled until onDestroy turns them back on.
            this.itemManager.setItemsEnabled(false);
            ((ICropView) this.view).refreshView(1);
        }
    }

    /**
     * Index of the working crop's ratio in cropRatioItems, or 0 when there is no working crop or
     * it is not cropped.
     */
    private int findCropIndex() {
        if (this.currentCropProperty != null) {
            if (this.currentCropProperty.isCropped()) {
                return CropItem.indexOf(this.cropRatioItems, this.currentCropProperty.ratio);
            }
        }
        return 0;
    }

    @Override
    public String getLogTag() {
        return "VideoCropPresenter";
    }

    @Override
    public void onSaveInstanceState(final Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Null snapshots are left out of the bundle, and onRestoreInstanceState skips missing or
        // empty strings.
        bundle.putDouble("mOldDisplayRatio", this.oldDisplayRatio);
        bundle.putDouble("mOldOriginalModeRatio", this.originalModeRatio);
        final Gson gson = new Gson();
        if (this.oldCropProperty != null) {
            bundle.putString("mOldCropProperty", gson.toJson(this.oldCropProperty));
        }
        // The working crop is taken from the view before saving, so the saved JSON holds the
        // in-progress crop rather than the clone from onCreate.
        this.currentCropProperty = ((ICropView) this.view).getCropInfo();
        if (this.currentCropProperty != null) {
            bundle.putString("mCurrentCropProperty", gson.toJson(this.currentCropProperty));
        }
        if (this.oldMediaClipInfo != null) {
            bundle.putString("mOldMediaClipInfo", gson.toJson(this.oldMediaClipInfo));
        }
        if (this.restoreMediaClipInfo != null) {
            bundle.putString("mRestoreMediaClipInfo", gson.toJson(this.restoreMediaClipInfo));
        }
    }

    @Override
    public void onRestoreInstanceState(final Bundle bundle) {
        super.onRestoreInstanceState(bundle);
        // getDouble returns 0.0 for a missing key, so a bundle without these entries sets both
        // ratios to zero.
        this.oldDisplayRatio = bundle.getDouble("mOldDisplayRatio");
        this.originalModeRatio = bundle.getDouble("mOldOriginalModeRatio");
        final Gson gson = new Gson();
        final String string = bundle.getString("mOldCropProperty");
        if (!TextUtils.isEmpty((CharSequence) string)) {
            // A parse failure is printed and the field keeps its previous value.
            try {
                this.oldCropProperty = gson.fromJson(string, CropProperty.class);
            } catch (Throwable t) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(t);
            }
        }
        final String string2 = bundle.getString("mCurrentCropProperty");
        if (!TextUtils.isEmpty((CharSequence) string2)) {
            try {
                this.currentCropProperty = gson.fromJson(string2, CropProperty.class);
            } catch (Throwable t2) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(t2);
            }
        }
        final String string3 = bundle.getString("mOldMediaClipInfo");
        if (!TextUtils.isEmpty((CharSequence) string3)) {
            try {
                this.oldMediaClipInfo = gson.fromJson(string3, MediaClipInfo.class);
            } catch (Throwable t3) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(t3);
            }
        }
        final String string4 = bundle.getString("mRestoreMediaClipInfo");
        if (!TextUtils.isEmpty((CharSequence) string4)) {
            try {
                this.restoreMediaClipInfo = gson.fromJson(string4, MediaClipInfo.class);
            } catch (Throwable t4) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(t4);
            }
        }
    }

    /**
     * Undoes the session: it restores the manager's two ratios and the clip's info and pre-open
     * crop, resizes the preview to the old display ratio and refreshes the view. It returns true
     * even when there is no current clip.
     */
    public final boolean cancelCrop() {
        ReportUtils.appendLog("VideoCrop:Crop:Cancel");
        final MediaClip currentClip = this.getCurrentClip();
        if (currentClip != null) {
            this.playbackManager.setDisplayRatio(this.oldDisplayRatio);
            this.playbackManager.setOriginalModeRatio(this.originalModeRatio);
            currentClip.setClipInfo(this.restoreMediaClipInfo);
            currentClip.setCropProperty(this.oldCropProperty);
        }
        // This runs even without a clip, so the preview rect still returns to the old ratio.
        this.setSpeed((float) this.oldDisplayRatio);
        this.updateView();
        return true;
    }

    /**
     * Commits the view's crop to the current clip and returns false only when there is no current
     * clip.
     */
    public final boolean applyCrop() {
        ReportUtils.appendLog("VideoCrop:Crop:Apply");
        final MediaClip currentClip = this.getCurrentClip();
        if (currentClip == null) {
            return false;
        }
        CropProperty cropProperty;
        // A null crop from the view becomes a default CropProperty.
        if ((cropProperty = ((ICropView) this.view).getCropInfo()) == null) {
            cropProperty = new CropProperty();
        }
        final int clipIndex = this.playbackManager.indexOf(currentClip);
        // Only the first clip in original mode recomputes the ratio from the crop, swapping width
        // and height when the rotation is not a multiple of 180. The manager's ratios are
        // overwritten only when that clip is the only one.
        if (this.playbackManager.isOriginalMode() && clipIndex == 0) {
            float ratio = cropProperty.calculateRatio(currentClip.getWidth(), currentClip.getHeight());
            if (currentClip.getRotation() % 180 != 0) {
                ratio = cropProperty.calculateRatio(currentClip.getHeight(), currentClip.getWidth());
            }
            if (this.playbackManager.getClipCount() == 1) {
                this.playbackManager.setOriginalModeRatio(ratio);
                this.playbackManager.setDisplayRatio(ratio);
            }
        }
        // Restores the clip info from open time and resets the transform matrix to identity, so
        // earlier positioning does not carry over to the new crop.
        currentClip.setClipInfo(this.oldMediaClipInfo);
        MatrixUtils.setIdentity(currentClip.getTransformMatrix());
        currentClip.setCropProperty(cropProperty);
        // Position mode 2 uses the clip's default position; every other mode uses 0.
        if (currentClip.getPositionMode() == 2) {
            currentClip.setPosition(currentClip.getDefaultPosition());
        } else {
            currentClip.setPosition(0);
        }
        // A lone clip in original mode takes the original-mode ratio, which may have just been
        // updated above; every other case goes back to the display ratio recorded at open time.
        if (this.playbackManager.getClipCount() == 1 && this.playbackManager.isOriginalMode()) {
            final float n = (float) this.playbackManager.getOriginalModeRatio();
            this.setSpeed(n);
            currentClip.setRatio((double) n);
            this.playbackManager.setDisplayRatio(this.playbackManager.getOriginalModeRatio());
        } else {
            this.setSpeed((float) this.oldDisplayRatio);
            currentClip.setRatio(this.oldDisplayRatio);
            this.playbackManager.setDisplayRatio(this.oldDisplayRatio);
        }
        currentClip.refresh();
        LogUtils.e("VideoCropPresenter", "cropProperty=" + cropProperty);
        this.updateView();
        return true;
    }

    public final void replay() {
        this.player.replay();
    }

    public final void selectCropRatio(final CropItem cropItem, final int n) {
        ((ICropView) this.view).setSelectedCropItem(n);
        ((ICropView) this.view).setCropSize(cropItem.getRatioX(), cropItem.getRatioY());
    }

    /**
     * The value is applied as an aspect ratio: the preview rect is recomputed for it and, when a
     * current clip exists, it becomes that clip's ratio before the clip refreshes.
     */
    @Override
    public final void setSpeed(final float n) {
        this.updateVideoRect(((ICropView) this.view).getPreviewRect(), n);
        final MediaClip currentClip = this.getCurrentClip();
        if (currentClip != null) {
            currentClip.setRatio((double) n);
            currentClip.refresh();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Notifies the manager that the clips changed, resets the player, re-enables the items
        // disabled in onCreate and updates the play icon from the player state.
        if (this.playbackManager != null) {
            this.playbackManager.notifyClipsChanged();
        }
        if (this.player != null) {
            this.player.resetPlayer();
        }
        this.itemManager.setItemsEnabled(true);
        ((ICropView) this.view).refreshView(1);
        this.updatePlayIcon(this.player.getPlayerState());
    }
}
