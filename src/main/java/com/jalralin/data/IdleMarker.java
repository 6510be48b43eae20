package com.jalralin.data;

/**
 * Posted when a panel that played through the edit screen's player closes, so the editor takes the
 * player back and binds its play controls. It carries no data.
 */
public class IdleMarker {
}
