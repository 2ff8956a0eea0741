// Stand-in for the photo-filters library (com.zomato.photofilters, not served here): the same
// static adjustments, with the pixel work done in Java. Each call returns a new mutable bitmap.
package com.zomato.photofilters.imageprocessors;

import android.graphics.Bitmap;

public class ImageProcessor {

    // Adds value to r, g and b.
    public static Bitmap doBrightness(int value, Bitmap inputImage) {
        int[] pixels = getPixels(inputImage);
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            pixels[i] = argb(p >>> 24, ((p >> 16) & 0xff) + value, ((p >> 8) & 0xff) + value, (p & 0xff) + value);
        }
        return toBitmap(inputImage, pixels);
    }

    // Multiplies each channel's distance from 128 by multiplier.
    public static Bitmap doContrast(float multiplier, Bitmap inputImage) {
        int[] pixels = getPixels(inputImage);
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            pixels[i] = argb(p >>> 24,
                    (int) ((((p >> 16) & 0xff) - 128) * multiplier + 128),
                    (int) ((((p >> 8) & 0xff) - 128) * multiplier + 128),
                    (int) (((p & 0xff) - 128) * multiplier + 128));
        }
        return toBitmap(inputImage, pixels);
    }

    // Scales each channel's distance from the pixel's grey level by level (1 keeps the image).
    public static Bitmap doSaturation(Bitmap inputImage, float level) {
        int[] pixels = getPixels(inputImage);
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            int r = (p >> 16) & 0xff, g = (p >> 8) & 0xff, b = p & 0xff;
            float grey = 0.299f * r + 0.587f * g + 0.114f * b;
            pixels[i] = argb(p >>> 24, (int) (grey + (r - grey) * level),
                    (int) (grey + (g - grey) * level), (int) (grey + (b - grey) * level));
        }
        return toBitmap(inputImage, pixels);
    }

    // Adds depth times red, green and blue (each 0 to 1) to the channels.
    public static Bitmap doColorOverlay(int depth, float red, float green, float blue, Bitmap inputImage) {
        int addR = (int) (depth * red), addG = (int) (depth * green), addB = (int) (depth * blue);
        int[] pixels = getPixels(inputImage);
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            pixels[i] = argb(p >>> 24, ((p >> 16) & 0xff) + addR, ((p >> 8) & 0xff) + addG, (p & 0xff) + addB);
        }
        return toBitmap(inputImage, pixels);
    }

    public static int[] getPixels(Bitmap bitmap) {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return pixels;
    }

    public static Bitmap toBitmap(Bitmap source, int[] pixels) {
        Bitmap out = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        out.setPixels(pixels, 0, source.getWidth(), 0, 0, source.getWidth(), source.getHeight());
        return out;
    }

    public static int argb(int a, int r, int g, int b) {
        return (a << 24) | (clamp(r) << 16) | (clamp(g) << 8) | clamp(b);
    }

    private static int clamp(int v) {
        return v < 0 ? 0 : (v > 255 ? 255 : v);
    }
}
