/*
 * Orders File objects by handing each pair to a static helper on nfcVerified; one shared INSTANCE
 * is provided.
 */
package com.selbevia.origo.api.logger;

import java.io.File;
import java.util.Comparator;

final class FileComparator implements Comparator<File> {

    public static final FileComparator INSTANCE = new FileComparator();

    public FileComparator() {
    }

    @Override
    public int compare(File file1, File file2) {
        return nfcVerified.access$4900(file1, file2);
    }
}
