package com.jalralin.data;

/**
 * Posted when the full-screen preview closes, so the editor refreshes its clips. It carries no data.
 */
public class NoopTag {
}
