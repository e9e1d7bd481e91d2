/*
 * Orders OrigoReader objects for sorting. Each comparison is passed to a static helper on
 * OrigoFavoriteReaderManager, and one shared INSTANCE is provided.
 */
package com.selbevia.origo.api.favoriteReader;

import com.selbevia.origo.api.ble.OrigoReader;

import java.util.Comparator;

final class ReaderComparator implements Comparator<OrigoReader> {

    public static final ReaderComparator INSTANCE = new ReaderComparator();

    public ReaderComparator() {
    }

    @Override
    public int compare(OrigoReader r1, OrigoReader r2) {
        return OrigoFavoriteReaderManager.access$4900(r1, r2);
    }
}
