/*
 * Produces a frosted background. Once the view is attached, it snapshots the whole window at
 * reduced size, blurs that snapshot on the UI thread and sets it as its own background, which the
 * view then stretches to its bounds. The snapshot is taken only once, so both settings must be
 * changed before the view is attached.
 */
package com.brasaren.api.video.blur;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

/**
 * Shows a blurred copy of the window behind it: the window is drawn scaled down by the down scale
 * factor, box-blurred with the blur radius, and stretched over this view.
 */
public class BlurView extends View {
    private float blurRadius = 2;
    /**
     * Divides both window dimensions: a factor of 10 turns a 1080x1920 window into a 108x192
     * bitmap.
     */
    private float downScaleFactor = 10;

    public BlurView(Context context) {
        super(context);
    }

    public void setBlurRadius(float blurRadius) {
        this.blurRadius = blurRadius;
    }

    public void setDownScaleFactor(float downScaleFactor) {
        this.downScaleFactor = downScaleFactor;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Posted to run later on the UI thread, when the root view may have a size; if width or
        // height is still 0, the guard skips the snapshot.
        post(new Runnable() {
            @Override
            public void run() {
                View window = getRootView();
                int width = (int) (window.getWidth() / downScaleFactor);
                int height = (int) (window.getHeight() / downScaleFactor);
                if (width > 0 && height > 0) {
                    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(bitmap);
                    // Scaling the canvas by the same factor makes the whole window fit into the
                    // small bitmap.
                    canvas.scale(1 / downScaleFactor, 1 / downScaleFactor);
                    // The view hides itself while the window draws, so its own old background is
                    // not captured in the snapshot.
                    setVisibility(INVISIBLE);
                    window.draw(canvas);
                    setVisibility(VISIBLE);
                    // blurRadius is truncated, so 2.9 blurs with radius 2.
                    setBackground(new BitmapDrawable(getResources(), blur(bitmap, (int) blurRadius)));
                }
            }
        });
    }

    /** Each pixel becomes the mean of the square of pixels within radius around it. */
    static Bitmap blur(Bitmap bitmap, int radius) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] in = new int[w * h];
        int[] out = new int[w * h];
        bitmap.getPixels(in, 0, w, 0, 0, w, h);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                // The square is clipped at the edges, so with radius 2 a corner pixel averages 3x3
                // = 9 pixels while an inner one averages 5x5 = 25.
                for (int dy = Math.max(0, y - radius); dy <= Math.min(h - 1, y + radius); dy++) {
                    for (int dx = Math.max(0, x - radius); dx <= Math.min(w - 1, x + radius); dx++) {
                        // Pixels are read from in and written to out, so pixels already blurred do
                        // not feed into their neighbours.
                        int c = in[dy * w + dx];
                        // The unsigned shift keeps alpha in 0..255; a signed shift would make it
                        // negative for alpha above 127.
                        a += c >>> 24;
                        r += (c >> 16) & 0xff;
                        g += (c >> 8) & 0xff;
                        b += c & 0xff;
                        n++;
                    }
                }
                // With radius 0, n is 1 and each pixel is copied unchanged.
                out[y * w + x] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
        bitmap.setPixels(out, 0, w, 0, 0, w, h);
        return bitmap;
    }
}
