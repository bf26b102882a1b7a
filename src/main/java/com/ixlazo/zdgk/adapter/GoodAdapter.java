/*
 * Renders a form made of BaseModel entries, one row per model. getItemViewType maps each model's
 * class to a type constant, onCreateViewHolder builds the matching holder from its layout, and
 * onBindViewHolder hands the model to the holder's setModel. The list is kept by reference, so
 * changes made to it by the caller appear after the caller notifies the adapter.
 */
package com.ixlazo.zdgk.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.ixlazo.zdgk.R;
import com.ixlazo.zdgk.entity.BaseModel;
import com.ixlazo.zdgk.entity.ColorModel;
import com.ixlazo.zdgk.entity.PhotoModel;
import com.ixlazo.zdgk.entity.PopModel;
import com.ixlazo.zdgk.entity.PriceModel;
import com.ixlazo.zdgk.entity.SelectModel;
import com.ixlazo.zdgk.entity.TabModel;
import com.ixlazo.zdgk.entity.TextModel;

import java.util.ArrayList;

public class GoodAdapter extends RecyclerView.Adapter<BaseVH> {

    private ArrayList<BaseModel> models;
    /**
     * Type constants shared by getItemViewType and onCreateViewHolder. The values themselves carry
     * no meaning beyond keeping the two methods in step.
     */
    private static final int type_text = 0;
    private static final int type_price = 1;
    private static final int type_tab = 2;
    private static final int type_color = 3;
    private static final int type_select = 4;
    private static final int type_photo = 5;
    private static final int type_pop = 6;

    public GoodAdapter(ArrayList<BaseModel> models) {
        this.models = models;
    }

    @Override
    public BaseVH onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case type_price:
                // Price rows use the same layout as text rows; only the holder class differs.
                return new PriceVH(inflater.inflate(R.layout.item_good_text, parent, false));
            case type_text:
                return new TextVH(inflater.inflate(R.layout.item_good_text, parent, false));
            case type_tab:
                return new TabVH(inflater.inflate(R.layout.item_good_tab, parent, false));
            case type_color:
                return new ColorVH(inflater.inflate(R.layout.item_good_color, parent, false));
            case type_select:
                return new SelectVH(inflater.inflate(R.layout.item_good_select, parent, false));
            case type_photo:
                return new PhotoVH(inflater.inflate(R.layout.item_good_photo, parent, false));
            case type_pop:
                return new PopVH(inflater.inflate(R.layout.item_good_pop, parent, false));
            default:
                // Reached for -1 from getItemViewType: a model of an unlisted class gets an empty
                // row whose setModel does nothing.
                return new BaseVH(inflater.inflate(R.layout.item_good_empty, parent, false)) {
                    @Override
                    public void setModel(BaseModel baseModel) {

                    }
                };
        }
    }

    @Override
    public void onBindViewHolder(BaseVH holder, int position) {
        holder.setModel(models.get(position));
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    @Override
    public int getItemViewType(int position) {
        BaseModel model = models.get(position);
        // The checks run in this order and the first match wins. A model class that extends
        // another listed class must therefore be tested before its parent, which is why
        // PriceModel, PopModel and SelectModel come before TextModel.
        if (model instanceof PriceModel)
            return type_price;
        else if (model instanceof PopModel)
            return type_pop;
        else if (model instanceof SelectModel)
            return type_select;
        else if (model instanceof TextModel)
            return type_text;
        else if (model instanceof TabModel)
            return type_tab;
        else if (model instanceof ColorModel)
            return type_color;
        else if (model instanceof PhotoModel)
            return type_photo;
        // Unmatched models fall through to -1, which onCreateViewHolder handles with its default
        // empty row.
        return -1;
    }
}
