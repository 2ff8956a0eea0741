/*
 * Describes a text box: its position and size, alignment, text size, font with bold and italic
 * flags, and color as a string, plus the views that show it. The constructor leaves text null
 * until setText is called, and the views are assigned directly.
 */
package com.NorsaTo.PhotoMakeup360.model;

import android.widget.ImageView;
import android.widget.TextView;

public class TextStyle {
    public float x;
    public float y;
    public float width;
    public float height;
    public int textalign;
    public String text;
    public int textsize;
    public String fontname;
    public boolean fontbold;
    public boolean fontitalic;
    public String textcolor;
    public String fax;
    public ImageView imageView;
    public TextView textView;
    /**
     * Alignment codes; the constructor stores textalign without checking it against these.
     */
    public static final int LEFT=1;
    public static final int CENTER=2;
    public static final int RIGHT=3;

    public TextStyle(float width, float height, float x, float y, int textalign, int textsize, String fontname, boolean fontbold, boolean fontitalic, String textcolor) {
        this.width = width;
        this.height = height;
        this.x = x;
        this.y = y;
        this.textalign = textalign;
        this.textsize = textsize;
        this.fontname = fontname;
        this.fontbold = fontbold;
        this.fontitalic = fontitalic;
        this.textcolor = textcolor;
    }
    public void setText(String txt){
        this.text = txt;
    }
}
