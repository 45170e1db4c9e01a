// Stand-in for iText (AGPL, not used here): hands ReviewActivity's calls on to OpenPDF (com.lowagie.text).
package com.itextpdf.text.pdf;

import com.itextpdf.text.Phrase;

/**
 * Only the Phrase constructor exists, unlike iText's PdfPCell.
 */
public class PdfPCell extends com.lowagie.text.pdf.PdfPCell {
    public PdfPCell(Phrase phrase) {
        super(phrase);
    }
}
