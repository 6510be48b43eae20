// Stand-in for the Mobvista reporting hooks of the promotion SDK, which no registry serves:
// nothing is sent anywhere; the calls are only logged.
package cc.promote.mobvista;

import android.content.Context;
import android.util.Log;

public final class MobvistaReporter {
    private static final String TAG = "MobvistaReporter";

    private MobvistaReporter() {
    }

    public static void reportAppWallClick(Context context) {
        Log.d(TAG, "app wall click");
    }

    public static void setConsent(Context context, boolean granted) {
        Log.d(TAG, "consent " + granted);
    }
}
