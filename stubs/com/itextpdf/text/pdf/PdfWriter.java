// Stand-in for iText (AGPL, not used here): hands ReviewActivity's calls on to OpenPDF (com.lowagie.text).
package com.itextpdf.text.pdf;

/**
 * Unlike iText, getInstance comes from OpenPDF and returns OpenPDF's writer.
 */
public class PdfWriter extends com.lowagie.text.pdf.PdfWriter {
}
