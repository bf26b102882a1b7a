/*
 * Password change screen. The 保存 item in the title bar runs save, which checks the three fields
 * and submits through UpdatePwdRepository, then closes the screen once the request completes.
 */
package com.ixlazo.zdgk.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.xiasuhuei321.loadingdialog.view.LoadingDialog;
import com.ixlazo.zdgk.R;
import com.ixlazo.zdgk.entity.filters.SpaceFilter;
import com.ixlazo.zdgk.http.entity.Empty;
import com.ixlazo.zdgk.repository.UpdatePwdRepository;
import com.ixlazo.zdgk.util.LoadingUtil;
import com.ixlazo.zdgk.util.Md5Utls;

import es.dmoral.toasty.Toasty;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

public class ChangePwdActivity extends BaseActivity {

    private EditText original;
    private EditText password;
    private EditText confirm;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_changepwd);
        showActionBar("修改密码", "保存", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });

        original = bind(R.id.original);
        password = bind(R.id.password);
        confirm = bind(R.id.confirm);

        // setFilters replaces the whole filter array, so any length limit set in the layout no
        // longer applies to these fields.
        original.setFilters(new InputFilter[]{new SpaceFilter()});
        password.setFilters(new InputFilter[]{new SpaceFilter()});
        confirm.setFilters(new InputFilter[]{new SpaceFilter()});
    }

    private void save(){
        // The values are trimmed before they are compared and sent, so leading or trailing spaces
        // never count.
        String ori = original.getText().toString().trim();
        String pas = password.getText().toString().trim();
        String con = confirm.getText().toString().trim();

        // Any empty field gives the single 密码不能为空 error. The match check runs only when all three
        // fields are filled.
        if(!TextUtils.isEmpty(ori) && !TextUtils.isEmpty(pas) && !TextUtils.isEmpty(con)){
            if(!pas.equals(con)){
                Toasty.error(ChangePwdActivity.this,"两次输入的密码不一致").show();
            }else{
                final LoadingDialog ld = LoadingUtil.getLoadingDialog(this);
                ld.setLoadingText("提交中...").setSuccessText("修改成功")
                        .setFailedText("修改失败");
                UpdatePwdRepository repository = new UpdatePwdRepository();
                // The current password goes through Md5Utls.md5 before sending. bindToLifecycle
                // disposes the request at the event that matches the state at submit time, which
                // is onPause for a resumed screen, so no callback runs after that.
                repository.updatePassword(Md5Utls.md5(ori),con)
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(this.<Empty>bindToLifecycle())
                        .subscribe(new Consumer<Empty>() {
                            // The Empty item is ignored. Success is signalled by completion in the
                            // Action below.
                            @Override
                            public void accept(Empty o) throws Exception {

                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // On error the dialog shows the failure text and the screen stays
                                // open for another try.
                                ld.loadFailed();
                            }
                        }, new Action() {
                            @Override
                            public void run() throws Exception {
                                ld.loadSuccess();
                                finish();
                            }
                        });
            }
        }else{
            Toasty.error(ChangePwdActivity.this,"密码不能为空").show();
        }
    }
}
