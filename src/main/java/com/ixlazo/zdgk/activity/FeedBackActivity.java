/*
 * Feedback form. The commit button sends the text through FeedBackRepository behind a loading
 * dialog, then closes the screen two seconds after success.
 */
package com.ixlazo.zdgk.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.xiasuhuei321.loadingdialog.view.LoadingDialog;
import com.ixlazo.zdgk.R;
import com.ixlazo.zdgk.http.entity.Empty;
import com.ixlazo.zdgk.repository.FeedBackRepository;
import com.ixlazo.zdgk.util.LoadingUtil;

import es.dmoral.toasty.Toasty;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

public class FeedBackActivity extends BaseActivity {

    private EditText editText;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        showBackActionBar("意见反馈");

        editText = bind(R.id.feedback);
        findViewById(R.id.commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commit();
            }
        });
    }

    private void commit(){
        // The text is not trimmed. TextUtils.isEmpty rejects only zero length, so text made only
        // of spaces is sent.
        String content = editText.getText().toString();
        if(TextUtils.isEmpty(content)){
            Toasty.error(FeedBackActivity.this,"请填写有效内容").show();
        }else{
            final LoadingDialog ld = LoadingUtil.getLoadingDialog(this);
            ld.setLoadingText("提交中...").setFailedText("提交失败").setSuccessText("提交成功");
            FeedBackRepository repository = new FeedBackRepository();
            // bindToLifecycle ends the request at onPause when it is submitted from a resumed
            // screen, so the callbacks below do not run after that.
            repository.feedback(content)
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(this.<Empty>bindToLifecycle())
                    .subscribe(new Consumer<Empty>() {
                        @Override
                        public void accept(Empty o) throws Exception {

                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // On failure the dialog stays in its failed state and the form keeps
                            // its text.
                            ld.loadFailed();
                        }
                    }, new Action() {
                        @Override
                        public void run() throws Exception {
                            ld.loadSuccess();
                            // The 2000 ms delay keeps 提交成功 visible before the dialog closes and
                            // the activity finishes. The view's handler runs the runnable on the
                            // main thread.
                            editText.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    ld.close();
                                    finish();
                                }
                            },2000);
                        }
                    });
        }
    }
}
