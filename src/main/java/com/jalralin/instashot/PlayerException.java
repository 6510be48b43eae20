package com.jalralin.instashot;

/**
 * A failure while loading, playing or saving a video, carrying the error code that the screens
 * show and report (for example 4096 for a missing file, 4101 for an unknown player failure,
 * 4107 when the player refuses a clip).
 */
public class PlayerException extends RuntimeException {
    private final int errorCode;

    public PlayerException(int errorCode) {
        super("error " + errorCode);
        this.errorCode = errorCode;
    }

    public PlayerException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
