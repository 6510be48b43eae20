// Stand-in for MoPub's consent manager, which no registry serves: it keeps the subscribed
// listeners; the consent state never changes here, so none is ever called.
package com.mopub.common.privacy;

import java.util.ArrayList;
import java.util.List;

public class PersonalInfoManager {
    private final List<ConsentStatusChangeListener> listeners = new ArrayList<>();

    public void subscribeConsentStatusChangeListener(ConsentStatusChangeListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unsubscribeConsentStatusChangeListener(ConsentStatusChangeListener listener) {
        listeners.remove(listener);
    }
}
