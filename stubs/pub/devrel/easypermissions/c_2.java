// Stand-in for EasyPermissions (shrunk name), which no registry serves: permission checks and
// requests over the support library.
package pub.devrel.easypermissions;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public final class c_2 {
    private c_2() {
    }

    // hasPermissions
    public static boolean a(Context context, String... perms) {
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    // requestPermissions: the answer comes to the activity's onRequestPermissionsResult.
    public static void a(Activity activity, int requestCode, String... perms) {
        ActivityCompat.requestPermissions(activity, perms, requestCode);
    }
}
