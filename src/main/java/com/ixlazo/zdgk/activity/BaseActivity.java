/*
 * Base for the app's activities: it adds RxLifecycle binding, view lookup helpers and a lazily
 * built CustomBar placed in the support action bar. showActionBar builds on showBackActionBar,
 * which builds on getCustomBar and showCustomActionBar.
 */
package com.ixlazo.zdgk.activity;

import android.support.annotation.IdRes;
import android.support.v7.app.ActionBar;
import android.view.View;

import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.ixlazo.zdgk.R;
import com.ixlazo.zdgk.widget.CustomBar;

public class BaseActivity extends RxAppCompatActivity {

    /**
     * The cast is unchecked, so a wrong target type fails with ClassCastException where the result
     * is assigned, not here.
     */
    protected <T> T bind(@IdRes int id){
        @SuppressWarnings("unchecked")
        T t = (T) findViewById(id);
        return t;
    }

    /**
     * Searches only inside the given view, such as an inflated row or dialog layout.
     */
    protected  <T extends View> T bind(View view, @IdRes int id){
        return view.findViewById(id);
    }

    protected void showCustomActionBar(View view){
        ActionBar actionBar = getSupportActionBar();
        if(actionBar != null){
            // setDisplayOptions replaces all display flags, which hides the default title and home
            // icon. Nothing happens when the theme provides no support action bar.
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setCustomView(view, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
        }
    }

    protected void showBackActionBar(String title){
        CustomBar customBar = getCustomBar();
        customBar.setTitleText(title);
        customBar.setLeftIcon(R.mipmap.icon_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private CustomBar customBar;

    /**
     * The bar is created once per activity, so later calls reuse the same bar and its listeners.
     */
    private CustomBar getCustomBar(){
        if(customBar == null){
            customBar = new CustomBar(this);
            showCustomActionBar(customBar);
        }
        return customBar;
    }

    protected void showActionBar(String title, String rightText, View.OnClickListener listener){
        // This call must come first: it creates customBar, which the next two lines use directly.
        showBackActionBar(title);
        customBar.setRightText(rightText);
        customBar.setOnRightClickListener(listener);
    }
}
