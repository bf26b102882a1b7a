/*
 * Login screen. It fills in the last saved account, checks both fields on each button click and
 * logs in through LoginRepository with an MD5 of the password. On success it saves the account,
 * posts a heartbeat START so the application starts its timer, and replaces itself with
 * MainActivity. On failure the loading dialog shows the error text.
 */
package com.ixlazo.zdgk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;

import com.jakewharton.rxbinding2.view.RxView;
import com.xiasuhuei321.loadingdialog.view.LoadingDialog;
import com.ixlazo.zdgk.R;
import com.ixlazo.zdgk.entity.filters.SpaceFilter;
import com.ixlazo.zdgk.http.entity.UserInfo;
import com.ixlazo.zdgk.repository.LoginRepository;
import com.ixlazo.zdgk.rxbus.RxBus;
import com.ixlazo.zdgk.rxbus.event.HeartBeatEvent;
import com.ixlazo.zdgk.util.LoadingUtil;
import com.ixlazo.zdgk.util.Md5Utls;

import es.dmoral.toasty.Toasty;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

public class LoginActivity extends BaseActivity {

    private EditText account;
    private EditText password;
    private Button login;

    /**
     * Created with the activity and used both for the stored account and for the login call.
     */
    private LoginRepository repository = new LoginRepository();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        init();
    }

    private void init(){
        login = bind(R.id.btn_login);
        account = bind(R.id.et_account);
        password = bind(R.id.et_password);

        // SpaceFilter replaces any filters set in the layout.
        account.setFilters(new InputFilter[]{new SpaceFilter()});
        password.setFilters(new InputFilter[]{new SpaceFilter()});

        String username = repository.getAccount();
        // A saved account is filled in only when it is non-empty; otherwise the field keeps its
        // layout content.
        if(!TextUtils.isEmpty(username)){
            account.setText(username);
        }

        //登录按钮
        RxView.clicks(login).compose(this.<Object>bindToLifecycle())
                .subscribe(new Consumer<Object>() {
                    // The click stream is bound to the lifecycle, so clicks are handled until the
                    // activity is destroyed. Both values are trimmed, so input made only of spaces
                    // counts as empty.
                    @Override
                    public void accept(Object o) throws Exception {
                        String accountStr = account.getText().toString().trim();
                        String passwordStr = password.getText().toString().trim();
                        if(TextUtils.isEmpty(accountStr) || TextUtils.isEmpty(passwordStr)){
                            Toasty.error(getApplicationContext(),"账号或密码不能为空").show();
                        }else{
                            login(accountStr,passwordStr);
                        }
                    }
                });
    }

    private void login(final String accountStr, String passwordStr){
        final LoadingDialog ld = LoadingUtil.getLoadingDialog(this);
        ld.setLoadingText("登录中...");
        // Only the MD5 digest of the password is sent; the account is sent as typed after
        // trimming.
        repository.login(accountStr,Md5Utls.md5(passwordStr))
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<UserInfo>bindToLifecycle())
                .subscribe(new Consumer<UserInfo>() {
                    @Override
                    public void accept(UserInfo userInfo) throws Exception {
                        // The account is stored only after a successful login, so a failed attempt
                        // does not replace the saved one.
                        repository.saveAccount(accountStr);
                        ld.close();
                        // The application's START handler disposes any running heartbeat timer and
                        // starts a new one.
                        RxBus.post(new HeartBeatEvent(HeartBeatEvent.Event.START));
                        startActivity(new Intent(getApplicationContext(),MainActivity.class));
                        // finish removes the login screen, so back from MainActivity does not
                        // return to it.
                        finish();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // The throwable's message becomes the failure text, and the screen stays
                        // open for another attempt.
                        ld.setFailedText(throwable.getMessage());
                        ld.loadFailed();
                    }
                });
    }
}
