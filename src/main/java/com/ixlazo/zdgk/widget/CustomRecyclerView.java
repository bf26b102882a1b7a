package com.ixlazo.zdgk.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A RecyclerView whose rows get no touches while it is not editable; it still scrolls.
 */
public class CustomRecyclerView extends RecyclerView {

    private boolean editable = true;

    public CustomRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return !editable || super.onInterceptTouchEvent(e);
    }
}
