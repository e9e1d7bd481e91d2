/*
 * Runs as a thread that drains an input stream line by line into a buffer, so the caller can read
 * the whole text with getResult once the thread has finished, for example after join().
 */
package com.d.e.d.b;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public final class LineCollector extends Thread {
    private final BufferedReader reader;
    private final StringBuilder result;

    public LineCollector(InputStream stream) {
        this.reader = new BufferedReader(new InputStreamReader(stream));
        this.result = new StringBuilder();
    }

    public final String getResult() {
        return this.result.toString();
    }

    @Override
    public final void run() {
        while (true) {
            try {
                // At end of stream the reader is closed and the thread ends, and an IOException
                // stops collection but keeps the lines read so far.
                String readLine = this.reader.readLine();
                if (readLine == null) {
                    this.reader.close();
                    return;
                }
                // Each line gets '\n', including a last line that had no terminator, and "\r\n"
                // endings become '\n'.
                this.result.append(new StringBuilder().append(readLine).append('\n').toString());
            } catch (IOException e) {
                return;
            }
        }
    }

}
