/*
 * Main-thread step posted by TextTypefaceCallback. It applies the presenter's stored typeface to
 * the presenter's text item, and skips when no text item exists yet.
 */
package com.jalralin.mvp.presenter2;

final class TypefaceApplyRunnable implements Runnable {
    final TextTypefaceCallback callback;

    TypefaceApplyRunnable(TextTypefaceCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        if (this.callback.presenter.textItem != null) {
            this.callback.presenter.textItem.setTypeface(this.callback.presenter.typeface);
        }
    }
}
