package com.jalralin.data;

/**
 * Posted each time the text panel resumes. It carries no data.
 */
public class VisibleFlag {
}
