package com.jalralin.data;

/**
 * Posted by the gallery while its preview fragment is shown. It carries no data.
 */
public class NullMarker {
}
