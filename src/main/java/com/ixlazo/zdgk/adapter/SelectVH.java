/*
 * Row for a field picked on another screen: tapping anywhere on the row opens SearchActivity with
 * the model's key and searchKey extras. SearchActivity sends the chosen item back on RxBus,
 * stamped with that key, so the result never returns through this holder. setModel only shows the
 * name, the tip as a hint, and showValue.
 */
package com.ixlazo.zdgk.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ixlazo.zdgk.R;
import com.ixlazo.zdgk.activity.SearchActivity;
import com.ixlazo.zdgk.entity.BaseModel;
import com.ixlazo.zdgk.entity.SelectModel;
import com.ixlazo.zdgk.util.BindUtils;

public class SelectVH extends BaseVH implements View.OnClickListener {

    public TextView name;
    public TextView value;

    private SelectModel selectModel;

    public SelectVH(View itemView) {
        super(itemView);
        name = BindUtils.bind(itemView, R.id.name);
        value = BindUtils.bind(itemView, R.id.value);
        // The whole row is clickable, not just the value text.
        itemView.setOnClickListener(this);
    }

    @Override
    public void setModel(BaseModel model) {
        this.selectModel = (SelectModel) model;
        name.setText(selectModel.name);
        value.setHint(selectModel.tip);
        value.setText(selectModel.showValue);
    }

    @Override
    public void onClick(View v) {
        //跳转至查询页面
        Intent intent = new Intent(v.getContext(), SearchActivity.class);
        // SearchActivity copies key onto the chosen item, and uses searchKey to fetch the
        // categories.
        intent.putExtra("key", selectModel.key);
        intent.putExtra("searchKey", selectModel.searchKey);
        v.getContext().startActivity(intent);
    }
}
