package com.jalralin.data;

/**
 * Asks the gallery to prepare a camera capture. It carries no data.
 */
public class ResetMarker {
}
