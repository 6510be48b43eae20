package com.jalralin.instashot.zoom;

public final class ZoomScaler {
    protected float currentScale = 1f;
    protected float maxScale, minScale, targetScale;

    /**
     * A target of 1 gets a maximum of 1.5; any other target becomes the maximum itself. The
     * minimum is always 2/3, and the current scale resets to 1.
     */
    public final void setTargetScale(float scale) {
        targetScale = scale;
        if (targetScale == 1f) {
            maxScale = 1.5f;
        } else {
            maxScale = targetScale;
        }
        minScale = 2.0f / 3.0f;
        currentScale = 1.0f;
    }

    /**
     * Maps a progress value to a scale: below 45 it rises from the minimum scale to 1,
     * within 5 of 50 it stays at 1, above that it rises towards the maximum scale.
     */
    public final float getScaleForProgress(int progress) {
        float scale = 1.0f;
        if (progress < 45) {
            scale = minScale + (1.0f - minScale) * (float) progress / 45.0f;
        } else if (Math.abs(progress - 50) > 5) {
            // Example with maxScale 1.5: progress 56 gives 1 + 0.5 * 1 / 45, about 1.011, and
            // progress 100 gives 1.5. Progress 45 to 55 stays at 1.
            scale = 1 + (maxScale - 1) * (float) (progress - 50 - 5) / 45.0f;
            // Snaps to the target when within 0.02 of it.
            if (Math.abs(scale - targetScale) < 0.02f) {
                scale = targetScale;
            }
        }
        currentScale = scale;
        return scale;
    }
}
