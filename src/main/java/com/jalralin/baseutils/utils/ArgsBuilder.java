/*
 * Collects values into one Bundle through chained calls. build returns that same bundle, so later
 * puts still change it.
 */
package com.jalralin.baseutils.utils;

import android.os.Bundle;
import android.os.Parcelable;

/**
 * Builds fragment arguments in one chained expression.
 */
public final class ArgsBuilder {
    private final Bundle bundle = new Bundle();

    /**
     * As with any Bundle, a repeated key replaces the earlier value, whatever its type.
     */
    public ArgsBuilder put(String key, int value) {
        bundle.putInt(key, value);
        return this;
    }

    public ArgsBuilder put(String key, boolean value) {
        bundle.putBoolean(key, value);
        return this;
    }

    public ArgsBuilder put(String key, String value) {
        bundle.putString(key, value);
        return this;
    }

    public ArgsBuilder put(String key, CharSequence value) {
        bundle.putCharSequence(key, value);
        return this;
    }

    /**
     * The named forms call the matching overload and give the same result.
     */
    public ArgsBuilder putInt(String key, int value) {
        return put(key, value);
    }

    public ArgsBuilder putBoolean(String key, boolean value) {
        return put(key, value);
    }

    public ArgsBuilder putString(String key, String value) {
        return put(key, value);
    }

    public ArgsBuilder putParcelable(String key, Parcelable value) {
        bundle.putParcelable(key, value);
        return this;
    }

    public Bundle build() {
        return bundle;
    }
}
