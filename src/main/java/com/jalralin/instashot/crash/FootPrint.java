/*
 * One screen footprint record that round-trips through a comma-separated string in the order
 * active, tag, pid, index, as in "true,Main,1234,0".
 */
package com.jalralin.instashot.crash;

import android.text.TextUtils;

public final class FootPrint {
    public int index;
    public String tag;
    public int pid;
    public Boolean active;


    @Override
    public final String toString() {
        return active + "," + tag + "," + pid + "," + index;
    }

    public static FootPrint parse(String footprint) {
        FootPrint result = null;
        if (!TextUtils.isEmpty(footprint)) {
            FootPrint fp = new FootPrint();
            String[] sp = footprint.split(",");
            // Anything but exactly four parts returns null, including a tag that contains a comma,
            // and so does a number that fails to parse.
            if (sp.length == 4) {
                try {
                    // Any first part other than true, ignoring case, reads as false.
                    fp.active = Boolean.parseBoolean(sp[0]);
                    fp.tag = sp[1];
                    fp.pid = Integer.parseInt(sp[2]);
                    fp.index = Integer.parseInt(sp[3]);
                    result = fp;
                } catch (Exception e) {
                    com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                }
            }
        }
        return result;
    }
}
