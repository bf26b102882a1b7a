/*
 * Shows the app version from AppUtil.getVersionName under a title bar with a back button.
 */
package com.ixlazo.zdgk.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.ixlazo.zdgk.R;
import com.ixlazo.zdgk.util.AppUtil;

public class AboutActivity extends BaseActivity {

    private TextView version;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        showBackActionBar("关于APP");

        version = bind(R.id.version);
        // The version name replaces %s, right after the V in the label text.
        version.setText(String.format("旧货回收客户端V%s", AppUtil.getVersionName(this)));
    }
}
