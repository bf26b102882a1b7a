/*
 * Holds a fixed palette of sixteen coded colors and turns a code into a drawable that shows it.
 * Lookup by code falls back to a placeholder item with code -1 when no entry matches. Codes 13, 14
 * and -1 map to image resources, and every other code becomes a rounded GradientDrawable filled
 * with the item's hex color.
 */
package com.ixlazo.zdgk.entity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.ixlazo.zdgk.R;
import com.ixlazo.zdgk.util.DensityUtil;

public class ColorList {

    /**
     * Code 13's color is not a hex string, so it must stay handled by the switch, since
     * Color.parseColor throws on it.
     */
    public static final ColorItem[] Colors = new ColorItem[]{
            new ColorItem("01", "#de2020"),
            new ColorItem("02", "#ff6c00"),
            new ColorItem("03", "#febf00"),
            new ColorItem("04", "#59a625"),

            new ColorItem("05", "#892bcf"),
            new ColorItem("06", "#d744ba"),
            new ColorItem("07", "#0065fe"),
            new ColorItem("08", "#06b7c8"),

            new ColorItem("09", "#fbbdc4"),
            new ColorItem("10", "#e1e1e1"),
            new ColorItem("11", "#f3daa1"),
            new ColorItem("12", "#7e4d3a"),

            new ColorItem("13", "icon_color_clear"),
            new ColorItem("14", "#ffffff"),
            new ColorItem("15", "#878787"),
            new ColorItem("16", "#000000")
    };

    public static Drawable getDrawable(String code, Context context) {

        for (ColorItem colorItem : Colors) {
            if (colorItem.code.equals(code)) {
                return getDrawable(colorItem, context);
            }
        }

        // An unmatched code, including null, yields the -1 placeholder image.
        return getDrawable(new ColorItem("-1", "icon_color"), context);
    }

    public static Drawable getDrawable(ColorItem colorItem, Context context) {
        Drawable res;

        switch (colorItem.code) {
            case "13":
                res = context.getResources().getDrawable(R.mipmap.icon_color2_tm);
                break;
            case "14":
                res = context.getResources().getDrawable(R.mipmap.icon_color_white);
                break;
            case "-1":
                res = context.getResources().getDrawable(R.mipmap.icon_color);
                break;
            default:
                int size = DensityUtil.dp2px(context, 20);
                GradientDrawable gd = new GradientDrawable();
                // The radius is 20 dp in pixels; the shape has no intrinsic size and fills
                // whatever bounds it is given.
                gd.setCornerRadius(size);
                gd.setColor(Color.parseColor(colorItem.color));
                res = gd;
                break;
        }

        return res;
    }

    public static class ColorItem {

        public ColorItem(String code, String color) {
            this.code = code;
            this.color = color;
        }

        public String code;
        public String color;
    }


}
