package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;

import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnRenderListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for android-pdf-viewer's PDFView (the library is not served, and a PDF renderer is not
 * rebuilt here): load() reads the document from its Uri, checks that it is a PDF, counts its pages
 * and reports them to the render listener, or the failure to the error listener. It draws a plain
 * page with the page count instead of the document's content.
 */
public class PDFView extends View {

    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![a-zA-Z])");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int pageCount;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(40);
    }

    public Configurator fromUri(Uri uri) {
        return new Configurator(uri);
    }

    public int getPageCount() {
        return pageCount;
    }

    /** Scales the given page to the view's width (the stand-in shows every page at that width). */
    public void fitToWidth(int page) {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.WHITE);
        if (pageCount > 0) {
            paint.setColor(Color.DKGRAY);
            canvas.drawText("PDF document, " + pageCount + (pageCount == 1 ? " page" : " pages"), 40, 80, paint);
        }
    }

    public class Configurator {
        private final Uri uri;
        private OnRenderListener onRenderListener;
        private OnErrorListener onErrorListener;

        Configurator(Uri uri) {
            this.uri = uri;
        }

        public Configurator onRender(OnRenderListener listener) {
            onRenderListener = listener;
            return this;
        }

        public Configurator onError(OnErrorListener listener) {
            onErrorListener = listener;
            return this;
        }

        public void load() {
            try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                in.transferTo(bytes);
                String text = new String(bytes.toByteArray(), StandardCharsets.ISO_8859_1);
                if (!text.startsWith("%PDF-")) throw new IOException("Not a PDF document: " + uri);
                int pages = 0;
                for (Matcher m = PAGE.matcher(text); m.find(); ) pages++;
                if (pages == 0) throw new IOException("The PDF document has no pages: " + uri);
                pageCount = pages;
                invalidate();
                if (onRenderListener != null) onRenderListener.onInitiallyRendered(pages);
            } catch (IOException | RuntimeException e) {
                pageCount = 0;
                if (onErrorListener != null) onErrorListener.onError(e);
            }
        }
    }
}
