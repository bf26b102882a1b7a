package com.ixlazo.zdgk.adapter;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jakewharton.rxbinding2.widget.RxTextView;
import com.ixlazo.zdgk.R;
import com.ixlazo.zdgk.entity.BaseModel;
import com.ixlazo.zdgk.entity.TextModel;
import com.ixlazo.zdgk.util.BindUtils;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * Row with a label and an editable field whose text is mirrored into the bound TextModel.
 */
public class TextVH extends BaseVH {

    public TextView name;
    public EditText value;
    private TextModel textModel;
    private Disposable textChanges;


    public TextVH(View itemView) {
        super(itemView);
        name = BindUtils.bind(itemView, R.id.name);
        value = BindUtils.bind(itemView, R.id.value);
    }

    @Override
    public void setModel(BaseModel model) {
        this.textModel = (TextModel) model;

        name.setText(model.name);
        // Filters and input type are set before setText, so the filters also apply to the restored
        // showValue.
        value.setFilters(textModel.filters);
        value.setInputType(textModel.inputType);
        value.setHint(textModel.tip);
        value.setText(textModel.showValue);

        // RxBinding emits the current text on subscribe, so value is set from showValue right
        // away. The textModel field is read at emission time, so text goes to the most recently
        // bound model. The previous bind's subscription is dropped, so one runs per keystroke.
        if (textChanges != null) textChanges.dispose();
        textChanges = RxTextView.textChanges(value).compose(activity.bindToLifecycle()).subscribe(new Consumer<CharSequence>() {
            @Override
            public void accept(CharSequence e) throws Exception {
                if (textModel != null) {
                    textModel.value = e.toString();
                    textModel.showValue = e.toString();
                }
            }
        });
    }
}
