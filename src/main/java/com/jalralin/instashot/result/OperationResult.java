/*
 * Mutable result holder whose setters return this, so calls can be chained, such as setMessage
 * followed by markDone.
 */
package com.jalralin.instashot.result;

public final class OperationResult {
    private boolean done;
    private int code = -1;
    private String payload;
    private long timestamp = -1;
    private Exception error = null;
    private String message;

    public final String getMessage() {
        return message;
    }

    public final OperationResult setMessage(String message) {
        this.message = message;
        return this;
    }

    public final OperationResult setPayload(String payload) {
        this.payload = payload;
        return this;
    }

    /**
     * Sets done and never clears it, so isDone stays true after the first call.
     */
    public final OperationResult markDone() {
        done = true;
        return this;
    }

    public final boolean isDone() {
        return done;
    }
}
