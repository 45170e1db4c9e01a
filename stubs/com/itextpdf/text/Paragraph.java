// Stand-in for iText (AGPL, not used here): hands ReviewActivity's calls on to OpenPDF (com.lowagie.text).
package com.itextpdf.text;

/**
 * Only these two constructors exist, unlike iText's Paragraph.
 */
public class Paragraph extends com.lowagie.text.Paragraph {
    public Paragraph() {
    }

    public Paragraph(String string, Font font) {
        super(string, font);
    }
}
