/*
 * Holds the result of the helper's row search: the chosen row and the time the new clip must end
 * by; both stay -1 until a row is found.
 */
package com.jalralin.track.clip;

final class InsertCellInfo {
    int row = -1;
    long time = -1;
}
