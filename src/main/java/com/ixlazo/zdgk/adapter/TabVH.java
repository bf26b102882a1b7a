/*
 * Shows a labelled row of text-only radio buttons for a TabModel and keeps the model in step with
 * the user's choice. setModel stores the model, then setTab rebuilds one button per tabs entry and
 * checks the one at the model's index. The listener set up in the constructor maps the checked
 * button's position back onto the model, setting index and value from tabs.
 */
package com.ixlazo.zdgk.adapter;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.IdRes;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ixlazo.zdgk.R;
import com.ixlazo.zdgk.entity.BaseModel;
import com.ixlazo.zdgk.entity.TabModel;
import com.ixlazo.zdgk.util.BindUtils;
import com.ixlazo.zdgk.util.DensityUtil;

public class TabVH extends BaseVH {

    public TextView name;
    public RadioGroup tabContainer;

    private TabModel tabModel;


    public TabVH(View itemView) {
        super(itemView);
        name = BindUtils.bind(itemView, R.id.name);
        tabContainer = BindUtils.bind(itemView, R.id.tabContainer);

        tabContainer.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {

                // Matches by position, since child i was built from tabs[i]; e.g. checking the
                // third button sets index 2 and value tabs[2].
                for (int i = 0; i < group.getChildCount(); i++) {
                    RadioButton radioButton = (RadioButton) group.getChildAt(i);

                    if (radioButton.getId() == checkedId) {
                        tabModel.value = tabModel.tabs[i];
                        tabModel.index = i;
                        break;
                    }
                }
            }
        });
    }

    @Override
    public void setModel(BaseModel model) {
        // Must be assigned before setTab, because checking a button there fires the listener,
        // which writes into this model.
        this.tabModel = (TabModel) model;
        name.setText(model.name);
        setTab(tabModel.tabs);
    }

    private void setTab(String[] tab) {
        // Clears the buttons of an earlier bind, so a second setModel call does not append to
        // them.
        tabContainer.removeAllViews();

        for (String s : tab) {
            addTab(s);
        }

        // Checks a button only when index is below the button count; e.g. 3 tabs with index 3
        // leaves none checked.
        if (tabContainer.getChildCount() > tabModel.index) {
            ((RadioButton) tabContainer.getChildAt(tabModel.index)).setChecked(true);
        }
    }

    private void addTab(String item) {
        Context context = itemView.getContext();

        RadioButton radioButton = new RadioButton(context);
        radioButton.setText(item);
        // An empty drawable replaces the radio circle so only the text shows.
        radioButton.setButtonDrawable(new BitmapDrawable());

        int width = DensityUtil.dp2px(context, 56);

        radioButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        radioButton.setTextColor(context.getResources().getColorStateList(R.color.font_good_tab));

        RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(
                width, ViewGroup.LayoutParams.MATCH_PARENT);

        tabContainer.addView(radioButton, params);
    }
}
