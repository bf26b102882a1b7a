/*
 * Builds and immediately shows a loading dialog with shared settings, returning it so the caller
 * can dismiss it later.
 */
package com.ixlazo.zdgk.util;

import android.content.Context;
import android.graphics.Color;

import com.xiasuhuei321.loadingdialog.view.LoadingDialog;

/**
 *       loading
 */
public class LoadingUtil {
    public  static LoadingDialog getLoadingDialog(Context context){
        LoadingDialog ld = new LoadingDialog(context);
        ld
                .setInterceptBack(true)
                .setLoadSpeed(LoadingDialog.Speed.SPEED_TWO)
                .setRepeatCount(0)
                .setDrawColor(Color.argb(100, 255, 255, 255))
                .show();
        // Returned already showing; closing it is left to the caller.
        return ld;
    }

}
