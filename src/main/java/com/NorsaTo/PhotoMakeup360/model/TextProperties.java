/*
 * Holds the text, color and font of a text item, and can copy all three from another instance.
 */
package com.NorsaTo.PhotoMakeup360.model;

import java.io.Serializable;

public class TextProperties implements Serializable {

    public String text;
    public int color;
    public String fontName;

    public TextProperties(String text, int color) {
        this.text = text;
        this.color = color;
        // With no explicit font, takes the first entry of the font list held by
        // SaveSerializableFile.
        this.fontName = SaveSerializableFile.getInstance().getFonts().get(0);
    }

    public TextProperties(String text, int color, String fontName) {
        this.text = text;
        this.color = color;
        this.fontName = fontName;
    }

    public void setProperties(TextProperties textProperties) {
        this.text = textProperties.text;
        this.color = textProperties.color;
        this.fontName = textProperties.fontName;
    }
}
