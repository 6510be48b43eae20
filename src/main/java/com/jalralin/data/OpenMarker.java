package com.jalralin.data;

/**
 * Asks the editor to close its panels and stop editing; the trim panel refreshes on it. It
 * carries no data.
 */
public class OpenMarker {
}
