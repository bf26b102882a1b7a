/*
 * Base holder for GoodAdapter rows: each subclass fills its views from a BaseModel in setModel.
 * The constructor casts the row's context to RxAppCompatActivity, so rows must be inflated with
 * such an activity's context.
 */
package com.ixlazo.zdgk.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.ixlazo.zdgk.entity.BaseModel;

public abstract class BaseVH extends RecyclerView.ViewHolder {

    protected RxAppCompatActivity activity;

    public BaseVH(View itemView) {
        super(itemView);
        activity = (RxAppCompatActivity) itemView.getContext();
    }

    public abstract void setModel(BaseModel baseModel);
}
