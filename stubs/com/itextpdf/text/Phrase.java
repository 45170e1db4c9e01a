// Stand-in for iText (AGPL, not used here): hands ReviewActivity's calls on to OpenPDF (com.lowagie.text).
package com.itextpdf.text;

/**
 * Only these two constructors exist, unlike iText's Phrase.
 */
public class Phrase extends com.lowagie.text.Phrase {
    public Phrase(String string) {
        super(string);
    }

    public Phrase(String string, Font font) {
        super(string, font);
    }
}
