/*
 * Stands in for the platform PDF renderer during JVM tests. Constructing the renderer loads the
 * whole file into one PDFBox document; openPage builds a bare Page and gives it that same
 * document, the page index and its media box. Pages therefore share the document: closing the
 * renderer ends it, while closing a page does nothing. Page sizes are whole points, and render
 * draws each page scaled so its width matches the bitmap's.
 */
package com.norvetia.mediahub;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import java.awt.image.BufferedImage;
import java.io.FileInputStream;
import java.io.IOException;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.rendering.ImageType;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

/**
 * The host's part of PdfRenderer: a device renders with its native pdfium, which Robolectric
 * lacks, so here PDFBox reads the file and draws the pages. Members PDFView calls only.
 */
@Implements(PdfRenderer.class)
public class PdfHost {
    private PDDocument doc;

    @Implementation
    protected void __constructor__(ParcelFileDescriptor input) throws IOException {
        // Reads from the descriptor's current position to its end and parses those bytes in
        // memory.
        doc = Loader.loadPDF(new FileInputStream(input.getFileDescriptor()).readAllBytes());
    }

    @Implementation
    protected int getPageCount() {
        return doc.getNumberOfPages();
    }

    @Implementation
    protected PdfRenderer.Page openPage(int index) {
        // The Page is made through its no-argument constructor, skipping the platform's own
        // construction; its shadow's fields are filled in right after.
        PdfRenderer.Page page = ReflectionHelpers.callConstructor(PdfRenderer.Page.class);
        Page shadow = Shadow.extract(page);
        shadow.doc = doc;
        shadow.index = index;
        shadow.box = doc.getPage(index).getMediaBox();
        return page;
    }

    @Implementation
    protected void close() throws IOException {
        doc.close();
    }

    /** One page: its size in points, drawn scaled to the bitmap's width. */
    @Implements(PdfRenderer.Page.class)
    public static class Page {
        private PDDocument doc;
        private int index;
        private PDRectangle box;

        @Implementation
        protected int getWidth() {
            // The cast truncates, so a 595.28-point width reports 595.
            return (int) box.getWidth();
        }

        @Implementation
        protected int getHeight() {
            return (int) box.getHeight();
        }

        @Implementation
        protected void render(Bitmap bitmap, Rect clip, Matrix transform, int mode) throws IOException {
            // Scale is bitmap width over page width: a 1190-pixel bitmap on a 595-point page draws
            // at scale 2. clip, transform and mode are not used.
            BufferedImage image = new PDFRenderer(doc).renderImage(index, bitmap.getWidth() / box.getWidth(), ImageType.ARGB);
            // Only the overlap of image and bitmap is copied, so rounding in the rendered size
            // never writes past the bitmap.
            int w = Math.min(bitmap.getWidth(), image.getWidth()), h = Math.min(bitmap.getHeight(), image.getHeight());
            // getRGB returns ARGB ints row by row with stride w, the layout setPixels expects.
            bitmap.setPixels(image.getRGB(0, 0, w, h, null, 0, w), 0, w, 0, 0, w, h);
        }

        @Implementation
        protected void close() {
        }
    }
}
