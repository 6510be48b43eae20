package com.jalralin.data;

/**
 * Event with no data; VideoEditActivity subscribes to it. It carries no data.
 */
public class FreeMarker {
}
