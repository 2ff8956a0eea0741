package com.NorsaTo.PhotoMakeup360.utility;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v4.content.res.ResourcesCompat;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Singleton with the bitmap helpers: loading, fitting, saving and the body reshaping pixel work
 * of the beauty screen. The reshaping methods remap real pixels and return a new bitmap; the
 * source is left untouched.
 */
public class ImageUtility {

    private static ImageUtility imageUtility;

    private ImageUtility() {
    }

    public static ImageUtility getInstance() {
        if (imageUtility == null) {
            imageUtility = new ImageUtility();
        }
        return imageUtility;
    }

    /**
     * Decodes with the largest power-of-two sample that keeps both sides at least reqWidth by
     * reqHeight, then turns the bitmap upright as its EXIF orientation says.
     */
    public Bitmap checkExifAndManageRotation(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int inSampleSize = 1;
        while (reqWidth > 0 && reqHeight > 0
                && options.outWidth / (inSampleSize * 2) >= reqWidth
                && options.outHeight / (inSampleSize * 2) >= reqHeight) {
            inSampleSize *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = inSampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }

        int degrees = 0;
        try {
            ExifInterface exif = new ExifInterface(path);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                degrees = 90;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                degrees = 180;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                degrees = 270;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (degrees != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(degrees);
            Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            if (rotated != bitmap) {
                bitmap.recycle();
            }
            bitmap = rotated;
        }
        return bitmap;
    }

    /**
     * Loads the image and scales it to fit inside width by height (enlarging small images).
     */
    public Bitmap getExactSizeBitmap(String path, int width, int height) {
        return getExactSizeBitmap(path, width, height, true);
    }

    /**
     * scaleUp false only shrinks: an image that already fits keeps its size.
     */
    public Bitmap getExactSizeBitmap(String path, int width, int height, boolean scaleUp) {
        Bitmap bitmap = checkExifAndManageRotation(path, width, height);
        if (bitmap == null) {
            return null;
        }
        Bitmap result = getExactSizeBitmap(bitmap, width, height, scaleUp);
        if (result != bitmap) {
            bitmap.recycle();
        }
        return result;
    }

    /**
     * Fits the bitmap inside width by height keeping its aspect ratio. Returns the same object
     * when no scaling is needed; the source is never recycled here.
     */
    public Bitmap getExactSizeBitmap(Bitmap bitmap, int width, int height, boolean scaleUp) {
        float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        if (scale == 1f || (scale > 1f && !scaleUp)) {
            return bitmap;
        }
        int newWidth = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int newHeight = Math.max(1, Math.round(bitmap.getHeight() * scale));
        return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
    }

    /**
     * Writes the bitmap as a JPEG into the save directory of SharedPrefUtils (external storage
     * /Meitu by default). Returns the file's path, or null when it could not be written.
     */
    public String saveBitmap(Context context, Bitmap bitmap) {
        try {
            File dir = new File(SharedPrefUtils.getInstance().getDirectoryPath(context));
            if (!dir.isDirectory()) {
                dir.mkdirs();
            }
            File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
            FileOutputStream out = new FileOutputStream(file);
            boolean saved = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
            return saved ? file.getAbsolutePath() : null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Asks the media scanner to add the file to the gallery. A null path does nothing.
     */
    public void updateGallery(Context context, String path) {
        if (path == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(Uri.fromFile(new File(path)));
        context.sendBroadcast(intent);
    }

    /**
     * Height: the band from hip px below the top to ankle px above the bottom is stretched
     * vertically by progress px; the parts above and below are copied as they are. The result is
     * progress px taller than the source.
     */
    public Bitmap stretchBitmap(Bitmap bitmap, int progress, int hip, int ankle) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int top = Math.max(0, Math.min(hip, height));
        int band = Math.max(0, height - Math.max(0, ankle) - top);
        int newHeight = height + progress;
        int[] src = new int[width * height];
        bitmap.getPixels(src, 0, width, 0, 0, width, height);
        int[] dst = new int[width * newHeight];
        for (int y = 0; y < newHeight; y++) {
            float sy;
            if (y < top) {
                sy = y;
            } else if (y < top + band + progress) {
                // rows of the band are spread over band + progress rows
                sy = top + (y - top + 0.5f) * band / (band + progress) - 0.5f;
            } else {
                sy = y - progress;
            }
            for (int x = 0; x < width; x++) {
                dst[y * width + x] = sample(src, width, height, x, sy);
            }
        }
        return createBitmap(dst, width, newHeight);
    }

    /**
     * Waist: the content of the rectangle is pulled towards its vertical centre line, most in the
     * middle row and fading to nothing at the rectangle's edges, so no seam shows.
     */
    public Bitmap shrinkBitmapPixels(Bitmap bitmap, int progress, int x, int y, int w, int h) {
        return warpX(bitmap, progress / 25f, x, y, w, h);
    }

    /**
     * Hip: the opposite of shrinkBitmapPixels, the content is pushed out from the centre line.
     */
    public Bitmap extendBitmapPixels(Bitmap bitmap, int progress, int x, int y, int w, int h) {
        return warpX(bitmap, -progress / 25f, x, y, w, h);
    }

    /**
     * Breast: the content of the ellipse inscribed in the rectangle is magnified about its centre
     * in x and y, fading to none at the ellipse's border.
     */
    public Bitmap extendXYBitmapPixels(Bitmap bitmap, int progress, int x, int y, int w, int h) {
        final float k = progress * 0.08f;
        return remapRect(bitmap, x, y, w, h, (u, v, from) -> {
            float r = (float) Math.sqrt(u * u + v * v);
            if (r >= 1f) {
                return false;
            }
            // the source lies nearer the centre than the target, so the content grows
            float f = 1f - k * (1f - r) * (1f - r);
            from[0] = u * f;
            from[1] = v * f;
            return true;
        });
    }

    /**
     * Horizontal remap inside the rectangle: a target at u (-1..1 from the centre line) takes
     * the source at u + k * u * (1 - |u|) * (1 - v * v), v being -1..1 from the middle row.
     * k > 0 narrows, k < 0 widens.
     */
    private Bitmap warpX(Bitmap bitmap, float k, int x, int y, int w, int h) {
        return remapRect(bitmap, x, y, w, h, (u, v, from) -> {
            from[0] = u + k * (1f - v * v) * u * (1f - Math.abs(u));
            from[1] = v;
            return true;
        });
    }

    /** Where a target point of the rectangle takes its colour from. */
    private interface RectRemap {
        /**
         * u, v: the target pixel's centre, -1..1 across the rectangle from its centre; writes the
         * source point in the same units into from, or returns false to keep the pixel.
         */
        boolean source(float u, float v, float[] from);
    }

    /**
     * A copy of the bitmap whose pixels inside the rectangle (x, y, w, h) are sampled where remap
     * says; the pixels outside are kept.
     */
    private Bitmap remapRect(Bitmap bitmap, int x, int y, int w, int h, RectRemap remap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] src = new int[width * height];
        bitmap.getPixels(src, 0, width, 0, 0, width, height);
        int[] dst = src.clone();
        float cx = x + w / 2f;
        float cy = y + h / 2f;
        float rx = w / 2f;
        float ry = h / 2f;
        float[] from = new float[2];
        for (int py = Math.max(0, y); py < Math.min(height, y + h); py++) {
            float v = (py + 0.5f - cy) / ry;
            for (int px = Math.max(0, x); px < Math.min(width, x + w); px++) {
                float u = (px + 0.5f - cx) / rx;
                if (remap.source(u, v, from)) {
                    dst[py * width + px] = sample(src, width, height, cx + from[0] * rx - 0.5f, cy + from[1] * ry - 0.5f);
                }
            }
        }
        return createBitmap(dst, width, height);
    }

    /**
     * Bilinear sample of the pixel array at (sx, sy), coordinates clamped to the image.
     */
    private int sample(int[] pixels, int width, int height, float sx, float sy) {
        sx = Math.max(0f, Math.min(sx, width - 1));
        sy = Math.max(0f, Math.min(sy, height - 1));
        int x0 = (int) sx;
        int y0 = (int) sy;
        int x1 = Math.min(x0 + 1, width - 1);
        int y1 = Math.min(y0 + 1, height - 1);
        float fx = sx - x0;
        float fy = sy - y0;
        int c00 = pixels[y0 * width + x0];
        int c10 = pixels[y0 * width + x1];
        int c01 = pixels[y1 * width + x0];
        int c11 = pixels[y1 * width + x1];
        int result = 0;
        for (int shift = 0; shift < 32; shift += 8) {
            float top = ((c00 >>> shift) & 0xff) * (1 - fx) + ((c10 >>> shift) & 0xff) * fx;
            float bottom = ((c01 >>> shift) & 0xff) * (1 - fx) + ((c11 >>> shift) & 0xff) * fx;
            int value = Math.round(top * (1 - fy) + bottom * fy);
            result |= (value & 0xff) << shift;
        }
        return result;
    }

    private Bitmap createBitmap(int[] pixels, int width, int height) {
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }

    /**
     * Draws the view into a bitmap of its size; null while the view has no size.
     */
    public Bitmap loadBitmapFromView(View view) {
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * Loads getExactSizeBitmap(path, reqWidth, reqHeight) off the main thread and hands the
     * bitmap (or null) to the callback on the main thread. The task is returned so it can be
     * cancelled.
     */
    public AsyncTask<String, Void, Bitmap> fetchBitmapInBackground(final ICallBack callBack, String path, final int reqWidth, final int reqHeight) {
        AsyncTask<String, Void, Bitmap> task = new AsyncTask<String, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(String... params) {
                return getExactSizeBitmap(params[0], reqWidth, reqHeight);
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                callBack.onComplete(bitmap);
            }
        };
        task.execute(path);
        return task;
    }

    /**
     * Foreground mask for rounded frame corners: the area outside a rounded rectangle of the
     * given radius is filled with the colour, and the rounded rectangle gets the stroke.
     */
    public Drawable getShapeDrawableForColor(Resources resources, int radius, int color, int strokeColor, float strokeWidth, int width, int height) {
        return createCornerMask(resources, new ColorDrawable(color), radius, strokeColor, strokeWidth, width, height);
    }

    /**
     * As getShapeDrawableForColor, with the corners filled by the drawable resource.
     */
    public Drawable getShapeDrawableForDrawables(Resources resources, int radius, int drawableRes, int strokeColor, float strokeWidth, int width, int height) {
        return createCornerMask(resources, ResourcesCompat.getDrawable(resources, drawableRes, null), radius, strokeColor, strokeWidth, width, height);
    }

    private Drawable createCornerMask(Resources resources, Drawable fill, int radius, int strokeColor, float strokeWidth, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        fill.setBounds(0, 0, width, height);
        fill.draw(canvas);

        RectF rect = new RectF(0, 0, width, height);
        Paint clear = new Paint(Paint.ANTI_ALIAS_FLAG);
        clear.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        canvas.drawRoundRect(rect, radius, radius, clear);

        Paint stroke = new Paint(Paint.ANTI_ALIAS_FLAG);
        stroke.setStyle(Paint.Style.STROKE);
        stroke.setColor(strokeColor);
        stroke.setStrokeWidth(strokeWidth);
        rect.inset(strokeWidth / 2f, strokeWidth / 2f);
        canvas.drawRoundRect(rect, radius, radius, stroke);
        return new BitmapDrawable(resources, bitmap);
    }

    /**
     * A local file path as the file:// URI string Universal Image Loader takes.
     */
    public String getUriAsString(String path) {
        return "file://" + path;
    }
}
