package com.jalralin.data;

/**
 * Posted when the music download dialog is confirmed. It carries no data.
 */
public class PlainMarker {
}
