package com.jalralin.data;

/**
 * Posted when the music download dialog is cancelled. It carries no data.
 */
public class BlankMarker {
}
