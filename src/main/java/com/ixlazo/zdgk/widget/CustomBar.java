/*
 * Builds a title bar in code as a RelativeLayout holding three TextViews: a left slot vertically
 * centered at the start, a white 20sp title centered both ways, and a right slot pinned to the
 * right edge. Every constructor runs init, which creates the three views, so the public setters
 * can fill them with text, icons and click listeners afterwards. Icons are drawn as compound
 * drawables on the TextViews rather than as separate image views.
 */
package com.ixlazo.zdgk.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.DrawableRes;
import android.support.v7.app.ActionBar;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlazo.zdgk.R;
import com.ixlazo.zdgk.util.DensityUtil;

/**
 *        自定义头部，左右支持文字和图标
 */
public class CustomBar extends RelativeLayout {

    /**
     * The setters below need these views, which are created only by init(); every constructor
     * runs it.
     */
    private TextView left;
    private TextView right;
    private TextView title;

    public CustomBar(Context context) {
        super(context);
        init();
    }

    public CustomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }
    private void init(){//布局
        // Fills the parent in both directions, using ActionBar's layout params type.
        ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
        this.setLayoutParams(layoutParams);
        initLeft();
        initTitle();
        initRight();
    }
    private void initLeft(){//左边内容
        left = new TextView(getContext());
        // 10dp converted to pixels for the screen density, used only as right padding so the left
        // icon keeps a gap from what follows.
        int padding = DensityUtil.dp2px(getContext(), 10);
        left.setPadding(0,0,padding,0);//右侧内间距
        // The height matches the bar, so the whole bar height at the left is tappable, not just
        // the icon.
        RelativeLayout.LayoutParams leftParams = new RelativeLayout.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.MATCH_PARENT);
        leftParams.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);//RelativeLayout左垂直居中
        addView(left,leftParams);
    }
    private void initTitle(){//头部标题
        title = new TextView(getContext());
        title.setTextColor(Color.WHITE);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP,20);
        RelativeLayout.LayoutParams centerParams = new RelativeLayout.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT,ActionBar.LayoutParams.WRAP_CONTENT);
        centerParams.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE );//RelativeLayout居中
        centerParams.addRule(RelativeLayout.CENTER_HORIZONTAL,RelativeLayout.TRUE);
        addView(title,centerParams);
    }
    private void initRight(){//头部右边内容
        right = new TextView(getContext());
        // A color state list from resources, so the right text color can change with the view's
        // state such as pressed.
        right.setTextColor(getResources().getColorStateList(R.color.font_bar));//文字颜色
        RelativeLayout.LayoutParams rightParams = new RelativeLayout.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT);
        rightParams.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);//居中
        rightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);//居右
        addView(right,rightParams);
    }
    public void setLeftIcon(@DrawableRes int icon, View.OnClickListener listener){//左边icon
        // The icon is drawn at the start of the left view; nothing in this class sets left text.
        left.setCompoundDrawablesWithIntrinsicBounds(icon,0,0,0);//(left, top, right, bottom)
        left.setOnClickListener(listener);
    }
    public void setRightIcon(@DrawableRes int icon, View.OnClickListener listener){//右边icon
        right.setCompoundDrawablesWithIntrinsicBounds(icon,0,0,0);//(left, top, right, bottom)
        // The text is cleared so only the icon shows; a later setRightText shows text beside the
        // icon, since the drawable is not removed.
        right.setText("");
        right.setOnClickListener(listener);
    }
    public void setTitleText(String text){//设置头部标题内容
        title.setText(text);
    }
    public void setRightText(String msg){//设置右边内容
        right.setText(msg);
    }
    public void setOnRightClickListener(View.OnClickListener listener){//头部右边内容点击事件
        // Replaces any listener set by setRightIcon, since a view keeps one click listener.
        right.setOnClickListener(listener);
    }
}
