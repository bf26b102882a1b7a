/*
 * Builds one shared Retrofit instance lazily on the first getApi call and creates a new service
 * proxy from it on every call. All proxies share one OkHttpClient, whose cookies live only in an
 * in-memory list. Replies are parsed with Gson, and calls return RxJava 2 types.
 */
package com.ixlazo.zdgk.http.base;

import com.ixlazo.zdgk.R;
import com.ixlazo.zdgk.ZDGKApplication;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * One Retrofit client for every API. Its cookie jar keeps the session that /zdgk/login opens, so
 * later calls carry the logged-in user.
 */
public class ApiManager {

    private static Retrofit retrofit;

    /**
     * The method is synchronized so that two first calls cannot build two clients with separate
     * cookie lists, which would split the session between services.
     */
    public static synchronized <T> T getApi(Class<T> service) {
        if (retrofit == null) {
            OkHttpClient client = new OkHttpClient.Builder().cookieJar(new CookieJar() {
                private final List<Cookie> cookies = new ArrayList<>();

                @Override
                public synchronized void saveFromResponse(HttpUrl url, List<Cookie> list) {
                    // An incoming cookie replaces any stored cookie of the same name, whatever its
                    // domain or path. A new session id therefore overwrites the old one instead of
                    // piling up.
                    for (Cookie cookie : list) {
                        Iterator<Cookie> it = cookies.iterator();
                        while (it.hasNext()) {
                            if (it.next().name().equals(cookie.name())) it.remove();
                        }
                        cookies.add(cookie);
                    }
                }

                @Override
                public synchronized List<Cookie> loadForRequest(HttpUrl url) {
                    List<Cookie> list = new ArrayList<>();
                    for (Cookie cookie : cookies) {
                        // Only cookies whose domain, path and secure flag fit the request URL are
                        // sent. Stored cookies are removed only when a cookie of the same name
                        // replaces them.
                        if (cookie.matches(url)) list.add(cookie);
                    }
                    return list;
                }
            }).build();
            retrofit = new Retrofit.Builder()
                    .baseUrl(ZDGKApplication.getContext().getString(R.string.base_url))
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
        }
        return retrofit.create(service);
    }
}
