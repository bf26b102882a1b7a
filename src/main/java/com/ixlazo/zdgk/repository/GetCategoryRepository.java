/*
 * Fetches the code-to-name mapping for a given DMLX type. The server content is a JSON array
 * string, which FlatMap unwraps and which is then parsed into Item objects on the io scheduler.
 */
package com.ixlazo.zdgk.repository;

import com.ixlazo.zdgk.http.base.API;
import com.ixlazo.zdgk.http.base.ApiManager;
import com.ixlazo.zdgk.http.base.FlatMap;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class GetCategoryRepository {

    /**
     * One code/name pair; key is not set by the constructor and stays null here.
     */
    public static class Item {
        public String name;
        public String code;
        public String key;
        public Item(String code, String name) {
            this.name = name;
            this.code = code;
        }
    }

    public Observable<List<Item>> getCategory(String type) {
        return ApiManager.getApi(API.class)
                .getCategory(type)
                .flatMap(new FlatMap<String>())
                .flatMap(new Function<String, ObservableSource<List<Item>>>() {
                    @Override
                    public ObservableSource<List<Item>> apply(@NonNull final String s) throws Exception {
                        // Parsing happens inside create, so a malformed JSON string reaches
                        // subscribers as onError instead of escaping flatMap.
                        return Observable.create(new ObservableOnSubscribe<List<Item>>() {
                            @Override
                            public void subscribe(@NonNull ObservableEmitter<List<Item>> e) throws Exception {
                                List<Item> list = new ArrayList<Item>();
                                JSONArray array = new JSONArray(s);
                                // The array is read in groups of three entries: the first is taken
                                // as code, the second as name, and the third is skipped. For
                                // example, ["01","Car","x","02","Bike","y"] gives two items,
                                // 01/Car and 02/Bike.
                                for (int i = 0; i < array.length(); i+=3) {
                                    list.add(new Item(array.getString(i), array.getString(i + 1)));
                                }
                                e.onNext(list);
                                e.onComplete();
                            }
                        });
                    }
                })
                .subscribeOn(Schedulers.io());
    }
}
