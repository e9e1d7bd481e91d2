/*
 * Folds a string or a byte stream one character at a time into a running value and compares that
 * value with every entry of the given array after each character. indexOf and scan return the
 * 1-based position of the first matching entry, or 0 when nothing matches, and hash folds a whole
 * string into one value with roll.
 */
package com.d.e.d.b;

import java.io.BufferedInputStream;
import java.io.IOException;

final class Checksum {

    // Shifts the running value, mixes in the next character and keeps only the bits in mask.
    private static long step(long pLong, int count, long mask, char key) {
        return ((pLong << count) ^ key) & mask;
    }

    /**
     * The value is tested after every character, not only the last, so a match on any intermediate
     * value returns early; a null filePath gives 0.
     */
    public static int indexOf(String filePath, int count, long mask, long[] searchPattern) {
        if (filePath == null) {
            return 0;
        }
        long searchPattern1 = 0L;
        for (int searchIndex=0; searchIndex<filePath.length(); searchIndex++) {
            searchPattern1 = step(searchPattern1, count, mask, filePath.charAt(searchIndex));
            for (int i=0; i<searchPattern.length; i++) {
                if (searchPattern1 == searchPattern[i]) {
                    return i + 1;
                }
            }
        }

        return 0;
    }

    /**
     * Reads the stream only up to the matching byte and leaves it open; end of stream and an
     * IOException both give 0.
     */
    public static int scan(BufferedInputStream bufferedInputStream, long[] searchPattern) {
        long readInput = 0L;
        while (true) {
            try {
                int b = bufferedInputStream.read();
                if (!(b == -1)) {
                    // This is the same step as indexOf with a shift of 5 and a fixed mask; for
                    // example, bytes 'a' then 'b' give 97, then (97<<5)^98 = 3138.
                    readInput = step(readInput, 5, 1073741823L, (char) b);

                    for (int i=0; i<searchPattern.length; i++) {
                        if (readInput == searchPattern[i]) {
                            return i + 1;
                        }
                    }
                } else {
                    return 0;
                }
            } catch (IOException exception) {
                return 0;
            }
        }
    }

    public static long hash(String filePath) {
        if (filePath == null) {
            return 0L;
        }

        long hash = 0L;
        for (int i=0; i<filePath.length(); i++) {
            // While the value stays below 0x8000000, the fold term is 0, so "ab" also hashes to
            // 97, then 3138.
            hash = roll(hash, filePath.charAt(i));
        }

        return hash;
    }

    // Rolling hash step: shift left by 5, fold the high bits back in and mix in the character.
    private static long roll(long value, char key) {
        return value << 5 ^ (~0x7ffffffL & value) >> 27 ^ key;
    }

}
