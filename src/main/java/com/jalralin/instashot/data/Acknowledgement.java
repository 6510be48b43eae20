package com.jalralin.instashot.data;

/**
 * One line of the acknowledgements page: what is acknowledged and where it comes from.
 */
public final class Acknowledgement {
    public final String title;
    public final String url;

    public Acknowledgement(String title, String url) {
        this.title = title;
        this.url = url;
    }
}
