/*
 * Row for a colour field: it shows the model's name and a swatch drawn by ColorList from the
 * model's value. Tapping the swatch opens a dialog with a four-column grid of every
 * ColorList.Colors entry. Picking one updates the swatch, writes that entry's code into
 * colorModel.value and closes the dialog. The dialog is built once per holder and reused, and the
 * listener reads colorModel at click time, so after the holder is rebound a pick writes into the
 * model bound most recently.
 */
package com.ixlazo.zdgk.adapter;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlazo.zdgk.R;
import com.ixlazo.zdgk.entity.BaseModel;
import com.ixlazo.zdgk.entity.ColorList;
import com.ixlazo.zdgk.entity.ColorModel;
import com.ixlazo.zdgk.util.BindUtils;
import com.ixlazo.zdgk.widget.RectangleRelative;

public class ColorVH extends BaseVH implements View.OnClickListener {

    public TextView name;
    public ImageView color;

    private Context context;
    private AlertDialog dialog;
    /**
     * The tag is the index into ColorList.Colors, set in the grid adapter's onBindViewHolder.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int position = (int) v.getTag();
            ColorList.ColorItem item = ColorList.Colors[position];
            color.setImageDrawable(ColorList.getDrawable(item, context));
            colorModel.value = item.code;
            dialog.dismiss();
        }
    };
    private ColorModel colorModel;

    public ColorVH(View itemView) {
        super(itemView);
        context = itemView.getContext();
        name = BindUtils.bind(itemView, R.id.name);
        color = BindUtils.bind(itemView, R.id.value);
        color.setOnClickListener(this);
    }

    @Override
    public void setModel(BaseModel model) {
        this.colorModel = (ColorModel) model;
        this.name.setText(model.name);
        // The model's value is cast to String here, and the listener above stores item.code into
        // it.
        this.color.setImageDrawable(ColorList.getDrawable((String) this.colorModel.value, context));
    }

    @Override
    public void onClick(View view) {
        // 弹出颜色选择框
        if (dialog == null)
            dialog = new AlertDialog.Builder(context).setTitle("选择颜色").setView(getColorView(context, listener)).setNegativeButton("取消", null).create();
        dialog.show();
    }

    private View getColorView(final Context context, final View.OnClickListener listener) {
        // 构建颜色选择列表
        View view = LayoutInflater.from(context).inflate(R.layout.item_dialog_color, null);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        // Four columns, so for example ten colours fill three rows, the last holding two.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        recyclerView.setAdapter(new RecyclerView.Adapter() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(context).inflate(R.layout.item_color, null);
                return new RecyclerView.ViewHolder(view) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                // This relies on item_color's root being a RectangleRelative whose first child is
                // the ImageView.
                ImageView imageView = (ImageView) ((RectangleRelative) holder.itemView).getChildAt(0);
                ColorList.ColorItem item = ColorList.Colors[position];
                imageView.setImageDrawable(ColorList.getDrawable(item, context));
                holder.itemView.setTag(position);
                holder.itemView.setOnClickListener(listener);
            }

            @Override
            public int getItemCount() {
                // Every entry of ColorList.Colors is offered, in array order.
                return ColorList.Colors.length;
            }
        });
        return view;
    }
}
