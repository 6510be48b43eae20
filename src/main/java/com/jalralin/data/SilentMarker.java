package com.jalralin.data;

/**
 * Posted when the filter is applied to all clips. It carries no data.
 */
public class SilentMarker {
}
