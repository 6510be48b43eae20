package com.jalralin.data;

import android.os.Bundle;

/**
 * A menu action code with the arguments for the fragment it opens.
 */
public class BundleParams {
    private final int typeCode;
    private final Bundle bundle = new Bundle();

    public BundleParams(int typeCode) {
        this.typeCode = typeCode;
    }

    public int getTypeCode() {
        return typeCode;
    }

    public Bundle getBundle() {
        return bundle;
    }
}
