/*
 * Orders File objects by name ignoring case, so "b.mp3" sorts before "C.mp3"; non-File arguments
 * throw ClassCastException.
 */
package com.jalralin.mvp.presenter2;

import java.io.File;
import java.util.Comparator;

final class FileNameComparator implements Comparator {
    final FolderSelectorPresenter owner;

    FileNameComparator(final FolderSelectorPresenter owner) {
        this.owner = owner;
    }

    @Override
    public final int compare(final Object first, final Object second) {
        return ((File)first).getName().compareToIgnoreCase(((File)second).getName());
    }
}
