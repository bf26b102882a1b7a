/*
 * Row for a field chosen from a fixed list: tapping the value opens a dialog listing
 * popModel.popData. Choosing an entry writes it into both value and showValue and updates the
 * text. A new dialog is built on each tap, so it always lists the bound model's current popData.
 */
package com.ixlazo.zdgk.adapter;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.ixlazo.zdgk.R;
import com.ixlazo.zdgk.entity.BaseModel;
import com.ixlazo.zdgk.entity.PopModel;
import com.ixlazo.zdgk.util.BindUtils;

public class PopVH extends BaseVH implements View.OnClickListener {

    public TextView name;
    public TextView value;
    public PopModel popModel;

    public PopVH(View itemView) {
        super(itemView);
        name = BindUtils.bind(itemView, R.id.name);
        value = BindUtils.bind(itemView, R.id.value);
        value.setOnClickListener(this);
    }

    @Override
    public void setModel(BaseModel model) {
        this.popModel = (PopModel) model;
        this.name.setText(popModel.name);
        // The tip appears as a hint whenever showValue is empty.
        this.value.setHint(popModel.tip);
        this.value.setText(popModel.showValue);
    }

    @Override
    public void onClick(View view) {
        AlertDialog dialog = new AlertDialog.Builder(view.getContext())
                .setItems(popModel.popData, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // i is the tapped index into popData. Its string is stored unchanged as
                        // both the saved value and the shown value.
                        String select = popModel.popData[i];
                        popModel.value = select;
                        popModel.showValue = select;
                        value.setText(popModel.showValue);
                    }
                })
                .setNegativeButton("取消", null).create();
        dialog.show();
    }
}
