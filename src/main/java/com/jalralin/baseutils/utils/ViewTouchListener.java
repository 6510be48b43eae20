package com.jalralin.baseutils.utils;

import android.view.MotionEvent;
import android.view.View;

/**
 * Press feedback: the touched view is dimmed while the finger is down. The touch is not consumed,
 * so clicks still reach the view.
 */
public class ViewTouchListener implements View.OnTouchListener {
    private static final float PRESSED_ALPHA = 0.6F;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                view.setAlpha(PRESSED_ALPHA);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                view.setAlpha(1.0F);
                break;
            default:
                break;
        }
        return false;
    }
}
