// Stand-in for the photo-filters library (com.zomato.photofilters, not served here): its vignette,
// done in Java. The edges darken with a radial alpha that grows from 0 at the centre to alpha
// (0 to 255) in the corners.
package com.zomato.photofilters.imageprocessors.subfilters;

import android.content.Context;
import android.graphics.Bitmap;

import com.zomato.photofilters.imageprocessors.ImageProcessor;

public class VignetteSubfilter {
    private int alpha;

    public VignetteSubfilter(Context context, int alpha) {
        this.alpha = alpha;
    }

    public Bitmap process(Bitmap inputImage) {
        int w = inputImage.getWidth(), h = inputImage.getHeight();
        float cx = w / 2f, cy = h / 2f;
        int[] pixels = ImageProcessor.getPixels(inputImage);
        for (int y = 0; y < h; y++) {
            float ny = (y - cy) / cy;
            for (int x = 0; x < w; x++) {
                float nx = (x - cx) / cx;
                // squared distance from the centre, 1 in the corners
                float keep = 1f - alpha / 255f * (nx * nx + ny * ny) / 2f;
                int p = pixels[y * w + x];
                pixels[y * w + x] = ImageProcessor.argb(p >>> 24, (int) (((p >> 16) & 0xff) * keep),
                        (int) (((p >> 8) & 0xff) * keep), (int) ((p & 0xff) * keep));
            }
        }
        return ImageProcessor.toBitmap(inputImage, pixels);
    }
}
