// Stand-in for iText (AGPL, not used here): hands ReviewActivity's calls on to OpenPDF (com.lowagie.text).
package com.itextpdf.text;

/**
 * Only the no-argument constructor exists, unlike iText's many Font constructors.
 */
public class Font extends com.lowagie.text.Font {
}
