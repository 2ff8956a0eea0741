// Stand-in for the photo-filters library (com.zomato.photofilters, not served here): its curve
// point, a plain x/y pair.
package com.zomato.photofilters.geometry;

public class Point {
    public float x;
    public float y;

    public Point(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
