package com.jalralin.data;

/**
 * Posted when the player view is ready, so the editor binds its play controls. It carries no data.
 */
public class IdleMarker {
}
