package com.jalralin.data;

/**
 * Asks the shown panels to refresh. It carries no data.
 */
public class VoidMarker {
}
