package com.github.barteksc.pdfviewer.listener;

/** Stand-in for android-pdf-viewer (not served): told when a document cannot be opened. */
public interface OnErrorListener {
    void onError(Throwable t);
}
