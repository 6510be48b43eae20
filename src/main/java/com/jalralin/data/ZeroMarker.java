package com.jalralin.data;

/**
 * Posted when the remove-ads purchase is confirmed, so a panel waiting on it goes on. It carries
 * no data.
 */
public class ZeroMarker {
}
