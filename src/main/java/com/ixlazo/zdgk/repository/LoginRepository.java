/*
 * Logs in with a username/password form, unwraps the UserInfo through FlatMap and caches it in a
 * static field that other repositories read through getUserInfo. saveAccount stores the last
 * account name separately in SPUtil, and getAccount reads it back.
 */
package com.ixlazo.zdgk.repository;

import com.ixlazo.zdgk.http.base.API;
import com.ixlazo.zdgk.http.base.ApiManager;
import com.ixlazo.zdgk.http.base.FlatMap;
import com.ixlazo.zdgk.http.entity.UserInfo;
import com.ixlazo.zdgk.util.SPUtil;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class LoginRepository {

    /**
     * Shared across all instances; null until the first login emits a user.
     */
    private static UserInfo userInfo;

    /**
     * Login and keep the returned user info in memory.
     *
     * @return Observable<UserInfo>
     */
    public Observable<UserInfo> login(String account, String password) {
        Map<String, String> param = new HashMap<>();
        param.put("username", account);
        param.put("password", password);
        return ApiManager.getApi(API.class)
                .login(param)
                .flatMap(new FlatMap<UserInfo>())
                .subscribeOn(Schedulers.io())
                .doAfterNext(new Consumer<UserInfo>() {
                    @Override
                    public void accept(UserInfo userInfo) throws Exception {
                        LoginRepository.userInfo = userInfo;
                    }
                });
    }

    /**
     * Save the account to SP.
     *
     * @param account User account.
     */
    public void saveAccount(String account) {
        SPUtil.putString("username", account);
    }

    /**
     * Get current account in the login interface.
     *
     * @return User account.
     */
    public String getAccount() {
        return SPUtil.getString("username");
    }

    public static UserInfo getUserInfo() {
        return userInfo;
    }
}
