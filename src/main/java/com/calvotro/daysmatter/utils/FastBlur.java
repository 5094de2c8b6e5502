/*
 * Blurs a bitmap with two one-dimensional running-average passes, first along rows into a
 * temporary array, then along columns back. A single helper does both passes by taking the pixel
 * step and line step as parameters, and edge pixels are repeated past the borders.
 */
package com.calvotro.daysmatter.utils;

import android.graphics.Bitmap;

/**
 * A box blur (a horizontal then a vertical running average over 2 * radius + 1 pixels).
 */
public class FastBlur {

    /**
     * The input is blurred in place only when reuse is allowed and it is mutable; otherwise a
     * mutable ARGB_8888 copy is made. A radius below 1 returns that bitmap unblurred.
     */
    public static Bitmap doBlur(Bitmap sentBitmap, int radius, boolean canReuseInBitmap) {
        Bitmap bitmap;
        if (canReuseInBitmap && sentBitmap.isMutable()) {
            bitmap = sentBitmap;
        } else {
            bitmap = sentBitmap.copy(Bitmap.Config.ARGB_8888, true);
        }
        if (radius < 1) {
            return bitmap;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] temp = new int[w * h];
        // Row pass: lines of length w, neighbouring pixels 1 apart, lines w apart.
        blurLine(pixels, temp, w, h, radius, 1, w);
        blurLine(temp, pixels, h, w, radius, w, 1);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /**
     * Blurs `lines` lines of `length` pixels: pixel i of line j is at j * lineStep + i * step.
     */
    private static void blurLine(int[] in, int[] out, int length, int lines, int radius, int step, int lineStep) {
        int window = radius * 2 + 1;
        for (int j = 0; j < lines; j++) {
            int start = j * lineStep;
            int a = 0, r = 0, g = 0, b = 0;
            // Seeds the window for pixel 0 with clamped indices, e.g. radius 2 sums pixels 0, 0,
            // 0, 1, 2.
            for (int i = -radius; i <= radius; i++) {
                int p = in[start + clamp(i, length) * step];
                a += p >>> 24;
                r += (p >> 16) & 0xff;
                g += (p >> 8) & 0xff;
                b += p & 0xff;
            }
            for (int i = 0; i < length; i++) {
                // Each channel is the integer average of the window; alpha is read with >>> so it
                // stays unsigned.
                out[start + i * step] = ((a / window) << 24) | ((r / window) << 16) | ((g / window) << 8) | (b / window);
                // Slides the window one step by adding pixel i + radius + 1 and dropping pixel i -
                // radius.
                int add = in[start + clamp(i + radius + 1, length) * step];
                int remove = in[start + clamp(i - radius, length) * step];
                a += (add >>> 24) - (remove >>> 24);
                r += ((add >> 16) & 0xff) - ((remove >> 16) & 0xff);
                g += ((add >> 8) & 0xff) - ((remove >> 8) & 0xff);
                b += (add & 0xff) - (remove & 0xff);
            }
        }
    }

    private static int clamp(int i, int length) {
        return i < 0 ? 0 : (i >= length ? length - 1 : i);
    }
}
