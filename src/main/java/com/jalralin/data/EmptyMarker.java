package com.jalralin.data;

/**
 * Posted when the favorite albums change, so the album wall reloads its count. It carries no data.
 */
public class EmptyMarker {
}
