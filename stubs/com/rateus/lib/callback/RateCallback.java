// Stand-in for the rating dialog's callback, which no registry serves.
package com.rateus.lib.callback;

public interface RateCallback {
    void onRateUs();

    void onFeedbackSent();

    void onManualFeedback();

    void onCancel();
}
