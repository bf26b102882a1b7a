/*
 * Lists locally stored records, filtered by a category code (wpfl) picked from a popup menu and by
 * a search key typed into the custom action bar. Both filters live in fields, and every change to
 * either one calls loadData. loadData asks UploadKHWPRepository for the matching records, replaces
 * data with the result and refreshes the adapter. Tapping a row finds the Menu.Item whose wpfl
 * matches the record and opens GoodPublishActivity with both the item and the record; if no item
 * matches, it shows an error toast instead.
 */
package com.ixlazo.zdgk.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.jakewharton.rxbinding2.widget.RxTextView;
import com.ixlazo.zdgk.R;
import com.ixlazo.zdgk.db.Record;
import com.ixlazo.zdgk.entity.Menu;
import com.ixlazo.zdgk.repository.UploadKHWPRepository;
import com.ixlazo.zdgk.util.BindUtils;

import es.dmoral.toasty.Toasty;

import io.reactivex.functions.Consumer;

import java.text.SimpleDateFormat;
import java.util.List;

public class RecordActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_record);

        View view = LayoutInflater.from(this).inflate(R.layout.actionbar_record, null);
        showCustomActionBar(view);
        // btn_menu must be bound before initPopMenu runs, because the popup menu is anchored to
        // it.
        btn_menu = BindUtils.bind(view, R.id.btn_menu);
        search = BindUtils.bind(view, R.id.et_search);

        // This must run before the listeners below, since btn_menu's click handler and
        // setOnMenuItemClickListener both use popupMenu.
        initPopMenu();

        view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupMenu.show();
            }
        });
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // The clicked title is compared with each Menu.Items name in order, and the first
                // match supplies wpfl. Returning false leaves the click unconsumed.
                btn_menu.setText(item.getTitle());
                for (Menu.Item i : Menu.Items) {
                    if (i.name.equals(item.getTitle())) {
                        wpfl = i.wpfl;
                        loadData();
                        return false;
                    }
                }
                // No name matched, which is the case for the extra first entry that initPopMenu
                // adds. wpfl is cleared, and loadData passes that null on to the repository.
                wpfl = null;
                loadData();
                return false;
            }
        });

        recyclerView = bind(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Adds a 2px gap below every row to act as a separator.
                outRect.set(0, 0, 0, 2);
            }
        });

        // A single formatter, using the default locale, is shared by every bind of this adapter.
        final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

        final View.OnClickListener onItemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag holds the adapter position set in onBindViewHolder, so this shared
                // listener can find its record in the current data list.
                int position = Integer.parseInt(v.getTag().toString());
                Record record = data.get(position);
                Intent intent = new Intent(getApplicationContext(), GoodPublishActivity.class);
                // A null result means no menu item matches the record's wpfl, so no publish screen
                // can be built for it.
                Menu.Item item = Menu.getItemByWpfl(record.wpfl);
                if (item == null) {
                    Toasty.error(getApplicationContext(), "数据格式有误").show();
                } else {
                    intent.putExtra("item", item);
                    intent.putExtra("record", record);
                    startActivity(intent);
                }
            }
        };
        adapter = new RecyclerView.Adapter<VH>() {
            @Override
            public VH onCreateViewHolder(ViewGroup parent, int viewType) {
                return new VH(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_record, parent, false));
            }

            @Override
            public void onBindViewHolder(VH holder, int position) {
                Record record = data.get(position);
                holder.textView.setText(record.getKey());
                holder.date.setText(dateFormat.format(record.date));
                // The tag is rewritten on every bind, so a recycled row always reports the
                // position it currently shows.
                holder.itemView.setTag(position);
                holder.itemView.setOnClickListener(onItemClickListener);
            }

            @Override
            public int getItemCount() {
                // data stays null until loadData delivers its first result, and until then the
                // list shows no rows.
                return data == null ? 0 : data.size();
            }
        };
        recyclerView.setAdapter(adapter);

        repository = new UploadKHWPRepository();
        // textChanges emits the field's current text when subscribed, so this also triggers the
        // first load, with key "" and wpfl null.
        RxTextView.textChanges(search)
                .compose(this.<CharSequence>bindToLifecycle())
                .subscribe(new Consumer<CharSequence>() {
                    @Override
                    public void accept(CharSequence charSequence) throws Exception {
                        // key is stored before loading so that later category changes reuse the
                        // latest search text.
                        key = charSequence.toString();
                        loadData();
                    }
                });
    }

    /**
     * Each call starts a new lifecycle-bound query using the current wpfl and key. Its result
     * replaces data as a whole rather than merging into it.
     */
    private void loadData() {
        repository.getLocalData(wpfl, key)
                .compose(this.<List<Record>>bindToLifecycle())
                .subscribe(new Consumer<List<Record>>() {
                    @Override
                    public void accept(List<Record> records) throws Exception {
                        data = records;
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * null means no category is selected; "" is the search key until the first text event arrives.
     */
    private String wpfl = null;
    private String key = "";
    private PopupMenu popupMenu;
    private Button btn_menu;
    private EditText search;

    /**
     * The menu holds one extra leading entry followed by one entry per Menu.Items name, in array
     * order. Clicks are matched back by title, not by position.
     */
    private void initPopMenu() {
        popupMenu = new PopupMenu(this, btn_menu);
        popupMenu.getMenu().add("全部");
        for (Menu.Item item : Menu.Items) {
            popupMenu.getMenu().add(item.name);
        }
    }

    private RecyclerView.Adapter adapter;
    private UploadKHWPRepository repository;
    private List<Record> data;
    private RecyclerView recyclerView;

    /**
     * Holds the key text and formatted date views for a single record row.
     */
    class VH extends RecyclerView.ViewHolder {

        public TextView textView;
        public TextView date;

        public VH(View itemView) {
            super(itemView);
            textView = BindUtils.bind(itemView, R.id.textView);
            date = BindUtils.bind(itemView, R.id.date);
        }
    }

}
