/*
 * Uploads a form of goods fields and keeps a local history of uploads in the greenDAO Record
 * table. uploadKHWP serializes the models into the KHWP parameter and builds a Record from the
 * merged field maps. It posts the trader fields as a sticky LastTraderEvent and saves the Record
 * only once the upload completes. getLocalData queries the saved Records by category and key.
 */
package com.ixlazo.zdgk.repository;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.ixlazo.zdgk.ZDGKApplication;
import com.ixlazo.zdgk.db.Record;
import com.ixlazo.zdgk.db.greendao.RecordDao;
import com.ixlazo.zdgk.entity.BaseModel;
import com.ixlazo.zdgk.entity.Menu;
import com.ixlazo.zdgk.http.base.API;
import com.ixlazo.zdgk.http.base.ApiManager;
import com.ixlazo.zdgk.http.base.FlatMap;
import com.ixlazo.zdgk.http.entity.Empty;
import com.ixlazo.zdgk.rxbus.RxBus;
import com.ixlazo.zdgk.rxbus.event.LastTraderEvent;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * 上传勘查物品的仓库类
 */

public class UploadKHWPRepository {

    /**
     * Upload the content to the server.
     *
     * @param models Form fields to upload.
     * @param wpfl   物品分类
     * @return Observable<Empty>
     */
    public Observable<Empty> uploadKHWP(List<BaseModel> models, final String wpfl) {
        Map<String, String> extra = new HashMap<>();
        extra.put("WPFL", wpfl);
        String khwp = Menu.getParameter(models, extra);
        final Record record = new Record();
        record.date = new Date();
        record.wpfl = wpfl;
        Map<String, Object> lastTrader = new HashMap<>();
        Map<String, Object> content = new HashMap<>();
        // Fields whose model key is XM, SFZH or LXDH are also copied into lastTrader. Every
        // model's map goes into content, and a later model overwrites an earlier one on duplicate
        // keys.
        Set<String> traderKeys = new HashSet<>();
        traderKeys.add("XM");
        traderKeys.add("SFZH");
        traderKeys.add("LXDH");
        for (BaseModel b: models) {
            Map<String, Object> map = b.toMap();
            if (traderKeys.contains(b.key)) {
                lastTrader.putAll(map);
            }
            content.putAll(map);
        }
        // PP takes precedence over LX as the searchable record key; if neither is present, the key
        // is not assigned here.
        if (content.containsKey("PP")) {
            record.key = content.get("PP").toString();
        } else if (content.containsKey("LX")) {
            record.key = content.get("LX").toString();
        }
        record.content = new Gson().toJson(content);
        // Posted as soon as uploadKHWP is called, before any subscription, so the event goes out
        // even if the upload is never subscribed or fails.
        RxBus.postSticky(new LastTraderEvent(lastTrader));
        return ApiManager.getApi(API.class)
                .uploadKHWP(khwp)
                .flatMap(new FlatMap<Empty>())
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        save(record);
                    }
                })
                .subscribeOn(Schedulers.io());
    }

    public Observable<List<Record>> getLocalData(final String wpfl, final String key) {
        // Nothing is queried until subscription, and with no scheduler applied here the query runs
        // on the subscribing thread.
        return Observable.create(new ObservableOnSubscribe<List<Record>>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<List<Record>> e) throws Exception {
                RecordDao recordDao = ZDGKApplication.getDaoSession().getRecordDao();
                QueryBuilder<Record> query = recordDao.queryBuilder();
                if (wpfl != null) query.where(RecordDao.Properties.Wpfl.eq(wpfl));
                if (!TextUtils.isEmpty(key)) {
                    // The doubled percent signs give a contains match: key "ab" becomes the LIKE
                    // pattern "%ab%". A null wpfl or an empty key skips that filter.
                    query.where(RecordDao.Properties.Key.like(String.format("%%%s%%", key)));
                }
                query.orderDesc(RecordDao.Properties.Date);
                List<Record> list = query.build().list();
                e.onNext(list);
                e.onComplete();
            }
        });
    }

    private void save(Record entity) {
        ZDGKApplication.getDaoSession().getRecordDao().save(entity);
    }

}
