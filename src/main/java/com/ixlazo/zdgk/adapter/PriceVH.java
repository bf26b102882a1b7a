/*
 * A TextVH row that only sets a fixed colour on the value text when constructed; binding is left
 * entirely to TextVH.setModel.
 */
package com.ixlazo.zdgk.adapter;

import android.graphics.Color;
import android.view.View;

import com.ixlazo.zdgk.entity.BaseModel;

public class PriceVH extends TextVH {

    public PriceVH(View itemView) {
        super(itemView);
        this.value.setTextColor(Color.parseColor("#ee5015"));
    }

    @Override
    public void setModel(BaseModel model) {
        super.setModel(model);
    }
}
