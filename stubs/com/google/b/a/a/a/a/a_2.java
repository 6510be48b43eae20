// Stand-in for the shrunk desugar helper (ThrowableExtension), which no registry serves:
// a(Throwable) prints the stack trace.
package com.google.b.a.a.a.a;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

public final class a_2 {
    private a_2() {
    }

    public static void a(Throwable throwable) {
        ThrowableExtension.printStackTrace(throwable);
    }
}
