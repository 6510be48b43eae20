package com.jalralin.data;

/**
 * Carries one flag; VideoEditActivity uses it to turn the seek animation on or off.
 */
public class BooleanParam {
    public boolean enabled;
}
