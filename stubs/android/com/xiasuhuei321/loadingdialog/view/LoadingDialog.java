/*
 * Stand-in for the LoadingDialog library (com.xiasuhuei321.loadingdialog, not served by any
 * reachable registry): only the members this app calls. A framework Dialog whose content is one
 * TextView showing the loading, success or failed text, with a dot in the draw colour standing for
 * the animation. loadSuccess() and loadFailed() close it by themselves after a second.
 */
package com.xiasuhuei321.loadingdialog.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Handler;
import android.os.Looper;
import android.view.Window;
import android.widget.TextView;

public class LoadingDialog {

    /** Animation speed: accepted, there is no animation here. */
    public enum Speed {
        SPEED_ONE, SPEED_TWO
    }

    private final Context context;
    private final Dialog dialog;
    private final TextView textView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable autoClose = new Runnable() {
        @Override
        public void run() {
            close();
        }
    };
    private String loadingText = "加载中...";
    private String successText = "成功";
    private String failedText = "失败";

    public LoadingDialog(Context context) {
        this.context = context;
        int pad = (int) (20 * context.getResources().getDisplayMetrics().density);
        textView = new TextView(context);
        textView.setPadding(pad, pad, pad, pad);
        textView.setTextSize(16);
        textView.setTextColor(Color.WHITE);
        textView.setBackgroundColor(Color.rgb(48, 48, 48));
        textView.setCompoundDrawablePadding(pad / 2);
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(textView);
        dialog.setCanceledOnTouchOutside(false);
    }

    public LoadingDialog setLoadingText(String text) {
        loadingText = text;
        textView.setText(text);
        return this;
    }

    public LoadingDialog setSuccessText(String text) {
        successText = text;
        return this;
    }

    public LoadingDialog setFailedText(String text) {
        failedText = text;
        return this;
    }

    /** When true the back key does not dismiss the dialog. */
    public LoadingDialog setInterceptBack(boolean interceptBack) {
        dialog.setCancelable(!interceptBack);
        return this;
    }

    public LoadingDialog setLoadSpeed(Speed speed) {
        return this;
    }

    public LoadingDialog setRepeatCount(int repeatCount) {
        return this;
    }

    public LoadingDialog setDrawColor(int color) {
        ShapeDrawable dot = new ShapeDrawable(new OvalShape());
        dot.getPaint().setColor(color);
        int size = (int) textView.getTextSize();
        dot.setBounds(0, 0, size, size);
        textView.setCompoundDrawables(dot, null, null, null);
        return this;
    }

    /** Shows the loading text; may be called while showing. */
    public void show() {
        handler.removeCallbacks(autoClose);
        textView.setText(loadingText);
        if (!dialog.isShowing() && !(context instanceof Activity && ((Activity) context).isFinishing())) {
            dialog.show();
        }
    }

    public void loadSuccess() {
        end(successText);
    }

    public void loadFailed() {
        end(failedText);
    }

    /** Dismisses the dialog; safe when it has already closed. */
    public void close() {
        handler.removeCallbacks(autoClose);
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private void end(String text) {
        textView.setText(text);
        handler.postDelayed(autoClose, 1000);
    }
}
