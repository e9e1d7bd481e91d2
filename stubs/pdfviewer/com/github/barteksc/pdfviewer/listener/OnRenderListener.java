package com.github.barteksc.pdfviewer.listener;

/** Stand-in for android-pdf-viewer (not served): told once the document has been opened and shown. */
public interface OnRenderListener {
    void onInitiallyRendered(int nbPages);
}
