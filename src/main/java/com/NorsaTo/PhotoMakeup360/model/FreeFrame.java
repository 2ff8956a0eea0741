/*
 * Adds a rotation and a TOP, CENTER or BOTTOM gravity to a frame whose mask comes from a resource
 * id.
 */
package com.NorsaTo.PhotoMakeup360.model;

public class FreeFrame extends Frame {
    public enum Gravity {
        TOP, CENTER, BOTTOM
    };
    public int rotation;
    public FreeFrame.Gravity gravity;
    public FreeFrame(float xCor, float yCor, float wid, float hei, boolean isBlur, int maskImageRes, int rotation, Gravity gravity) {
        super(xCor, yCor, wid, hei, isBlur, maskImageRes);
        this.rotation = rotation;
        this.gravity = gravity;
    }

}
