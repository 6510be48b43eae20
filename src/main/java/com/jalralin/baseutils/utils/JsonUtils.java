/*
 * Serializes objects to JSON text with one shared Gson, writing through a JsonWriter into a
 * StringWriter.
 */
package com.jalralin.baseutils.utils;

import com.google.gson.Gson;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.StringWriter;

public final class JsonUtils {
    private static final Gson gson = new Gson();

    private JsonUtils() {
    }

    /**
     * The object's fields as JSON text, as Gson writes them.
     */
    public static String toJson(Object object) throws IOException {
        StringWriter text = new StringWriter();
        JsonWriter writer = new JsonWriter(text);
        // Using the runtime class means subclass fields are written too. A null object is written
        // against Object.class.
        gson.toJson(object, object != null ? object.getClass() : Object.class, writer);
        writer.close();
        return text.toString();
    }
}
