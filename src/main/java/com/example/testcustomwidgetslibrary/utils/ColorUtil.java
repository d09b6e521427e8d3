/*
 * Darkens or lightens an ARGB color by scaling each RGB channel by a factor, keeping alpha. Each
 * channel is clamped to the 0–255 range.
 */
package com.example.testcustomwidgetslibrary.utils;

import android.graphics.Color;

public class ColorUtil {

    public static int getDarkerColor(int color, double factor){
        int a = Color.alpha(color);
        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);

        return Color.argb(a,
                darkerColor(r, factor),
                darkerColor(g, factor),
                darkerColor(b, factor));

    }

    public static int getLighterColor(int color, double factor){
        int a = Color.alpha(color);
        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);

        return Color.argb(a,
                lighterColor(r, factor),
                lighterColor(g, factor),
                lighterColor(b, factor));

    }

    private static int darkerColor(int color, double factor) {
        // The result is color × (1 − factor), floored at 0 and truncated by the cast. For example,
        // 200 with factor 0.25 gives 150, and any factor of 1 or more gives 0.
        return (int) Math.max((color-factor*color), 0);
    }

    private static int lighterColor(int color, double factor) {
        // The result is color × (1 + factor), capped at 255. For example, 200 with factor 0.5
        // gives 300, which is clamped to 255. A channel of 0 stays 0 for any factor.
        return (int) Math.min((color+factor*color), 255);
    }

}
