/*
 * Lets the user choose a category item. It reads "key" and "searchKey" from the launching Intent,
 * fetches the category list for searchKey from GetCategoryRepository, and shows only items whose
 * name contains the text typed in the action bar. Two streams write to data: the repository
 * result, and a combineLatest of text changes with allData, which holds the same list object that
 * the repository result is appended to. Tapping an item stamps it with key, posts it on RxBus and
 * closes the screen, so the choice goes back through the bus rather than as an activity result.
 */
package com.ixlazo.zdgk.activity;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.jakewharton.rxbinding2.widget.RxTextView;
import com.ixlazo.zdgk.R;
import com.ixlazo.zdgk.repository.GetCategoryRepository;
import com.ixlazo.zdgk.rxbus.RxBus;
import com.ixlazo.zdgk.util.BindUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class SearchActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_search);

        // key is never used in the query; it is only copied onto the chosen item. searchKey
        // selects which categories are requested.
        key = getIntent().getStringExtra("key");
        searchKey = getIntent().getStringExtra("searchKey");

        recyclerView = bind(R.id.recyclerView);

        View view = LayoutInflater.from(this).inflate(R.layout.actionbar_search, null);
        showCustomActionBar(view);
        view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        search = BindUtils.bind(view, R.id.et_search);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.set(0, 0, 0, 2);
            }
        });

        final View.OnClickListener onItemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position comes from the tag set in onBindViewHolder and indexes the current
                // filtered data, not allData.
                int position = Integer.parseInt(v.getTag().toString());
                GetCategoryRepository.Item item = data.get(position);
                //传回item，并操作
                item.key = key;
                // Subscribers must tell picks apart by item.key, because every pick is posted as
                // the same item type.
                RxBus.post(item);
                finish();
            }
        };
        adapter = new RecyclerView.Adapter<VH>() {
            @Override
            public VH onCreateViewHolder(ViewGroup parent, int viewType) {
                return new VH(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(VH holder, int position) {
                GetCategoryRepository.Item item = data.get(position);
                holder.textView.setText(item.name);
                // The tag and listener are set on the text view, not on the whole row, so only the
                // text area responds to taps.
                holder.textView.setTag(position);
                holder.textView.setOnClickListener(onItemClickListener);
            }

            @Override
            public int getItemCount() {
                // data is null until one of the two streams first delivers, and until then the
                // list is empty.
                return data == null ? 0 : data.size();
            }
        };
        recyclerView.setAdapter(adapter);

        //请求分类数据，展示
        new GetCategoryRepository()
                .getCategory(searchKey)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<List<GetCategoryRepository.Item>>bindToLifecycle())
                .subscribe(new Consumer<List<GetCategoryRepository.Item>>() {
                    @Override
                    public void accept(List<GetCategoryRepository.Item> items) throws Exception {
                        // allData is added to rather than replaced, and the filter below reads
                        // from it. Text typed before the items came filters them here.
                        data = filter(search.getText(), items);
                        allData.addAll(items);
                        adapter.notifyDataSetChanged();
                    }
                });

        //动态根据输入筛选
        Observable.combineLatest(RxTextView.textChanges(search),
                Observable.just(allData), new BiFunction<CharSequence, List<GetCategoryRepository.Item>,
                        List<GetCategoryRepository.Item>>() {
                    // Observable.just emits the allData reference only once, and combineLatest
                    // re-runs only when the text changes. If the repository has not answered yet,
                    // the first emission filters an empty allData and gives an empty list. Typing
                    // later, for example "a", then re-filters the filled allData.
                    @Override
                    public List<GetCategoryRepository.Item> apply(@NonNull CharSequence charSequence,
                                                                  @NonNull List<GetCategoryRepository.Item> items) throws Exception {
                        return filter(charSequence, items);
                    }
                })
                .compose(this.<List<GetCategoryRepository.Item>>bindToLifecycle())
                .subscribe(new Consumer<List<GetCategoryRepository.Item>>() {
                    @Override
                    public void accept(List<GetCategoryRepository.Item> items) throws Exception {
                        data = items;
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * Matching is case-sensitive String.contains, and an empty text keeps every item. For example,
     * names "Red" and "red" with text "re" keep only "red". A new list is built each time, so
     * allData is never changed.
     */
    private static List<GetCategoryRepository.Item> filter(CharSequence charSequence, List<GetCategoryRepository.Item> items) {
        List<GetCategoryRepository.Item> list = new LinkedList<GetCategoryRepository.Item>();
        for (GetCategoryRepository.Item item : items)
            if (item.name.contains(charSequence))
                list.add(item);
        return list;
    }

    private EditText search;
    private String key;
    private String searchKey;
    /**
     * data holds the filtered rows the adapter shows; allData starts empty so the combineLatest
     * source always has a list.
     */
    private List<GetCategoryRepository.Item> data;
    private List<GetCategoryRepository.Item> allData = new ArrayList<>();
    private RecyclerView.Adapter adapter;
    private RecyclerView recyclerView;

    class VH extends RecyclerView.ViewHolder {

        public TextView textView;

        public VH(View itemView) {
            super(itemView);
            textView = BindUtils.bind(itemView, R.id.textView);
        }
    }
}
