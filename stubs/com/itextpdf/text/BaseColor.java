// Stand-in for iText (AGPL, not used here): hands ReviewActivity's calls on to OpenPDF (com.lowagie.text).
package com.itextpdf.text;

/**
 * Unlike iText's standalone BaseColor, this one is a java.awt.Color.
 */
public class BaseColor extends java.awt.Color {
    public BaseColor(int red, int green, int blue) {
        super(red, green, blue);
    }
}
