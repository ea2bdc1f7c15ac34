/*
 * Builds a bitmap of a number by copying digit cells side by side from one horizontal strip;
 * drawPrice draws prices the same way.
 */
package com.sxiaoao.egame.farmTD3.jallatro;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

/**
 * Draws numbers from a strip of equal digit cells, cell n holding digit n.
 */
public final class NumberImageUtil {
    public static Bitmap drawNumber(Bitmap strip, int cells, String[] digits) {
        // Cell width is the strip width divided by cells, so a 120 px strip of 10 cells gives 12
        // px cells.
        int width = strip.getWidth() / cells;
        int height = strip.getHeight();
        // digits must hold at least one entry, since createBitmap refuses a zero width; with 12 px
        // cells, {"1","2"} gives a 24 px wide bitmap.
        Bitmap number = Bitmap.createBitmap(width * digits.length, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(number);
        for (int i = 0; i < digits.length; i++) {
            // Each entry must parse as an integer, or NumberFormatException is thrown. For digit 2
            // with 12 px cells, the source cell spans x 24 to 36 and is drawn into slot i.
            int digit = Integer.parseInt(digits[i]);
            canvas.drawBitmap(strip, new Rect(digit * width, 0, (digit + 1) * width, height),
                    new Rect(i * width, 0, (i + 1) * width, height), null);
        }
        return number;
    }

    public static Bitmap drawPrice(Bitmap strip, int cells, String[] digits) {
        return drawNumber(strip, cells, digits);
    }
}
