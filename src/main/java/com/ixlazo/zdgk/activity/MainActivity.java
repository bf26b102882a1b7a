/*
 * Builds the home screen: a three-column grid with one cell per Menu.Items entry, four setting
 * rows, and an update check that runs once on creation. When the server reports a newer version
 * code and CheckUpdateRepository.check() also passes, a dialog either opens the download URL or
 * calls ignoreCheck() on the same repository instance that made the check.
 */
package com.ixlazo.zdgk.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlazo.zdgk.R;
import com.ixlazo.zdgk.ZDGKApplication;
import com.ixlazo.zdgk.entity.Menu;
import com.ixlazo.zdgk.http.entity.UpdateResult;
import com.ixlazo.zdgk.repository.CheckUpdateRepository;
import com.ixlazo.zdgk.util.BindUtils;
import com.ixlazo.zdgk.widget.SettingItemView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

/**
 * The screen after login: the category grid opens a form for the tapped category, and the rows
 * below lead to history, password, feedback and about.
 */
public class MainActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        showBackActionBar("旧货回收");

        // One listener serves every cell. Each cell's position travels in its view tag, which
        // onBindViewHolder sets, so a click maps back to Menu.Items by index.
        final View.OnClickListener onItemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag holds the Integer set at bind time, and toString then parseInt recovers
                // it. For example, tag 2 opens the form for Menu.Items.get(2).
                int position = Integer.parseInt(v.getTag().toString());
                Intent intent = new Intent(getApplicationContext(), GoodPublishActivity.class);
                // The Menu.Item goes in under "item". This putExtra call compiles only because the
                // item is Serializable or Parcelable.
                intent.putExtra("item", Menu.Items.get(position));
                startActivity(intent);
            }
        };
        RecyclerView recyclerView = bind(R.id.recyclerView);
        // The grid has three cells per row, and the cell count and order come straight from
        // Menu.Items, so adding an entry there adds a cell here.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(new RecyclerView.Adapter<VH>() {
            @Override
            public VH onCreateViewHolder(ViewGroup parent, int viewType) {
                return new VH(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category, parent, false));
            }

            @Override
            public void onBindViewHolder(VH holder, int position) {
                Menu.Item item = Menu.Items.get(position);
                holder.icon.setImageResource(item.icon);
                holder.name.setText(item.name);
                // The tag and listener are set again on every bind because holders are recycled
                // across positions. A stale tag would open the wrong category.
                holder.itemView.setTag(position);
                holder.itemView.setOnClickListener(onItemClickListener);
            }

            @Override
            public int getItemCount() {
                return Menu.Items.size();
            }
        });

        open(R.id.siv_record, RecordActivity.class);
        open(R.id.siv_changepwd, ChangePwdActivity.class);
        open(R.id.siv_feedback, FeedBackActivity.class);
        open(R.id.siv_about, AboutActivity.class);

        // This runs on every onCreate, so each time the activity is re-created the server is asked
        // again.
        checkUpdate();
    }

    /**
     * A tap on the row with this id starts the given activity with no extras.
     */
    private void open(int id, final Class<?> activity) {
        SettingItemView view = bind(id);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), activity));
            }
        });
    }

    /**
     * Results are switched to the main thread because the dialog touches views. bindToLifecycle
     * ends the subscription along with the activity's lifecycle, so a late reply is not delivered
     * to a finished screen.
     */
    private void checkUpdate() {
        final CheckUpdateRepository repository = new CheckUpdateRepository();
        repository.checkUpdate()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<UpdateResult>bindToLifecycle())
                .subscribe(new Consumer<UpdateResult>() {
                    @Override
                    public void accept(UpdateResult result) throws Exception {
                        // The null test comes first because the > comparison unboxes
                        // appVersionCode. The dialog appears only when the server's code is
                        // strictly greater and check() is also true. For example, server 5 against
                        // installed 4 qualifies, but 4 against 4 does not.
                        if (result.appVersionCode != null && result.appVersionCode > ZDGKApplication.getAppVersionCode()
                                && repository.check()) {
                            showUpdate(result, repository);
                        }
                    }
                }, new Consumer<Throwable>() {
                    // A failed check is dropped, and nothing is shown to the user.
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    /**
     * The positive button hands appFileUrl to whichever app handles ACTION_VIEW for that URI. The
     * negative button only calls ignoreCheck, and neither button does anything else here.
     */
    private void showUpdate(final UpdateResult result, final CheckUpdateRepository repository) {
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(String.format("发现新版本V%s", result.appVersionName))
                .setMessage(result.updateInfo)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(result.appFileUrl)));
                    }
                })
                .setNegativeButton("忽略", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        repository.ignoreCheck();
                    }
                }).create();
        dialog.show();
    }

    /**
     * Holds the icon and label of one grid cell. They are looked up once per inflated view, so
     * binding does not search the view tree again.
     */
    class VH extends RecyclerView.ViewHolder {

        public ImageView icon;
        public TextView name;

        public VH(View itemView) {
            super(itemView);
            icon = BindUtils.bind(itemView, R.id.icon);
            name = BindUtils.bind(itemView, R.id.name);
        }
    }
}
