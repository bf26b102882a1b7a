/*
 * Inflates a settings row layout into itself and configures it from XML attributes: icon, name,
 * whether the right arrow shows (default yes), whether the clear-cache area shows (default no) and
 * whether the row is clickable (default yes). Click listeners go to the clear button when that
 * area is visible, otherwise to the first child. The clear area also holds a cache size text set
 * through setCacheText.
 */
package com.ixlazo.zdgk.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixlazo.zdgk.R;

/**
 *    设置列表自定义view
 */
public class SettingItemView extends LinearLayout {
    private ImageView icon;//icon
    private TextView name;//名称
    private ImageView arr;//右箭头
    private View clearLayout;//清除缓存布局
    private Button btn_clear;//清除按钮
    private TextView cache;//缓存显示

    public SettingItemView(Context context) {
        // Delegates with null attrs, so every attribute falls back to its default: arrow shown,
        // clear area hidden, row clickable.
        this(context, null);
    }

    public SettingItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.view_settingitem,this);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SettingItemView);
        init(typedArray);
    }

    public SettingItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.view_settingitem,this);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SettingItemView);
        init(typedArray);
    }

    private void init(TypedArray typedArray) {
        icon = findViewById(R.id.icon);
        name = findViewById(R.id.name);
        arr = findViewById(R.id.arr);
        clearLayout = findViewById(R.id.clearLayout);
        // cache and btn_clear are looked up inside clearLayout, so the layout must nest them
        // there.
        cache = clearLayout.findViewById(R.id.cache);
        btn_clear = clearLayout.findViewById(R.id.btn_clear);

        Drawable drawable = typedArray.getDrawable(R.styleable.SettingItemView_icon);
        String nameStr = typedArray.getString(R.styleable.SettingItemView_name);
        boolean isArr = typedArray.getBoolean(R.styleable.SettingItemView_arr, true);
        boolean isClear = typedArray.getBoolean(R.styleable.SettingItemView_clear, false);
        boolean isedit = typedArray.getBoolean(R.styleable.SettingItemView_isedit, true);

        // Index 0 is the first child added by the inflate call above.
        getChildAt(0).setClickable(isedit);//设置linearlayout是否可点击
        clearLayout.setVisibility(isClear?View.VISIBLE:View.GONE);//清除缓存
        arr.setVisibility(isArr?View.VISIBLE:View.GONE);//是否显示右箭头

        icon.setImageDrawable(drawable);
        name.setText(nameStr);

        // Recycled only after every attribute has been read; the array must not be used after
        // this.
        typedArray.recycle();
    }

    @Override
    public void setOnClickListener(@Nullable View.OnClickListener l) {//给linearlayout的childview设置监视器
        // Chosen by the current visibility, which init sets from the clear attribute.
        if (clearLayout.getVisibility()==View.VISIBLE){
            btn_clear.setOnClickListener(l);
        }else {
            // setOnClickListener makes the view clickable; isedit's setting is put back.
            boolean clickable = getChildAt(0).isClickable();
            getChildAt(0).setOnClickListener(l);
            getChildAt(0).setClickable(clickable);
        }
    }

    public void setCacheText(String s) {//显示清理内容和按钮
        // Prefixes the given text with 共, so "12MB" shows as "共12MB".
        cache.setText(String.format("共%s",s));
    }
}
