package com.jalralin.instashot;

/**
 * Posted to the app wall button once it is laid out: starts its flip, which onResume starts
 * again after a pause.
 */
final class FlipAnimationTask implements Runnable {
    final MainActivity activity;

    FlipAnimationTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.needWallAnimation = true;
        MainActivity.flipAnimate(activity.appWallButton);
    }
}
