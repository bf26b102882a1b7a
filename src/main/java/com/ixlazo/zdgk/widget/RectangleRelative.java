/*
 * Passes the width spec for both dimensions and ignores the parent's height spec. Under an exact
 * 100px width, the layout measures 100 by 100.
 */
package com.ixlazo.zdgk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout kept square: its height follows its width.
 */
public class RectangleRelative extends RelativeLayout {

    public RectangleRelative(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
