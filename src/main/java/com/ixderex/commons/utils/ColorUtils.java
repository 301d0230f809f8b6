package com.ixderex.commons.utils;

import android.graphics.Bitmap;
import android.graphics.Color;

import androidx.palette.graphics.Palette;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class ColorUtils {

    /**
     * Generates a color (RGB) from a given string.
     *
     * @param text string to generate.
     * @return the color obtained.
     */
    public static int colorByString(String text) {
        // The hash is printed with at least six digits; eight digits parse as #AARRGGBB, so alpha
        // comes from the top byte.
        String colorString = String.format("#%06X", text.hashCode());

        try {
            return Color.parseColor(colorString);
        } catch (Exception e) {
            // Keeps "#" and the first six digits, read as opaque #RRGGBB.
            colorString = colorString.substring(0, 7);
        }

        return Color.parseColor(colorString);
    }

    /**
     * Returns a lighter color.
     *
     * @param color   the color to lighten.
     * @param percent light amount.
     * @return the color lightened.
     */
    public static int getLightenColor(final int color, final float percent) {
        // Alpha is ignored; the result is always opaque.
        int red = (color >> 16) & 0xff;
        int green = (color >> 8) & 0xff;
        int blue = color & 0xff;
        // Moves each channel toward 255: red 100 with percent 0.5 gives (0.5 + 100 * 0.5 / 255) *
        // 255 = 177.5, truncated to 177.
        red = (int) ((percent + red * (1 - percent) / 255) * 255);
        green = (int) ((percent + green * (1 - percent) / 255) * 255);
        blue = (int) ((percent + blue * (1 - percent) / 255) * 255);
        return Color.argb(255, red, green, blue);
    }

    /**
     * Scales RGB by fraction and keeps alpha; fraction 0.8 turns 200 into 160. Negative results
     * clamp to 0.
     */
    public static int darken(int color, float fraction) {
        int A = Color.alpha(color);
        int R = Color.red(color);
        int G = Color.green(color);
        int B = Color.blue(color);
        R = Math.max((int) (R * fraction), 0);
        G = Math.max((int) (G * fraction), 0);
        B = Math.max((int) (B * fraction), 0);
        return Color.argb(A, R, G, B);
    }

    /**
     * Gets the different shaded from a base color using the Material algorithm.
     *
     * @param color the desired color as #rrggbb.
     * @return the array of colors produced.
     */
    public static int[] materialize(String color) {
        // Positive factors mix toward white, negative toward black; the accent entries reuse
        // factors of the numbered shades.
        int[] colors = new int[] { shadeColor(color, 0.9),  // 50
                shadeColor(color, 0.7),  // 100
                shadeColor(color, 0.5),  // 200
                shadeColor(color, 0.333),  // 300
                shadeColor(color, 0.166),  // 400
                shadeColor(color, 0.0),  // 500
                shadeColor(color, -0.125),  // 600
                shadeColor(color, -0.25),  // 700
                shadeColor(color, -0.375),  // 800
                shadeColor(color, -0.5),  // 900
                shadeColor(color, 0.7),  // A100
                shadeColor(color, 0.5),  // A200
                shadeColor(color, 0.166),  // A400
                shadeColor(color, -0.25),  // A700
        };
        return colors;
    }

    /**
     * Lightens/darkens a color.
     *
     * @param color   desired color as #rrggbb.
     * @param percent anything from -1.0 to 1.0: negative percentages return darker
     *                colors and positive return lighter ones.
     * @return the color modified.
     */
    private static int shadeColor(String color, double percent) {
        // The first character is skipped, so the input must be "#rrggbb".
        long l = Long.parseLong(color.substring(1), 16);
        // t is the target (white when lightening, black when darkening). Example: R 100 at 0.5
        // gives round(155 * 0.5) + 100 = 178; at -0.5 it gives 50.
        double t = percent < 0 ? 0 : 255;
        double p = percent < 0 ? percent * -1 : percent;
        long R = l >> 16;
        long G = l >> 8 & 0x00FF;
        long B = l & 0x0000FF;
        return Color.rgb((int) (Math.round((t - R) * p) + R),
                (int) (Math.round((t - G) * p) + G),
                (int) (Math.round((t - B) * p) + B));
    }

    /**
     * Returns a color as a hex string.
     *
     * @param color the color to retrieve the hex string.
     * @return the equivalent hex string as #rrggbb.
     */
    public static String getHexColor(int color) {
        // Drops alpha and pads to six digits: 0xFF00FF00 gives "#00FF00".
        return String.format("#%06X", (0xFFFFFF & color));
    }

    /**
     * Determines the main color of a bitmap.
     *
     * @param bitmap bitmap to retrieve the color.
     * @return the main color of the bitmap. -1 in case a sampled pixel is transparent.
     */
    public static int getDominantColor(Bitmap bitmap) {

        // Samples at most 100x100 pixels; any sample equal to 0 returns -1 before the palette is
        // built.
        int width = 100, height = 100;
        int x = 0, y = 0;
        int xx = 0, yy = 0;
        int w = Math.min(width, bitmap.getWidth());
        int h = Math.min(height, bitmap.getHeight());

        try {
            for (x = 0; x < w; x++) {
                for (y = 0; y < h; y++) {
                    // The step is an integer: a 250 px wide bitmap gives w 100 and step 2, so only
                    // the first 200 columns are sampled.
                    xx = x * (bitmap.getWidth() / w);
                    yy = y * (bitmap.getHeight() / h);
                    if (bitmap.getPixel(xx, yy) == 0) return -1;
                }
            }

        } catch (Exception e) {
            // A failed getPixel is logged to Crashlytics and the palette is still computed.
            String msg = "invalid pixel (" + xx + "," + yy + ")";
            FirebaseCrashlytics.getInstance().recordException(
                    new RuntimeException(msg)
            );
        }

        // get palette
        Palette palette = Palette.from(bitmap).generate();
        // White is returned when the palette finds no dominant swatch.
        return palette.getDominantColor(Color.WHITE);
    }
}
