package com.jalralin.data;

/**
 * The path of the music file to use.
 */
public class StringParam {
    public String text;

    public StringParam() {
    }

    public StringParam(String text) {
        this.text = text;
    }
}
