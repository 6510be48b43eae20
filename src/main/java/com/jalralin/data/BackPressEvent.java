package com.jalralin.data;

/**
 * Posted when back is pressed while an editing panel is shown. It carries no data.
 */
public class BackPressEvent {
}
